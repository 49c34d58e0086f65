// Stand-in for com.google.android.gms.appindexing.AppIndex (Google Play services App Indexing),
// as the face screens call it: start and end of an indexed action do nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    /** Handed to GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final IndexApi AppIndexApi = new IndexApi();

    public static class IndexApi {

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
