// Stand-in for the Tencent VasSonic SDK's SonicSessionClient: no cached resources, the WebView loads everything.
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {

    SonicSession session;

    /**
     * The page at url is to be shown in the client's WebView.
     */
    public abstract void loadUrl(String url);

    /**
     * The client's WebView is set up: the bound session starts the page load.
     */
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    public void pageFinish(String url) {
    }

    /**
     * Always null: with no cache, the WebView fetches each resource itself.
     */
    public Object requestResource(String url) {
        return null;
    }
}
