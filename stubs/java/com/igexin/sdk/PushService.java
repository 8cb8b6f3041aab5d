// Stand-in for the Getui push SDK (com.igexin.sdk), which Maven Central does not serve: the push
// service an app extends; with no push server it receives nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
