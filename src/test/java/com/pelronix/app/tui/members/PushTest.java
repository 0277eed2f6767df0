/*
 * Checks the two Firebase services. A data message must post exactly one system notification whose
 * tap intent carries the NotificationItem to SplashActivity, which must pass it on. A refreshed
 * token must reach the member record on the backend. Messages are fed to a Robolectric-built
 * MyFirebaseMessagingService, and the results are read from the shadow NotificationManager.
 */
package com.pelronix.app.tui.members;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.pelronix.app.tui.members.pojo.NotificationItem;
import com.pelronix.app.tui.members.service.MyFirebaseIDService;
import com.pelronix.app.tui.members.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void aDataMessagePostsANotificationThatOpensTheAppAtItsTarget() {
        Map<String, String> push = new HashMap<>();
        push.put("title", "New Document");
        push.put("body", "Pay Agreement 2026.txt");
        push.put("NotificationID", "n2");
        push.put("NotificationType", "2");
        push.put("FolderID", "f-pay");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", push, null));

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New Document", posted.extras.getString(Notification.EXTRA_TITLE));
        // The shadow exposes the intent wrapped in the PendingIntent, so the tap target is checked
        // without firing it.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("nFlag", false));
        NotificationItem item = tap.getParcelableExtra("nClass");
        assertEquals("n2", item.getPushNotificationId());
        assertEquals("f-pay", item.getFolderId());

        // Starting SplashActivity with that tap intent must forward the same item to the next
        // activity, with its type still "2".
        Intent register = shadowOf(Robolectric.buildActivity(SplashActivity.class, tap).setup().get()).getNextStartedActivity();
        assertEquals("2", ((NotificationItem) register.getParcelableExtra("nClass")).getNotificationType());

        // A message with an empty data map and only a notification body must post nothing, so the
        // count stays at 1.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(), "Only a notification"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void aRefreshedTokenIsSentToTheBackend() {
        signIn();
        Robolectric.setupService(MyFirebaseIDService.class).onTokenRefresh();
        // The member's PushTokenID key is the settle condition, because the token only arrives
        // through the service's request to the backend.
        settle(() -> member().has("PushTokenID"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), member().get("PushTokenID").getAsString());
    }
}
