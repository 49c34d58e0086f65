// Stand-in for com.google.android.gms.appindexing.Thing and its Builder (Google Play services App
// Indexing): the page an Action is about, as the face screens build it.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
