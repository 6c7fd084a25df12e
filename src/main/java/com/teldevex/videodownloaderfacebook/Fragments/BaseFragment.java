/*
 * Base fragment that keeps the host activity in mActivity once it is attached, for subclasses to
 * use.
 */
package com.teldevex.videodownloaderfacebook.Fragments;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves mActivity unchanged, so it may stay null.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }
}
