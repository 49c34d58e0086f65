// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK): the settings that the
// app's LocationService hands to LocationClient. It keeps what it is given; the stand-in client
// reports Android's own coordinates and looks up no address, whatever is asked here.
package com.baidu.location;

public class LocationClientOption {

    private String coorType;
    private boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
