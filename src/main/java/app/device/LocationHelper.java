/*
 * Reads the last known fixes of the enabled providers and keeps the newest one. It stores that
 * fix's latitude and longitude through SPUtil, then the locality the geocoder gives for it, and
 * posts a LocationEvent on the main thread. It never asks for a fresh fix. The helper is shared
 * through one lazily created instance that holds the application context.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;

import app.lib.bus.RxBus;

import com.obdatix.common.util.SPUtil;

import shared.app.bus.event.LocationEvent;

/**
 * Locates the device with the system's last known position, keeps it and its city (as the system's
 * geocoder names it) and tells the app through a LocationEvent.
 */
public class LocationHelper {
    public static LocationHelper instance;
    public final Context context;

    public LocationHelper(Context context) {
        // Holding the application context keeps the shared instance from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        // Without fine location permission the method returns quietly, storing nothing and posting
        // no event.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers. The loop keeps the fix with the latest
        // time, so a GPS fix at time 2000 beats a network fix at time 1000. Null fixes are
        // skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // When no provider has a last known fix, nothing is stored and no event is posted.
        if (best != null) {
            SPUtil.setLatitude(context, String.valueOf(best.getLatitude()));
            SPUtil.setLongitude(context, String.valueOf(best.getLongitude()));
            try {
                // Geocoder.getFromLocation runs synchronously, so startLocation waits for the
                // lookup before it posts the event.
                List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    SPUtil.setLocationCity(context, addresses.get(0).getLocality());
                }
            } catch (IOException e) {
                // without a geocoder the located city stays unknown
            }
            // a fix arrives after the request, as from a location service
            new Handler(Looper.getMainLooper()).post(() -> RxBus.getInstance().post(new LocationEvent(true)));
        }
    }
}
