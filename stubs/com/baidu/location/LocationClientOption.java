// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK): the settings that the
// app's LocationService hands to LocationClient (Baidu's bd09ll coordinates, with the address).
// The stand-in client takes none of them: it always reports Android's own coordinates and always
// asks Android's Geocoder for the address.
package com.baidu.location;

public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
