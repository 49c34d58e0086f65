// Stand-in for cn.udesk.config.UdeskConfig and its Builder (Udesk customer-service chat SDK):
// keeps the user info it is given for the chat that the stand-in never opens.
package cn.udesk.config;

import java.util.Map;

public class UdeskConfig {

    private final Map<String, String> defaultUserInfo;

    private UdeskConfig(Map<String, String> defaultUserInfo) {
        this.defaultUserInfo = defaultUserInfo;
    }

    public static class Builder {

        private Map<String, String> defaultUserInfo;

        public Builder setdefaultUserInfo(Map<String, String> info) {
            this.defaultUserInfo = info;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(defaultUserInfo);
        }
    }
}
