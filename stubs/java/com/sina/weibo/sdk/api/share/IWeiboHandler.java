// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which Maven Central does not serve.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
