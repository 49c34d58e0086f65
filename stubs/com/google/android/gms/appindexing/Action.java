// Stand-in for com.google.android.gms.appindexing.Action and its Builder (Google Play services App
// Indexing), as the face screens build it for AppIndex.AppIndexApi; nothing is sent anywhere.
package com.google.android.gms.appindexing;

public class Action {

    public static final String TYPE_VIEW = "view";
    public static final String STATUS_TYPE_COMPLETED = "completed";

    public static class Builder {

        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
