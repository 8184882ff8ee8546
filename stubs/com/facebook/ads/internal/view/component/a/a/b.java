// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads.internal.view.component.a.a;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * The view of one carousel item. The stand-in downloads and draws nothing; it keeps what it is
 * given so it can be read back. Its assets never load by themselves: whoever plays the loader
 * calls the listener from getOnAssetsLoadedListener().
 */
public class b extends View {

    /** Told when the item's image or video assets have loaded. */
    public interface a {
        void a();
    }

    private a onAssetsLoadedListener;
    private boolean isVideo;
    private String videoPlaceholderUrl;
    private String videoUrl;
    private boolean preCached;
    private String imageUrl;
    private String title;
    private String subtitle;
    private String callToActionText;
    private String callToActionUrl;
    private Map<String, String> callToActionParams;
    private Map<String, String> params;

    public b(Context context) {
        super(context);
    }

    public void setOnAssetsLoadedListener(a listener) {
        this.onAssetsLoadedListener = listener;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    /** Whether the item shows a video rather than an image. */
    public boolean d() {
        return isVideo;
    }

    public void setVideoPlaceholderUrl(String url) {
        this.videoPlaceholderUrl = url;
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    /** Pre-caches the video. */
    public void f() {
        preCached = true;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    /** Sets the title and subtitle. */
    public void a(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /** Sets the call to action: its text, the URL it opens and the params sent with a click. */
    public void a(String text, String url, Map<String, String> params) {
        this.callToActionText = text;
        this.callToActionUrl = url;
        this.callToActionParams = params;
    }

    /** Sets the params sent with the item's events. */
    public void a(Map<String, String> params) {
        this.params = params;
    }

    public a getOnAssetsLoadedListener() {
        return onAssetsLoadedListener;
    }

    public String getVideoPlaceholderUrl() {
        return videoPlaceholderUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPreCached() {
        return preCached;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getCallToActionUrl() {
        return callToActionUrl;
    }

    public Map<String, String> getCallToActionParams() {
        return callToActionParams;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
