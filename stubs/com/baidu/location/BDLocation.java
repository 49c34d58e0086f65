// Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one location result, with the
// getters and type constants the app reads. The stand-in LocationClient fills the position, the
// type and the address parts that Android's Geocoder gives. Parcelable, as the screens pass it on
// in intents.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {

    /** A position was found. */
    public static final int TypeNetWorkLocation = 1;
    /** No position could be had from anything the device offers. */
    public static final int TypeCriteriaException = 2;
    /** Locating failed offline. */
    public static final int TypeOffLineLocationFail = 3;
    /** Locating was refused, e.g. the app holds no location permission. */
    public static final int TypeServerError = 4;

    public static final int LOCATION_WHERE_OUT_CN = 1;

    int locType;
    double latitude;
    double longitude;
    /** Where the position lies; 0 while not known. */
    int locationWhere;
    String country;
    String countryCode;
    String province;
    String city;
    String cityCode;
    String district;
    String town;
    String street;
    String streetNumber;
    String adCode;
    String locationDescribe;

    public BDLocation() {
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public Address getAddress() {
        return new Address(country, province);
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(locationWhere);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(district);
        dest.writeString(town);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(adCode);
        dest.writeString(locationDescribe);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation location = new BDLocation();
            location.locType = in.readInt();
            location.latitude = in.readDouble();
            location.longitude = in.readDouble();
            location.locationWhere = in.readInt();
            location.country = in.readString();
            location.countryCode = in.readString();
            location.province = in.readString();
            location.city = in.readString();
            location.cityCode = in.readString();
            location.district = in.readString();
            location.town = in.readString();
            location.street = in.readString();
            location.streetNumber = in.readString();
            location.adCode = in.readString();
            location.locationDescribe = in.readString();
            return location;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
