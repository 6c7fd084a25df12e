/*
 * Shows short toasts through MyApplication's application context and writes debug log lines; the
 * "" + text turns a null text into "null".
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.util.Log;
import android.widget.Toast;

/**
 * Short toasts and log lines.
 */
public class TST {
    private static final String TAG = "TST";

    public static void normal(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void log(String text) {
        Log.d(TAG, "" + text);
    }

    public static void log(String tag, String text) {
        Log.d(tag, "" + text);
    }
}
