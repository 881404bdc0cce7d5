/*
 * Keeps a static list of NetChangeObserver instances. On each connectivity broadcast it resolves
 * the network type once through NetWorkUtil and notifies every observer. All list access locks the
 * class.
 */
package com.briretra.baseproject.utils.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * On each connectivity broadcast, tells every registered observer whether the device is now
 * connected, and how.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Static, so observers outlive any receiver instance and stay held until removed.
     */
    private static final List<NetChangeObserver> sObservers = new ArrayList<>();

    public static synchronized void registerObserver(NetChangeObserver observer) {
        if (!sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static synchronized void removeRegisterObserver(NetChangeObserver observer) {
        sObservers.remove(observer);
    }

    public static synchronized int size() {
        return sObservers.size();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkUtil.NetType type = NetWorkUtil.getAPNType(context);
        boolean connected = type != NetWorkUtil.NetType.noneNet;
        List<NetChangeObserver> observers;
        synchronized (NetworkStateReceiver.class) {
            // Observers are called on this copy, outside the lock, so one may register or remove
            // itself in its callback without a ConcurrentModificationException.
            observers = new ArrayList<>(sObservers);
        }
        for (NetChangeObserver observer : observers) {
            if (connected) {
                observer.onNetConnected(type);
            } else {
                observer.onNetDisConnect();
            }
        }
    }
}
