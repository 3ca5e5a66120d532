/*
 * Static helpers that report whether the current Unity activity's app may post notifications and
 * open the system screen where the user can change that. Both read UnityPlayer.currentActivity, so
 * it must be set before either is called.
 */
package com.brarotra.deviceBridge;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayer;

public class NotificationBridge {
    public static boolean isNotificationOpen(){
        boolean areNotificationsEnabled = NotificationManagerCompat.from(UnityPlayer.currentActivity).areNotificationsEnabled();
        int importance = NotificationManagerCompat.from(UnityPlayer.currentActivity).getImportance();
        Log.w("isNotificationOpen", "[isNotificationOpen] Enabled=" + (areNotificationsEnabled?"Yes":"No") + " Importance=" + importance);
        // The result depends only on importance: any level other than IMPORTANCE_NONE counts as
        // open, while the enabled flag is only logged.
        return importance != NotificationManagerCompat.IMPORTANCE_NONE;
    }

    public static void goNotificationSetting(){
        Intent intent=new Intent();
        // NEW_TASK lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, UnityPlayer.currentActivity.getPackageName());
        intent.putExtra("app_uid", UnityPlayer.currentActivity.getApplicationInfo().uid);
        // A failed launch, such as no activity handling the action, is logged with its stack trace
        // instead of reaching the caller.
        try{
            UnityPlayer.currentActivity.startActivity(intent);
        } catch (Exception e){
            Log.w("goNotificationSetting", "[goNotificationSetting] throws Exception:\n" + Log.getStackTraceString(e));
        }
    }
}
