package com.briretra.baseproject.utils.netstate;

/**
 * Told by NetworkStateReceiver when the connection comes or goes.
 */
public interface NetChangeObserver {

    void onNetConnected(NetWorkUtil.NetType type);

    void onNetDisConnect();
}
