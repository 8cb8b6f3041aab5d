// Stand-in for the third-party SDKs' start-up (named com.thirdparty.sdk here; analytics, push,
// sign-in), none of which Maven Central serves: their stand-ins need no setting up.
package com.thirdparty.sdk;

import android.content.Context;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context) {
    }
}
