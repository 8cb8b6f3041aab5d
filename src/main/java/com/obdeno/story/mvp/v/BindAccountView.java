package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.pojo.AccountInfo;
import com.obdeno.story.mvp.m.apimodel.pojo.ResultListInfo;
import com.obdeno.story.net.http.HttpTask;

/**
 * The bound-accounts screen as AccountPresenter sees it.
 */
public interface BindAccountView extends HttpTask {
    /** The phone and WeChat rows with their bind state. */
    void showAccounts(ResultListInfo<AccountInfo> info);

    void onBindSuccess();

    void showBindError(String code, String message);

    void onUnbindSuccess();

    /** The unbind request did not reach the server. */
    void onUnbindError(String code, String message);

    /** The server refused to unbind. */
    void onUnbindFailed(String code, String message);
}
