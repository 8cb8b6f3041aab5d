/*
 * Carries the SendAuth.Resp from the WeChat open SDK; it is null until setResp is called.
 */
package com.jalmerio.qbstory.model.eventbus;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeixinLoginReturnEvent {


    private SendAuth.Resp resp;

    public SendAuth.Resp getResp() {
        return resp;
    }

    public void setResp(SendAuth.Resp resp) {
        this.resp = resp;
    }
}
