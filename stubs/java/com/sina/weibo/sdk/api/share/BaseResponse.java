// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which Maven Central does not serve: the answer
// the Weibo app sends back after a share (errCode 0 done, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
