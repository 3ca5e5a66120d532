/*
 * Checks how GoogleAdWordsTracker turns its string arguments into reporter calls, reading each
 * call back from the last "AdWords" log record written by the reporter classes.
 */
package com.brarotra.googleplatform;

import static org.junit.Assert.assertEquals;

import com.brarotra.SUNewUnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdWordsTrackerTest {
    /**
     * Each test starts with a launched activity, whose player view sets
     * UnityPlayer.currentActivity.
     */
    @Before
    public void launch() {
        Robolectric.buildActivity(SUNewUnityPlayerActivity.class).setup();
    }

    private static String lastReport() {
        // Throws IndexOutOfBoundsException if no "AdWords" record has been logged yet.
        return ShadowLog.getLogsForTag("AdWords").get(ShadowLog.getLogsForTag("AdWords").size() - 1).msg;
    }

    @Test
    public void conversionIsReportedRepeatableOnlyForOne() {
        // Only a repeat argument of 1 gives repeatable=true; 2 gives false.
        GoogleAdWordsTracker.sendEventConversion("123", "buy", "0.99", 1);
        assertEquals("conversion 123 label=buy value=0.99 repeatable=true", lastReport());
        GoogleAdWordsTracker.sendEventConversion("123", "buy", "0.99", 2);
        assertEquals("conversion 123 label=buy value=0.99 repeatable=false", lastReport());
    }

    @Test
    public void remarketingParametersAreParsed() {
        // Parameters split on ";" into key=value pairs, and pieces without "=" such as "broken"
        // are dropped; when no valid pair is left, or the input is null, the reporter is called
        // without parameters.
        GoogleAdWordsTracker.sendRemarketConversion("123", "k1=v1;broken;k2=v2");
        assertEquals("remarketing 123 params={k1=v1, k2=v2}", lastReport());
        GoogleAdWordsTracker.sendRemarketConversion("123", "k");
        assertEquals("remarketing 123", lastReport());
        GoogleAdWordsTracker.sendRemarketConversion("123", null);
        assertEquals("remarketing 123", lastReport());
    }
}
