/*
 * Handles an install-referrer broadcast by URL-decoding its query string, splitting it into a map
 * and reducing that map to one source string passed to GoogleBridge.setReferSource. The source is
 * utm_source; failing that, pid, optionally followed by '|' and the c value; failing both, a fixed
 * default channel. camel_u_id is appended after ';' when present.
 */
package com.brarotra.googleplatform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarotra.GoogleBridge;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class GoogleReferReceiver extends BroadcastReceiver {

    private static final String utmSourceKey = "utm_source";
    private static final String pidKey = "pid";
    private static final String subsourceKey = "c";
    private static final String CamelUId = "camel_u_id";

    private static final String default_channel = "cgnature";
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            String referrer = intent.getStringExtra("referrer");
            // A missing or empty referrer reports the default channel at once.
            if (referrer == null || referrer.length() == 0)
            {
                GoogleBridge.setReferSource(default_channel);
                return;
            }

            // Decoding happens before splitting, so an encoded '&' or '=' inside a value also
            // becomes a separator.
            referrer = URLDecoder.decode(referrer, "UTF-8");

            Map<String, String> params = new HashMap<String, String>();
            String[] pairs = referrer.split("&");
            for (String para : pairs)
            {
                String[] kv = para.split("=");
                if (kv.length >= 2)
                    params.put(kv[0], kv[1]);
            }

            String refer;
            // For example, 'pid=abc&c=x' gives 'abc|x', while 'utm_source=g&pid=abc' gives 'g',
            // because pid is ignored when utm_source exists.
            refer = params.get(utmSourceKey);
            if (refer == null)
            {
                refer = params.get(pidKey);
                if (refer != null)
                {
                    String subsource = params.get(subsourceKey);
                    if (subsource != null)
                        refer += ("|" + subsource);
                }
            }
            if (refer == null)
            {
                refer = default_channel;
            }

            // append camel_u_id when present
            String camelID = params.get(CamelUId);
            // camel_u_id needs at least two characters; with 'utm_source=g&camel_u_id=42' the
            // result is 'g;42'.
            if (camelID != null && camelID.length() > 1)
                refer += (";" + camelID);
            GoogleBridge.setReferSource(refer);
        }
        catch (Exception ee)
        {
            // A failure such as a malformed percent escape is only printed, so no source is
            // reported for that broadcast.
            ee.printStackTrace();
        }
    }
}
