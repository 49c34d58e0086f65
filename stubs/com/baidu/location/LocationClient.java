// Stand-in for com.baidu.location.LocationClient (Baidu location SDK), the device's location
// service, as the app's LocationService wraps it. It hands on to Android's LocationManager:
// start() takes the newest last known location of the enabled providers and delivers it, on the
// main looper, to the registered listeners as a BDLocation of type TypeNetWorkLocation; with none
// it delivers TypeServerError when location permission was refused, else TypeCriteriaException.
// Address parts come from Android's Geocoder where it knows the place: China's country code is
// given as "0", as the app expects, and the area code (adCode) is the one the geocoder hands in
// the address's extras, if any.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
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
        final BDLocation location = locate();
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
    }

    private BDLocation locate() {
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
        BDLocation result = new BDLocation();
        if (best == null) {
            result.locType = refused ? BDLocation.TypeServerError : BDLocation.TypeCriteriaException;
            return result;
        }
        result.locType = BDLocation.TypeNetWorkLocation;
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(result.latitude, result.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address place = found.get(0);
                result.country = place.getCountryName();
                result.countryCode = "CN".equals(place.getCountryCode()) ? "0" : place.getCountryCode();
                result.locationWhere = "CN".equals(place.getCountryCode()) ? 0 : BDLocation.LOCATION_WHERE_OUT_CN;
                result.province = place.getAdminArea();
                result.city = place.getLocality();
                result.district = place.getSubLocality();
                result.street = place.getThoroughfare();
                result.streetNumber = place.getSubThoroughfare();
                result.locationDescribe = place.getFeatureName();
                result.adCode = place.getExtras() == null ? null : place.getExtras().getString("adCode");
            }
        } catch (IOException e) {
            // No geocoder reachable: the position goes on without its address.
        }
        return result;
    }
}
