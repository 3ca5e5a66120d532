package com.brarotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start (README): Robolectric, as the host, launches the launcher activity as Android
 * does and prints what the screen then holds. Surefire's default patterns leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        SUNewUnityPlayerActivity activity = Robolectric.buildActivity(SUNewUnityPlayerActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("content view: " + content.getChildAt(0).getClass().getName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getMessage()));
        System.out.println("CheckingPermission(): " + SUNewUnityPlayerActivity.CheckingPermission());
    }
}
