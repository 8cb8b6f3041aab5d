package com.jalmerio.qbstory.model.data;

import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;

/**
 * An order created for payment: its serial number and the package the payment SDK is started
 * with.
 */
public class CreateReturn extends APIReturn {
    private String Sn;
    private WxPayPackage Package;

    public String getSn() {
        return Sn;
    }

    public String getsn() {
        return Sn;
    }

    public WxPayPackage getPackage() {
        return Package;
    }
}
