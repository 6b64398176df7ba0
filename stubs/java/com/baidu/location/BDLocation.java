/*
 * Stand-in for the Baidu location SDK's BDLocation: one location result. Only the city is read by
 * the app; it is null when the city could not be found.
 */
package com.baidu.location;

public class BDLocation {

    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
