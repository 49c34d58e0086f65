// Stand-in for com.baidu.location.BDAbstractLocationListener (Baidu location SDK): the listener
// that LocationClient hands each location to, as MyLocationListener extends it.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
