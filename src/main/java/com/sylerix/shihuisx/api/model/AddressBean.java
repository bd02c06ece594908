/*
 * Delivery address record with getters only; being Serializable, it can be passed as an Intent
 * extra.
 */
package com.sylerix.shihuisx.api.model;

import java.io.Serializable;

/**
 * 收货地址（Serializable，随 Intent 传递）
 */
public class AddressBean implements Serializable {
    private String id;
    private String receiverName;
    private String receiverMobile;
    //收货时间段
    private String receiverTime;
    //街道编码
    private String street;
    //详细地址
    private String address;
    //完整地址（展示用）
    private String allAddr;
    /**
     * The separate city, county and street names sit beside the combined allAddr text and are read
     * on their own.
     */
    private String cityName;
    private String countyName;
    private String streetName;
    /**
     * Coordinates are kept as strings, so they must be parsed before any numeric use.
     */
    private String longitude;
    private String latitude;
    //1：默认地址
    private int isDefault;

    public String getId() {
        return id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverTime() {
        return receiverTime;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getAllAddr() {
        return allAddr;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
