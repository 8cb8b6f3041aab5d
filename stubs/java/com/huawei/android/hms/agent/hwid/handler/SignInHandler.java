// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which Maven Central does not serve.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int rst, SignInHuaweiId result);
}
