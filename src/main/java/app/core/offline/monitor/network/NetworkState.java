package app.core.offline.monitor.network;

/**
 * The network the phone is on, as last seen: 1 wifi, 2 mobile, 3 none (0 until known).
 */
public class NetworkState {
    public static int networkType;
}
