package com.google.android.gms.ads;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import q3.FullScreenAdStandIn;

/**
 * Stand-in for the Google Mobile Ads SDK's entry point (play-services-ads is not served, and an
 * ad service is not rebuilt): it keeps the request configuration and reports initialisation on
 * the main looper. No ad server is reached.
 */
public class MobileAds {

    private static Configuration configuration = new Configuration(-1, "", -1, Collections.<String>emptyList());

    public static Configuration a() {
        return configuration;
    }

    /**
     * Only posts the listener call with a new w3.b_2; unlike the real MobileAds initialisation, no
     * SDK or adapter set-up runs first.
     */
    public static void b(Context context, final w3.c_2 listener) {
        FullScreenAdStandIn.answerLater(() -> listener.a(new w3.b_2()));
    }

    public static void c(Configuration newConfiguration) {
        configuration = newConfiguration;
    }

    /** The request configuration: child-directed tag, content rating, under-age tag, test devices. */
    public static class Configuration {
        private final int childDirectedTag;
        private final String contentRating;
        private final int underAgeTag;
        private final List<String> testDevices;

        Configuration(int childDirectedTag, String contentRating, int underAgeTag, List<String> testDevices) {
            this.childDirectedTag = childDirectedTag;
            this.contentRating = contentRating;
            this.underAgeTag = underAgeTag;
            this.testDevices = testDevices;
        }

        public int c() {
            return childDirectedTag;
        }

        public String a() {
            return contentRating;
        }

        public int d() {
            return underAgeTag;
        }

        public Builder f() {
            return new Builder(this);
        }

        public static class Builder {
            private int childDirectedTag;
            private String contentRating;
            private int underAgeTag;
            private List<String> testDevices;

            Builder(Configuration from) {
                childDirectedTag = from.childDirectedTag;
                contentRating = from.contentRating;
                underAgeTag = from.underAgeTag;
                testDevices = from.testDevices;
            }

            public Builder c(int tag) {
                childDirectedTag = tag;
                return this;
            }

            public Builder b(String rating) {
                contentRating = rating;
                return this;
            }

            public Builder d(int tag) {
                underAgeTag = tag;
                return this;
            }

            public Builder e(List<String> devices) {
                testDevices = devices;
                return this;
            }

            public Configuration a() {
                return new Configuration(childDirectedTag, contentRating, underAgeTag, testDevices);
            }
        }
    }
}
