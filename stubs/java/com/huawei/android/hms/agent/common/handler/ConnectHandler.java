// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which Maven Central does not serve.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
