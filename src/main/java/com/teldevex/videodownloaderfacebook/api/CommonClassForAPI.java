/*
 * Keeps one lazily created instance with no state; getInstance ignores its context and creates the
 * instance on the first call.
 */
package com.teldevex.videodownloaderfacebook.api;

import android.content.Context;

public class CommonClassForAPI {
    private static CommonClassForAPI instance;

    private CommonClassForAPI() {
    }

    public static CommonClassForAPI getInstance(Context context) {
        if (instance == null) {
            instance = new CommonClassForAPI();
        }
        return instance;
    }
}
