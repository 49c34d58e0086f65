// Stand-in for com.baidu.location.Address (Baidu location SDK): the parts of the address that
// the result screens read from BDLocation.getAddress().
package com.baidu.location;

public class Address {

    public final String country;
    public final String province;

    Address(String country, String province) {
        this.country = country;
        this.province = province;
    }
}
