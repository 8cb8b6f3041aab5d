// Stand-in for the X5 web view SDK (com.tencent.smtt), which Maven Central does not serve: a
// response that a client supplies instead of loading the resource, as the system web view takes it.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
