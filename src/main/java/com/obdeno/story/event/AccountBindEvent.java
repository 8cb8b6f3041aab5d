package com.obdeno.story.event;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Carries WeChat's answer to an authorisation request made to bind the account.
 */
public class AccountBindEvent {
    private final SendAuth.Resp response;

    public AccountBindEvent(SendAuth.Resp response) {
        this.response = response;
    }

    public SendAuth.Resp getResponse() {
        return response;
    }
}
