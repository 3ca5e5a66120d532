package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AdWords remarketing reporter, an ad service not rebuilt here: logs what it
 * would report and sends nothing.
 */
public class AdWordsRemarketingReporter {
    public static void reportWithConversionId(Context context, String conversionId) {
        Log.i("AdWords", "remarketing " + conversionId);
    }

    public static void reportWithConversionId(Context context, String conversionId, Map<String, String> customParameters) {
        Log.i("AdWords", "remarketing " + conversionId + " params=" + customParameters);
    }
}
