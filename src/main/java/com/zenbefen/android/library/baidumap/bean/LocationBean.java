/*
 * Plain holder of one place, with its city, district, address and coordinates. Strings stay null
 * and coordinates 0.0 until set. clone gives a separate copy that can be changed without touching
 * the original.
 */
package com.zenbefen.android.library.baidumap.bean;

/**
 * A place picked or found on the map: its address and coordinates.
 */
public class LocationBean implements Cloneable {

    private String city;
    private String district;
    private String address;
    private double latitude;
    private double longitude;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so this does not happen
            throw new AssertionError(e);
        }
    }
}
