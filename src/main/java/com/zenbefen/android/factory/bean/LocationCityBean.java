/*
 * Plain serializable holder for one city in the city picker: id, name, index letter, coordinates
 * kept as strings, a picture reference and an integer history flag. Each field has only a getter
 * and a setter, with no checks or logic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * City of the city picker; picked cities are kept as history rows (FinalDb table).
 */
public class LocationCityBean implements Serializable {

    private String id;
    private String city;
    private String letter;
    /**
     * Coordinates are strings, so any numeric use needs parsing by the caller; nothing here checks
     * their format.
     */
    private String latitude;
    private String longitude;
    private String indexpic;
    /**
     * An int rather than a boolean; this class puts no limit on its values, and a new bean holds
     * 0.
     */
    private int isHistory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }
}
