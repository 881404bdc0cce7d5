/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag or a
 * NetType. Both public methods go through getActiveInfo, and NetworkStateReceiver calls getAPNType
 * on each broadcast.
 */
package com.briretra.baseproject.utils.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    public enum NetType {
        WIFI, MOBILE, noneNet
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The kind of the active connection: WIFI, MOBILE for any other, noneNet without one.
     */
    public static NetType getAPNType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.noneNet;
        }
        // An active Ethernet connection, for example, is not TYPE_WIFI and so comes back as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; both callers treat null as not connected.
        return cm.getActiveNetworkInfo();
    }
}
