/*
 * Forwards conversion and remarketing events to the AdWords conversion-tracking reporters. Each
 * report is posted to the UI thread of the current Unity activity and uses its application
 * context. Remarketing extra data arrives as one string of key=value pairs separated by semicolons
 * and is turned into a parameter map.
 */
package com.brarotra.googleplatform;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GoogleAdWordsTracker {
	private GoogleAdWordsTracker() {}

    public static void sendEventConversion(final String convId, final String eventLabel, final String eventVal, final int repeat)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // repeat works as an int flag: only 1 marks the conversion as repeatable, and 0, 2
                // or any other value passes false.
                AdWordsConversionReporter.reportWithConversionId(UnityPlayer.currentActivity.getApplicationContext(), convId, eventLabel, eventVal, repeat == 1);
            }
        });
    }

    public static void sendRemarketConversion(final String convId, final String extData)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A string of length 0 or 1 counts as no data and falls through to the report
                // without parameters.
                if (extData != null && extData.length() > 1)
                {
                    String[] kvs = extData.split(";");
                    if (kvs != null)
                    {
                        Map<String, String> params = new HashMap<String, String>();
                        for (String kv : kvs)
                        {
                            // A pair without '=' or with an empty value is dropped, and split also
                            // cuts at any later '=', so 'a=b=c' keeps only 'b'.
                            String[] items = kv.split("=");
                            if (items.length > 1)
                            {
                                // A repeated key overwrites the earlier value.
                                params.put(items[0], items[1]);
                            }
                        }
                        // Once the string is long enough, the map form is used even if no pair
                        // survived; for example, 'xy' sends an empty map.
                        AdWordsRemarketingReporter.reportWithConversionId(UnityPlayer.currentActivity.getApplicationContext(), convId, params);
                        return;
                    }
                } 
                
                AdWordsRemarketingReporter.reportWithConversionId(UnityPlayer.currentActivity.getApplicationContext(), convId);
            }
        });
    }
}
