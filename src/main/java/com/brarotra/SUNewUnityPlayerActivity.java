/*
 * Hosts the Unity player and holds the game behind a storage or media-read permission before play.
 * onCreate releases any leftover player and calls checkPermission, whose tip dialog leads to a
 * request with code 1111. onRequestPermissionsResult then either clears the check, asks again, or
 * shows a dialog that opens the app settings page or ends the process. Coming back from settings
 * makes onResume check again. The static _checkingPermission flag is the shared state, and Unity
 * can poll it through CheckingPermission(). New intents are passed on to Firebase's message
 * forwarding service, and input events are injected into the Unity player.
 */
package com.brarotra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.MessageForwardingService;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class SUNewUnityPlayerActivity extends UnityPlayerActivity {
    public static String deepPath;
    /**
     * Starts true, so a caller polling CheckingPermission() sees the check as pending until
     * checkPermission or the request result clears it; being static, it is shared by every
     * instance.
     */
    private static boolean _checkingPermission = true;
    /**
     * Filled once by getPermissions and reused after that.
     */
    private static String[] _permissions;
    /**
     * Each array holds one permission, and only index 0 is ever checked for the grant.
     */
    private static final String[] _permissions_11 = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] _permissions_12 = {"android.permission.READ_EXTERNAL_STORAGE"};
    private static final String[] _permissions_13 = { "android.permission.READ_MEDIA_IMAGES" };
    

    /**
     * Set by goIntentSetting and consumed by onResume, so the permission is checked again only
     * after the settings page was opened.
     */
    private static boolean _wentIntentSetting = false;
    /**
     * Looks the id up by name at run time; getIdentifier gives 0 when no string of that name
     * exists.
     */
    private int getStringResource(String name)
    {
        return getResources().getIdentifier(name, "string", getPackageName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return the newest one rather than
        // the launch intent.
        setIntent(intent);
        // Forward the received intent to Firebase's message forwarding service.
        Intent forwardIntent = new Intent(this, MessageForwardingService.class);

        // The action, extras and data are copied so the forwarding service gets the message in the
        // form it expects.
        forwardIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
        forwardIntent.putExtras(intent);
        forwardIntent.setData(intent.getData());

        MessageForwardingService.enqueueWork(this, forwardIntent);
    }

    protected void onCreate (Bundle savedInstance) {
        // Quits and drops any player left from an earlier instance before super.onCreate runs.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstance);
        Log.w("camel", "onCreate");
        checkPermission();
    }

    /**
     * Returns true when the stored flag differs from the current rationale result. With no stored
     * entry the stored value is false, so the result equals shouldShowRequestPermissionRationale.
     */
    public boolean neverAskAgainSelected(final String permission) {
        // 首先判断该App已请求过该权限
        final SharedPreferences prefs = this.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
        final boolean prevShouldShowStatus = prefs.getBoolean(permission, false);
        // 查询该权限是否确实已经不会再提示了
        final boolean currShouldShowStatus = shouldShowRequestPermissionRationale(permission);

        return prevShouldShowStatus != currShouldShowStatus;
    }

    /**
     * Picks the permission by API level and caches it. On API 33 and up (above S_V2, 32) it asks
     * for READ_MEDIA_IMAGES; on 31 and 32 (above R, 30) for READ_EXTERNAL_STORAGE; at 30 and below
     * for WRITE_EXTERNAL_STORAGE.
     */
    final private static String[] getPermissions() {
        if (null == _permissions) {
            if (android.os.Build.VERSION_CODES.S_V2 < android.os.Build.VERSION.SDK_INT) {
                _permissions = SUNewUnityPlayerActivity._permissions_13;
            } else if (android.os.Build.VERSION_CODES.R < android.os.Build.VERSION.SDK_INT) {
                _permissions = SUNewUnityPlayerActivity._permissions_12;
            } else {
                _permissions = SUNewUnityPlayerActivity._permissions_11;
            }
        }
        return _permissions;
    }

    private boolean isPermissionGranted()
    {
        return (ContextCompat.checkSelfPermission(this, SUNewUnityPlayerActivity.getPermissions()[0]) == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean CheckingPermission()
    {
        return _checkingPermission;
    }

    /**
     * When the permission is already granted this only clears the flag. Otherwise it shows a
     * dialog that can't be cancelled, and its OK button starts the request.
     */
    private void checkPermission()
    {
        // The package name and the request target come from UnityPlayer.currentActivity, while the
        // dialog itself is built on this activity.
        final Activity main = UnityPlayer.currentActivity;
        if (!isPermissionGranted()) {
            _checkingPermission = true;
            String package_name = main.getPackageName();

            final AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            builder.setMessage(main.getResources().getIdentifier("perm_tip", "string", package_name));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The code 1111 must match the case in onRequestPermissionsResult, or the
                    // result is ignored.
                    ActivityCompat.requestPermissions(main, SUNewUnityPlayerActivity.getPermissions(), 1111);
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes only the search key. Other keys get default handling, and
                    // setCancelable(false) keeps back from closing the dialog.
                    return KeyEvent.KEYCODE_SEARCH == keyCode;
                }
            });
            dialog.show();
        } else {
            _checkingPermission = false;
        }
    }

    /**
     * This is the final stop after a permanent denial: OK opens the app settings page, and cancel
     * ends the process.
     */
    public void alertDialogMessage(){
        AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setCancelable(false)  
            .setTitle(getStringResource("perm_dlg_tittle"))
            .setMessage(getStringResource("no_perm"))
            .setPositiveButton(getStringResource("perm_dlg_ok"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    goIntentSetting(); 
                }  
            })
            .setNegativeButton(getStringResource("perm_dlg_cancle"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();  
                        
                        try {

                            // 关闭进程

                            android.os.Process.killProcess(android.os.Process.myPid());
                        } catch (Exception e) {
                        }
                        // Runs only if killProcess returned or threw, as a second way to end the
                        // process.
                        System.exit(0);
                    }
                }).create();    
        
        alertDialog.show(); 
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1111 is handled; results for other codes are ignored.
        switch (requestCode) {
            case 1111:
            {
                boolean hasResults = (grantResults != null && grantResults.length != 0);
                if (hasResults && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Request permission successfully.
                    _checkingPermission = false;

                } else {
                    final SharedPreferences prefs = this.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
                    boolean hasPermissions = (permissions != null && permissions.length > 0);
                    if (hasPermissions) {
                        // Same test as neverAskAgainSelected. With nothing stored, a plain denial
                        // makes the rationale true, so false != true asks again. After "don't ask
                        // again" the rationale is false, so false == false shows the settings
                        // dialog.
                        boolean shouldAskAgain = prefs.getBoolean(permissions[0], false) != shouldShowRequestPermissionRationale(permissions[0]);
                        if (shouldAskAgain)
                        {
                            checkPermission();
                        }
                        else
                        {
                            // Request permission failed and show dialog.
                            alertDialogMessage();
                        }
                    } else {
                        // An empty permissions array means the request was interrupted. The flag
                        // is still cleared, so callers stop waiting even though nothing was
                        // granted.
                        _checkingPermission = false;
                    }
                }
                break;
            }
        }
    }
        
    private void goIntentSetting() {

        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // Builds a "package:<name>" URI so the settings screen opens on this app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);

        intent.setData(uri);

        try {
            // Set before startActivity, so it stays true even if launching settings throws;
            // onResume clears it and checks the permission again.
            _wentIntentSetting = true;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent results)
    {
        super.onActivityResult(requestCode, resultCode, results);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        // The flag is cleared before checkPermission so the check runs once for each trip to
        // settings. It runs before super.onResume.
        if (_wentIntentSetting) {
            _wentIntentSetting = false;
            checkPermission();
        }

        super.onResume();
    }

    public  void  onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    // Notify Unity of the ACTION_MULTIPLE key event
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		// Actions other than ACTION_MULTIPLE go through normal dispatch, which reaches the
		// onKeyDown and onKeyUp overrides below when no view handles the key.
		return super.dispatchKeyEvent(event);
	}
    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

}
