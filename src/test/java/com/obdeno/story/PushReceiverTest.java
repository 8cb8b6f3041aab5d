/*
 * Feeds PushReceiver two intents directly. The first carries a JSON payload as UTF-8 bytes, and
 * its Msg must become the content text of the first posted notification. The second carries a
 * client id, which must reach the fake server's device-token call.
 */
package com.obdeno.story;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.jalmerio.story.FakeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver: a message becomes a notification, and the client id is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Test
    public void pushMessageBecomesANotificationAndTheClientIdIsSent() throws Exception {
        try (FakeApi api = new FakeApi()) {
            Application app = RuntimeEnvironment.getApplication();
            // The payload is passed as UTF-8 bytes of JSON, not as a string, with an empty Data
            // field.
            Intent message = new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1")
                    .putExtra("payload", "{\"Type\":2,\"Msg\":\"新故事上线\",\"Data\":\"\"}".getBytes(StandardCharsets.UTF_8));
            new PushReceiver().onReceive(app, message);
            Notification shown = shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
            assertEquals("新故事上线", shadowOf(shown).getContentText().toString());

            api.reply("Common/Init/addDeviceToken", "{}");
            new PushReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "cid42"));
            // The token request completes asynchronously, so the test waits for it to be recorded
            // before checking that it carries cid42.
            assertTrue(FakeApi.await(() -> api.request("Common/Init/addDeviceToken") != null));
            assertTrue(api.request("Common/Init/addDeviceToken").contains("cid42"));
        }
    }
}
