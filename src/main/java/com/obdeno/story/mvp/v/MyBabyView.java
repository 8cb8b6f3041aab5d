package com.obdeno.story.mvp.v;

import com.obdeno.story.mvp.m.apimodel.bean.MyBabyReturn;
import com.obdeno.story.net.http.HttpTask;

/**
 * The "my children" list: told the loaded page, or the failure.
 */
public interface MyBabyView extends HttpTask {
    void onBabiesLoaded(MyBabyReturn myBabyReturn);

    void onLoadError(String code, String message);
}
