/*
 * Drives the player activity through Robolectric to check its start-up, its storage permission
 * flow, push intent forwarding and input handling. Each test builds and sets up a fresh activity,
 * then reads what it showed from the shadow dialog, the shadow activity and the log records. The
 * permission flow runs as prompt, OK click, a request under code 1111, then
 * onRequestPermissionsResult. The static CheckingPermission() result tells whether the activity
 * still waits on the user, so each test reads it only after driving its own activity.
 */
package com.brarotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SUNewUnityPlayerActivityTest {
    private static final String PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * setup() runs the whole lifecycle from create through resume, so on return the activity has
     * placed its view and shown any permission prompt.
     */
    private SUNewUnityPlayerActivity launch() {
        return Robolectric.buildActivity(SUNewUnityPlayerActivity.class).setup().get();
    }

    /**
     * Reads the most recently shown dialog and throws NullPointerException if none was shown, so
     * call it only where a prompt is expected.
     */
    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Idling the main looper runs what the button's click handler posted, such as the permission
     * request or the settings launch, before the test looks for it.
     */
    private static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsThePlayerAndBeginsThePermissionCheck() {
        SUNewUnityPlayerActivity activity = launch();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        // The first record under the "camel" tag must be "onCreate".
        assertEquals("onCreate", ShadowLog.getLogsForTag("camel").get(0).msg);
        // Looking up perm_tip by name must give the same id as the generated R field.
        assertEquals(R.string.perm_tip, activity.getResources().getIdentifier("perm_tip", "string", activity.getPackageName()));
        assertEquals(activity.getString(R.string.perm_tip), latestMessage());
        // A launch without the permission leaves the check running while the prompt waits.
        assertTrue(SUNewUnityPlayerActivity.CheckingPermission());
    }

    @Test
    public void permissionPromptRequestsAndAGrantStopsTheCheck() {
        SUNewUnityPlayerActivity activity = launch();
        clickOk();

        // Clicking OK must request exactly PERMISSION under code 1111, the code that results are
        // later reported with.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1111, request.requestCode);
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        // A grant reported for code 1111 ends the check.
        activity.onRequestPermissionsResult(1111, new String[] {PERMISSION}, new int[] {GRANTED});
        assertFalse(SUNewUnityPlayerActivity.CheckingPermission());
    }

    @Test
    public void grantedAlreadyShowsNoPrompt() {
        // Granting before launch means the activity finds the permission held and never prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        launch();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(SUNewUnityPlayerActivity.CheckingPermission());
    }

    @Test
    public void deniedWithRationaleAsksAgain() {
        SUNewUnityPlayerActivity activity = launch();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // With the rationale flag set to true, neverAskAgainSelected reports true, and a denial in
        // that state must show a new perm_tip dialog rather than reuse the first one, keeping the
        // check running.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

        assertTrue(activity.neverAskAgainSelected(PERMISSION));
        activity.onRequestPermissionsResult(1111, new String[] {PERMISSION}, new int[] {DENIED});
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.perm_tip), latestMessage());
        assertTrue(SUNewUnityPlayerActivity.CheckingPermission());
    }

    @Test
    public void deniedForGoodOffersTheAppSettings() {
        ActivityController<SUNewUnityPlayerActivity> controller = Robolectric.buildActivity(SUNewUnityPlayerActivity.class).setup();
        SUNewUnityPlayerActivity activity = controller.get();

        // Without a rationale flag, neverAskAgainSelected is false, so a denial takes the other
        // branch: a dialog with the no_perm message and the perm_dlg_tittle title.
        assertFalse(activity.neverAskAgainSelected(PERMISSION));
        activity.onRequestPermissionsResult(1111, new String[] {PERMISSION}, new int[] {DENIED});
        assertEquals(activity.getString(R.string.no_perm), latestMessage());
        assertEquals(activity.getString(R.string.perm_dlg_tittle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickOk();
        // OK on that dialog must open the app-details settings screen for the app's own package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", "com.brarotra.los", null), settings.getData());

        // After a grant, cycling through pause, stop, restart, start and resume must make the
        // activity check again on return and clear the flag.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        controller.pause().stop().restart().start().resume();
        assertFalse(SUNewUnityPlayerActivity.CheckingPermission());
    }

    @Test
    public void resultsWithoutPermissionNamesStopTheCheck() {
        SUNewUnityPlayerActivity activity = launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();

        // Empty result arrays for code 1111 still clear the check, and no new dialog appears: the
        // latest dialog stays the first prompt.
        activity.onRequestPermissionsResult(1111, new String[0], new int[0]);
        assertFalse(SUNewUnityPlayerActivity.CheckingPermission());
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newIntentIsForwardedAsAPushMessage() {
        ActivityController<SUNewUnityPlayerActivity> controller = Robolectric.buildActivity(SUNewUnityPlayerActivity.class).setup();
        // The intent carries an action, a data URI and a "gcm.n.title" extra, so the test can see
        // which parts survive forwarding.
        Intent intent = new Intent("open").setData(Uri.parse("los://deep")).putExtra("gcm.n.title", "hi");
        controller.newIntent(intent);
        // newIntent must also replace the activity's current intent.
        assertSame(intent, controller.get().getIntent());

        // A started service for MessageForwardingService is expected, with the RECEIVE action and
        // the original data and extra copied over.
        Intent forwarded = shadowOf(controller.get()).getNextStartedService();
        assertEquals(MessageForwardingService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.getAction());
        assertEquals(Uri.parse("los://deep"), forwarded.getData());
        assertEquals("hi", forwarded.getStringExtra("gcm.n.title"));
    }

    @Test
    public void inputEventsReachTheEngine() {
        SUNewUnityPlayerActivity activity = launch();
        long now = SystemClock.uptimeMillis();
        // A single-pointer ACTION_DOWN at (1, 1) with no meta state, used for both the touch and
        // the generic motion call.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        // A KeyEvent built from a character string is an ACTION_MULTIPLE event, and it must still
        // pass through dispatchKeyEvent.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "abc", 0, 0)));
        // Each of the five calls must reach injectEvent once, and injectEvent logs one
        // "UnityPlayer" record per event.
        assertEquals(5, ShadowLog.getLogsForTag("UnityPlayer").size());
    }
}
