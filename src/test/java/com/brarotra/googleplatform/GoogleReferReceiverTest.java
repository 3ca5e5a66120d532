/*
 * Checks how GoogleReferReceiver turns the "referrer" extra into the channel string it stores in
 * GoogleBridge, both through a real broadcast and by calling onReceive directly.
 */
package com.brarotra.googleplatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brarotra.GoogleBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleReferReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears the bridge first so no result carries over from an earlier case.
     */
    private String receive(String referrer) {
        GoogleBridge.setReferSource(null);
        new GoogleReferReceiver().onReceive(context, new Intent().putExtra("referrer", referrer));
        return GoogleBridge.getReferSource();
    }

    @Test
    public void installReferrerBroadcastReachesTheBridge() {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra("referrer", "utm_source=abc&camel_u_id=u42"));
        // Idling the main looper delivers the queued broadcast before the assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("abc;u42", GoogleBridge.getReferSource());
    }

    @Test
    public void channelRules() {
        // utm_source wins over pid and c. Without it, pid and c join as "p|s", and pid alone wins
        // with no camel_u_id added. When no source is found, "cgnature" is used, and a camel_u_id
        // follows after ";". URL-encoded input is decoded first, and empty or null input gives
        // "cgnature".
        assertEquals("abc", receive("pid=p&c=s&utm_source=abc"));
        assertEquals("p|s", receive("pid=p&c=s"));
        assertEquals("p", receive("pid=p&camel_u_id=x"));
        assertEquals("cgnature;u42", receive("other=1&camel_u_id=u42"));
        assertEquals("abc;u42", receive("utm_source%3Dabc%26camel_u_id%3Du42"));
        assertEquals("cgnature", receive(""));
        assertEquals("cgnature", receive(null));
    }
}
