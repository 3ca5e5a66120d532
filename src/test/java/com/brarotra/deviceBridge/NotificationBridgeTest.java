/*
 * Checks NotificationBridge against Robolectric's notification manager and activity launcher, with
 * a fresh activity built before each test. The state check must follow the importance level and
 * ignore the enabled switch. The settings call must open the app's notification settings, and it
 * must log rather than throw when no activity can take the intent.
 */
package com.brarotra.deviceBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.brarotra.SUNewUnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationBridgeTest {
    private SUNewUnityPlayerActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(SUNewUnityPlayerActivity.class).setup().get();
    }

    @Test
    public void notificationStateFollowsImportanceOnly() {
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        notifications.setNotificationsEnabled(true);
        // Enabled but at IMPORTANCE_NONE counts as closed, and the log line records both values,
        // with the importance shown as 0.
        notifications.setImportance(NotificationManager.IMPORTANCE_NONE);
        assertFalse(NotificationBridge.isNotificationOpen());
        assertEquals("[isNotificationOpen] Enabled=Yes Importance=0", ShadowLog.getLogsForTag("isNotificationOpen").get(0).msg);

        // Disabled but at IMPORTANCE_DEFAULT counts as open.
        notifications.setNotificationsEnabled(false);
        notifications.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        assertTrue(NotificationBridge.isNotificationOpen());
    }

    @Test
    public void notificationSettingsOpenForThePackage() {
        NotificationBridge.goNotificationSetting();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        // The package extra must name the app's own package.
        assertEquals("com.brarotra.los", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // checkActivities(true) makes starting an intent that nothing can handle throw
        // ActivityNotFoundException, which goNotificationSetting must catch and log under its own
        // tag.
        shadowOf(activity.getApplication()).checkActivities(true);
        NotificationBridge.goNotificationSetting();
        assertTrue(ShadowLog.getLogsForTag("goNotificationSetting").get(0).msg.contains("ActivityNotFoundException"));
    }
}
