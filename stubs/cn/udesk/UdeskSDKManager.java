// Stand-in for cn.udesk.UdeskSDKManager (Udesk customer-service chat SDK). The chat needs the
// carrier's Udesk account, so entryChat accepts the call and opens nothing.
package cn.udesk;

import android.content.Context;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager instance = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
    }
}
