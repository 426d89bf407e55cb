/*
 * A singleton holding the newest Location from two sources. The first is each enabled provider's
 * last known fix, read in requestLocation; the second is the updates the shared listener receives
 * on the main looper. updateLocation keeps whichever fix has the newer time, and each getter reads
 * the volatile field once.
 */
package com.ym.ecpark.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ym.ecpark.common.framework.foundation.ApplicationHolder;

/**
 * Keeps the newest fix from the platform's enabled location providers.
 */
public class LocationHelper {

    /**
     * The minimum time and distance between updates, passed to requestLocationUpdates.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 50;

    private static LocationHelper sInstance;

    private volatile Location mLocation;

    /**
     * One listener shared by every provider, so its fixes pass the same newest-wins check as the
     * cached ones.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (sInstance == null) {
            synchronized (LocationHelper.class) {
                if (sInstance == null) {
                    sInstance = new LocationHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Takes each enabled provider's last known fix, then listens for its updates on the main
     * thread. Providers without the location permission are skipped.
     */
    public void requestLocation() {
        Context context = ApplicationHolder.getContext();
        if (context == null) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        // true limits the list to enabled providers; a provider turned on later is not picked up
        // until requestLocation runs again.
        for (String provider : lm.getProviders(true)) {
            try {
                updateLocation(lm.getLastKnownLocation(provider));
                lm.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mListener,
                        Looper.getMainLooper());
            } catch (SecurityException e) {
                // Only this provider is skipped; the loop goes on to the next one.
                e.printStackTrace();
            }
        }
    }

    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        // Read once into a local so the check and the assignment use the same value.
        Location current = mLocation;
        // Newest wins by fix time, and equal times replace. For example, a held fix at time 1000
        // is kept when one at 900 arrives, and replaced by one at 1000 or 1200.
        if (current == null || location.getTime() >= current.getTime()) {
            mLocation = location;
        }
    }

    /**
     * 0 until a fix arrives.
     */
    public double getLatitude() {
        Location location = mLocation;
        // 0 is also a real coordinate, so this value alone cannot tell a missing fix from one on
        // the equator.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        // Reads its own snapshot, so separate calls to getLatitude and getLongitude may see
        // different fixes if an update lands between them.
        Location location = mLocation;
        return location == null ? 0 : location.getLongitude();
    }
}
