// Stand-in for the X5 web view SDK (com.tencent.smtt), which Maven Central does not serve. The
// stand-in's web view is the system one, which needs no kernel preloaded.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class QbSdk {
    private QbSdk() {
    }

    public static void preInit(Context context) {
    }
}
