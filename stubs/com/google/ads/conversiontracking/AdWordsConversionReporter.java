package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdWords conversion tracking SDK, an ad service not rebuilt here: logs what it
 * would report and sends nothing.
 */
public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.i("AdWords", "conversion " + conversionId + " label=" + label + " value=" + value + " repeatable=" + isRepeatable);
    }
}
