// Stand-in for com.baidu.location.LocationClient (Baidu location SDK), the device's location
// service, as the app's LocationService wraps it. It hands on to Android's LocationManager:
// start() takes the newest last known location of the enabled providers and delivers it, on the
// main looper, to the registered listeners as a BDLocation of type TypeNetWorkLocation; with no
// last known location it asks the best enabled provider for a single update and delivers that when
// it arrives; with no fix to wait for it delivers TypeServerError when location permission was
// refused, else (no enabled provider) TypeCriteriaException.
// Address parts come from Android's Geocoder where it knows the place: China's country code is
// given as "0", as the app expects; parts the geocoder does not give are "" (town and city code
// always, as Android's Address has none). The area code (adCode) is the string "adCode" in the
// Address's extras, which a device's geocoder may put there; Android's Address has no such part,
// so without it adCode is "" and the activation and reservation screens do not go on.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;
    /** The single update asked for while there was no last known location, until it arrives. */
    private LocationListener pending;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        boolean refused = false;
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException e) {
                refused = true;
            }
        }
        String provider = manager.getBestProvider(new Criteria(), true);
        if (best == null && provider != null) {
            pending = new LocationListener() {
                @Override
                public void onLocationChanged(Location fix) {
                    pending = null;
                    deliver(describe(fix));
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
            try {
                manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
                return;
            } catch (SecurityException e) {
                pending = null;
                refused = true;
            }
        }
        BDLocation result = describe(best);
        if (best == null) {
            result.locType = refused ? BDLocation.TypeServerError : BDLocation.TypeCriteriaException;
        }
        deliver(result);
    }

    private void deliver(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is delivered once stop() has been called.
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
        if (pending != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(pending);
            pending = null;
        }
    }

    private BDLocation describe(Location best) {
        BDLocation result = new BDLocation();
        if (best == null) {
            return result;
        }
        result.locType = BDLocation.TypeNetWorkLocation;
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(result.latitude, result.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address place = found.get(0);
                result.country = text(place.getCountryName());
                result.countryCode = "CN".equals(place.getCountryCode()) ? "0" : text(place.getCountryCode());
                result.locationWhere = "CN".equals(place.getCountryCode()) ? 0 : BDLocation.LOCATION_WHERE_OUT_CN;
                result.province = text(place.getAdminArea());
                result.city = text(place.getLocality());
                result.cityCode = "";
                result.district = text(place.getSubLocality());
                result.town = "";
                result.street = text(place.getThoroughfare());
                result.streetNumber = text(place.getSubThoroughfare());
                result.locationDescribe = text(place.getFeatureName());
                result.adCode = place.getExtras() == null ? "" : place.getExtras().getString("adCode", "");
            }
        } catch (IOException e) {
            // No geocoder reachable: the position goes on without its address.
        }
        return result;
    }

    private static String text(String part) {
        return part == null ? "" : part;
    }
}
