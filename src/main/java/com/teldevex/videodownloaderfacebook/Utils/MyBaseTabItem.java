/*
 * Subclasses the tab strip library's BaseTabItem. Its three constructors pass straight to super,
 * and every override is empty, so titles, drawables, checked state and message badges given to it
 * are discarded, and getTitle always returns null.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class MyBaseTabItem extends BaseTabItem {
    public MyBaseTabItem(Context context) {
        super(context);
    }

    public MyBaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBaseTabItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setMessageNumber(int number) {

    }

    @Override
    public void setHasMessage(boolean hasMessage) {

    }

    @Override
    public void setChecked(boolean checked) {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setDefaultDrawable(Drawable drawable) {

    }

    @Override
    public void setSelectedDrawable(Drawable drawable) {

    }
}
