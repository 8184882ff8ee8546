/*
 * Robolectric tests that build a g around a fresh view, call its a(...) with a card, and then
 * check what the view holds. The first test covers the width, margins and media for each position
 * of three cards, plus the played video url. The second covers the listener installed as the
 * view's assets-loaded listener and the single event it records. Cards come from item(), with the
 * id parameter, title, call-to-action url and image all derived from their index.
 */
package com.facebook.ads.internal.view.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import com.facebook.ads.internal.n.c;
import com.facebook.ads.internal.s.a.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The carousel card binder g. */
@RunWith(RobolectricTestRunner.class)
public class CarouselItemBinderTest {

    /**
     * This is passed to every call. The tracking test expects the event's "touch" parameter to be
     * this map written as JSON text.
     */
    private static final t TOUCH = new t(Collections.singletonMap("x", "12"));

    /**
     * The params map holds only "id", set to the index as a string. The tracking test reads it
     * back as the event's id.
     */
    private static b item(int index, String video) {
        return new b(index, Collections.singletonMap("id", "" + index), new b.Content(new b.Headline("T" + index, "S" + index),
                new b.CallToAction("Open", "https://ad/" + index), new b.Media("img" + index, video)));
    }

    /**
     * A new view for each bind, so the layout params and urls checked come only from that one
     * call.
     */
    private static com.facebook.ads.internal.view.component.a.a.b view() {
        return new com.facebook.ads.internal.view.component.a.a.b(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bindsMarginsByIndexAndVideoOrImage() {
        com.facebook.ads.internal.e.b resolver = new com.facebook.ads.internal.e.b();
        resolver.put("v0", "file:///v0");
        // Card 0 has a video the resolver holds a copy of, card 1 a video it lacks, and card 2 no
        // video at all.
        String[] videos = {"v0", "v1", null};
        // The margins use the 8 and 2 passed to the constructor. The first of the 3 cards gets 8
        // on its left, the last gets 8 on its right, and every other side gets 2.
        int[][] margins = {{8, 2}, {2, 2}, {2, 8}};
        for (int i = 0; i < 3; i++) {
            com.facebook.ads.internal.view.component.a.a.b n = view();
            new g(n, new com.facebook.ads.internal.t.a(n, 10, null), 300, 8, 2, 3)
                    .a(item(i, videos[i]), new c(), resolver, TOUCH, "impression", true);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) n.getLayoutParams();
            assertEquals(300, params.width);
            assertEquals(margins[i][0], params.leftMargin);
            assertEquals(margins[i][1], params.rightMargin);
            // A video card is expected to report d() true, be pre-cached, and use the image as its
            // video placeholder with no plain image url. A card without a video gets the image as
            // its image url instead.
            assertEquals(videos[i] != null, n.d());
            assertEquals(videos[i] != null ? "img" + i : null, n.getVideoPlaceholderUrl());
            assertEquals(videos[i] != null, n.isPreCached());
            assertEquals(videos[i] != null ? null : "img" + i, n.getImageUrl());
            assertEquals("T" + i, n.getTitle());
            assertEquals("https://ad/" + i, n.getCallToActionUrl());
        }
        // the resolved copy is played when there is one, else the url itself
        com.facebook.ads.internal.view.component.a.a.b n = view();
        new g(n, new com.facebook.ads.internal.t.a(n, 10, null), 300, 8, 2, 3)
                .a(item(0, "v0"), new c(), resolver, TOUCH, "impression", false);
        assertEquals("file:///v0", n.getVideoUrl());
        // With false as the last argument the view is not pre-cached, unlike the binds in the
        // loop.
        assertFalse(n.isPreCached());
        new g(n, new com.facebook.ads.internal.t.a(n, 10, null), 300, 8, 2, 3)
                .a(item(1, "v1"), new c(), resolver, TOUCH, "impression", false);
        assertEquals("v1", n.getVideoUrl());
    }

    @Test
    public void setsUpTrackingUntilItsCallbackHasRunOnce() {
        com.facebook.ads.internal.view.component.a.a.b n = view();
        c events = new c();
        // One holder is bound three times to the same view, with no resolver.
        g holder = new g(n, new com.facebook.ads.internal.t.a(n, 10, null), 300, 8, 2, 3);
        holder.a(item(1, null), events, null, TOUCH, "impression", false);
        com.facebook.ads.internal.view.component.a.a.b.a first = n.getOnAssetsLoadedListener();
        holder.a(item(2, null), events, null, TOUCH, "impression", false);
        com.facebook.ads.internal.view.component.a.a.b.a loaded = n.getOnAssetsLoadedListener();
        // While the listener has not yet run, each bind installs a new listener object.
        assertNotSame(first, loaded);

        loaded.a();
        assertEquals(1, events.getEvents().size());
        c.Event event = events.getEvents().get(0);
        assertEquals("impression", event.getName());
        assertEquals("2", event.getParams().get("id"));
        assertEquals("{\"x\":\"12\"}", event.getParams().get("touch"));
        // This is the 10 that was passed along with the view when the
        // com.facebook.ads.internal.t.a was constructed.
        assertEquals("10", event.getParams().get("min_visible_percent"));

        holder.a(item(0, null), events, null, TOUCH, "impression", false);
        // After the listener has run once, a further bind keeps the same listener. Running it
        // again adds no second event.
        assertSame(loaded, n.getOnAssetsLoadedListener());
        loaded.a();
        assertEquals(1, events.getEvents().size());
    }
}
