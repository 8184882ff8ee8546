// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads.internal.view.c.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** One item of a carousel ad: its index, its event params and its content. */
public class b {

    private final int index;
    private final Map<String, String> params;
    private final Content content;

    /** params is copied; the copy is the mutable map a() returns, to which events add. */
    public b(int index, Map<String, String> params, Content content) {
        this.index = index;
        this.params = new LinkedHashMap<>(params);
        this.content = content;
    }

    /** The item's event params. */
    public Map<String, String> a() {
        return params;
    }

    /** The item's index in the carousel. */
    public int b() {
        return index;
    }

    public Content c() {
        return content;
    }

    public static final class Content {

        private final Headline headline;
        private final CallToAction callToAction;
        private final Media media;

        public Content(Headline headline, CallToAction callToAction, Media media) {
            this.headline = headline;
            this.callToAction = callToAction;
            this.media = media;
        }

        public Headline a() {
            return headline;
        }

        public CallToAction b() {
            return callToAction;
        }

        public Media c() {
            return media;
        }
    }

    public static final class Headline {

        private final String title;
        private final String subtitle;

        public Headline(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        /** The title. */
        public String a() {
            return title;
        }

        /** The subtitle. */
        public String c() {
            return subtitle;
        }
    }

    public static final class CallToAction {

        private final String text;
        private final String url;

        public CallToAction(String text, String url) {
            this.text = text;
            this.url = url;
        }

        /** The URL the call to action opens. */
        public String a() {
            return url;
        }

        /** The call to action's text. */
        public String b() {
            return text;
        }
    }

    public static final class Media {

        private final String imageUrl;
        private final String videoUrl;

        /** videoUrl is null or empty for an image item; imageUrl is then the image. */
        public Media(String imageUrl, String videoUrl) {
            this.imageUrl = imageUrl;
            this.videoUrl = videoUrl;
        }

        /** The video URL, empty or null for an image item. */
        public String a() {
            return videoUrl;
        }

        /** The image URL: the image itself, or the placeholder shown before a video plays. */
        public String f() {
            return imageUrl;
        }
    }
}
