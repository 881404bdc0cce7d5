// Stand-in for the Tencent VasSonic SDK's SonicSession: once its client is ready it loads the URL as is.
package com.tencent.sonic.sdk;

public class SonicSession {

    private final String mUrl;
    private SonicSessionClient mClient;

    SonicSession(String url) {
        mUrl = url;
    }

    /**
     * A session takes one client; binding a second one fails.
     */
    public boolean bindClient(SonicSessionClient client) {
        if (mClient != null) {
            return false;
        }
        mClient = client;
        client.session = this;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return mClient;
    }

    void onClientReady() {
        mClient.loadUrl(mUrl);
    }

    public void destroy() {
        if (mClient != null) {
            mClient.session = null;
            mClient = null;
        }
    }
}
