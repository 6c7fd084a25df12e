/*
 * A LinearLayoutManager that only forwards the context, so it lays out vertically like the base
 * constructor.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
