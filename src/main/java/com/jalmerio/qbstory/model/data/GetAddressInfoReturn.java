/*
 * Carries one address record from an API response: an id, RealName, Mobile, PostCode, Address, two
 * text fields, and a province, city and area each stored as an int id next to a display name. Each
 * setter and getter stores or returns its field unchanged, so nothing keeps an id and its name in
 * step. Int fields read 0 and Strings null until set. The wallet response reuses this class for
 * its Info field.
 */
package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

public class GetAddressInfoReturn extends APIReturn{

    /**
     * 0 until set; nothing here tells an unset id from a real one.
     */
    private int AddrId;
    private String Address;
    private String AdrTxt;

    /**
     * AreaId and AreaName are set separately and never checked against each other.
     */
    private int AreaId;
    private String AreaName;

    private int CityId;
    private String CityName;

    private String Mobile;

    private String PostCode;
    private int ProvId;
    private String ProvName;
    private String RealName;

    /**
     * Txt and AdrTxt are separate fields; setting one leaves the other unchanged.
     */
    private String Txt;

    public void setAddrId(int addrId) {
        AddrId = addrId;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAdrTxt(String adrTxt) {
        AdrTxt = adrTxt;
    }

    public void setAreaId(int areaId) {
        AreaId = areaId;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public void setProvId(int provId) {
        ProvId = provId;
    }

    public void setProvName(String provName) {
        ProvName = provName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public void setTxt(String txt) {
        Txt = txt;
    }

    public int getAddrId() {
        return AddrId;
    }

    public String getAddress() {
        return Address;
    }

    public String getAdrTxt() {
        return AdrTxt;
    }

    public int getAreaId() {
        return AreaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public int getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPostCode() {
        return PostCode;
    }

    public int getProvId() {
        return ProvId;
    }

    public String getProvName() {
        return ProvName;
    }

    public String getRealName() {
        return RealName;
    }

    public String getTxt() {
        return Txt;
    }

}
