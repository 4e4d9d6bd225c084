/*
 * Opens an ad's link in whatever app handles a view intent. It reads the link from a JSON launch
 * payload, or uses the raw text when the payload is not JSON, and reports whether an activity was
 * started.
 */
package com.talratra.guang.adcore.core.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.AdLogger2;
import unnamed.StringDecoder;

/**
 * The SDK's default launch: when no launcher module takes an ad's launch data (LaunchHelper),
 * its link (as LaunchHelper.buildJson puts it) is opened with the app that views it.
 */
public final class HandleDoLaunch {

    private HandleDoLaunch() {
    }

    public static boolean launch(Context context, String launchData) {
        if (context == null || TextUtils.isEmpty(launchData)) {
            return false;
        }
        String link;
        try {
            // Text that is not a JSON object throws, so the whole string is used as the link. A
            // JSON object without the key gives an empty link, and the method then returns false.
            link = new JSONObject(launchData).optString(StringDecoder.decode(""));
        } catch (Exception e) {
            link = launchData;
        }
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK is needed because the context may be an application context, and starting an
        // activity from outside an Activity requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + link);
            return false;
        }
    }
}
