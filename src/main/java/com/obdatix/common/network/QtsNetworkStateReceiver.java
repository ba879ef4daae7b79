/*
 * Turns each connectivity broadcast into one of two listener calls and a code in
 * NetworkState.networkType: 1 for Wi-Fi, 2 for any other connected type, 3 when no network is
 * connected. The listener may be set at any time and is skipped while null.
 */
package com.obdatix.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.offline.monitor.network.NetworkState;

/**
 * Hears the phone's connectivity changes: tells its listener whether the network came or went,
 * and keeps NetworkState up to date.
 */
public class QtsNetworkStateReceiver extends BroadcastReceiver {
    public OnNetStateListener listener;

    public void setListener(OnNetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action change neither the stored state nor the listener.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            NetworkState.networkType = 3;
            if (listener != null) {
                listener.onDisConnect();
            }
            return;
        }
        // Every connected type other than Wi-Fi is reported as MOBILE and stored as 2.
        NetType type = info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
        NetworkState.networkType = type == NetType.WIFI ? 1 : 2;
        if (listener != null) {
            listener.onConnect(type);
        }
    }

    public enum NetType {
        WIFI,
        MOBILE
    }

    public interface OnNetStateListener {
        void onConnect(NetType netType);

        void onDisConnect();
    }
}
