/*
 * Binds one item of an ad list to its ad view and sets up a callback that sends an event for that
 * item at most once. The package-level a(b, ...) sizes and spaces the view, passes it the item's
 * URLs, text and parameters, and then calls the private setup. The setup swaps any earlier tracker
 * t for a new one that holds callback u. After u has run, flag s stays true and later binds skip
 * the setup.
 */
package com.facebook.ads.internal.view.c.a;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.ads.internal.s.a.k;
import com.facebook.ads.internal.s.a.t;

import java.util.Map;

class g extends RecyclerView.ViewHolder {

    private final com.facebook.ads.internal.view.component.a.a.b n;
    private com.facebook.ads.internal.t.a v;
    private com.facebook.ads.internal.t.a t;
    private com.facebook.ads.internal.t.a.a_2 u;
    /**
     * o is the item width. p is the left margin of the first item and the right margin of the
     * last. q is every other side margin. r is the item count, used to find the last index.
     */
    private final int o;
    private final int p;
    private final int q;
    private final int r;
    private boolean s = false;

    g(
            com.facebook.ads.internal.view.component.a.a.b adView,
            com.facebook.ads.internal.t.a visibilityChecker,
            int itemWidth,
            int outerMargin,
            int innerMargin,
            int itemCount) {
        super(adView);
        this.n = adView;
        this.v = visibilityChecker;
        this.o = itemWidth;
        this.p = outerMargin;
        this.q = innerMargin;
        this.r = itemCount;
    }

    /**
     * Returns the resolver's text for originalText when that text is non-empty, and originalText
     * otherwise. With a null resolver or null input the lookup is skipped, so the result is
     * originalText, which may be null.
     */
    private String a(com.facebook.ads.internal.e.b stringResolver, String originalText) {
        String text;
        if (stringResolver != null && originalText != null) {
            text = stringResolver.b(originalText);
        } else {
            text = "";
        }

        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return originalText;
    }

    private void a(
            final com.facebook.ads.internal.n.c adEventHandler,
            final t adInfo,
            final String eventName,
            final b itemModel) {

        // Only callback u sets s, so once u has fired, later binds of this holder leave the
        // tracker and the listeners as they are.
        if (s) {
            return;
        }

        // Configure visibility tracking
        if (t != null) {
            // The previous tracker is released with c() and dropped before a new one is built, so
            // a holder never holds two at once.
            t.c();
            t = null;
        }
        // params is captured once here, and the callback adds a "touch" entry to this same map
        // before sending it.
        final Map params = itemModel.a();

        u = new com.facebook.ads.internal.t.a.a_2() {
            @Override
            public void a() {
                // The event is sent only when v.b() is false and eventName is non-empty. s becomes
                // true either way, so a skipped event is not retried on later binds.
                if (!g.this.v.b() && !TextUtils.isEmpty(eventName)) {
                    if (g.this.t != null) {
                        g.this.t.a(params);
                    }
                    params.put("touch", k.a(adInfo.e()));
                    adEventHandler.a(eventName, params);
                }
                g.this.s = true;
            }
        };
        t = new com.facebook.ads.internal.t.a(n, 10, u);
        t.a(100);
        t.b(100);

        n.setOnAssetsLoadedListener(
                new com.facebook.ads.internal.view.component.a.a.b.a() {
                    @Override
                    public void a() {
                        // When assets finish loading, only the item at index 0 also calls v.a().
                        // Every item then calls a() on its current tracker t.
                        if (itemModel.b() == 0) {
                            g.this.v.a();
                        }
                        g.this.t.a();
                    }
                });
    }

    void a(
            b itemModel,
            com.facebook.ads.internal.n.c adEventHandler,
            com.facebook.ads.internal.e.b stringResolver,
            t adInfo,
            String eventName,
            boolean preCache) {
        final int itemIndex = itemModel.b();
        this.n.setTag(-1593835536, itemIndex);
        ViewGroup.MarginLayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(
                        o,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // Worked example with r = 3: index 0 gets margins (p, q), index 1 gets (q, q) and index 2
        // gets (q, p), so the outer margin appears only at the two ends.
        layoutParams.setMargins(
                itemIndex == 0 ? p : q,
                0,
                itemIndex < r - 1 ? q : p,
                0);

        String placeholderUrl = itemModel.c().c().f();
        String assetUrl = itemModel.c().c().a();

        // An item counts as a video when its asset URL is non-empty. The branch below then depends
        // on n.d().
        this.n.setIsVideo(!TextUtils.isEmpty(assetUrl));

        if (this.n.d()) {
            this.n.setVideoPlaceholderUrl(placeholderUrl);
            this.n.setVideoUrl(a(stringResolver, assetUrl));
            // preCache matters only on the video branch, where it also calls n.f().
            if (preCache) {
                this.n.f();
            }
        } else {
            this.n.setImageUrl(placeholderUrl);
        }

        this.n.setLayoutParams(layoutParams);
        this.n.a(
                itemModel.c().a().a(),
                itemModel.c().a().c());
        this.n.a(
                itemModel.c().b().b(),
                itemModel.c().b().a(),
                itemModel.a());

        this.n.a(itemModel.a());
        // The tracking setup runs last, after all content has been passed to the view.
        a(adEventHandler, adInfo, eventName, itemModel);
    }
}
