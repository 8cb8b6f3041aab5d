// Stand-in for the Huawei HMS agent (com.huawei.android.hms.agent), which Maven Central does not
// serve. There are no Huawei mobile services here: sign-in fails and every payment answers unpaid
// (30000, cancelled by the user).
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HMSAgent {
    public static final int PAY_STATE_CANCEL = 30000;
    public static final int SIGN_IN_UNAVAILABLE = -1002;

    private HMSAgent() {
    }

    public static final class Pay {
        private Pay() {
        }

        public static void pay(PayReq request, PayHandler handler) {
            handler.onResult(PAY_STATE_CANCEL, null);
        }
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean silentSignIn, SignInHandler handler) {
            handler.onResult(SIGN_IN_UNAVAILABLE, null);
        }
    }
}
