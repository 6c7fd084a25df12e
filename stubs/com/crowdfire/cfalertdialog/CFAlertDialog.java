// Stand-in for the CFAlertDialog library: a plain Android dialog built in code with a title, a
// message and one button per addButton, in order. A button calls its listener with the dialog and
// its index; it does not dismiss the dialog by itself.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog extends Dialog {

    public enum CFAlertStyle { BOTTOM_SHEET, ALERT }

    public enum CFAlertActionStyle { POSITIVE, NEGATIVE, DEFAULT }

    public enum CFAlertActionAlignment { JUSTIFIED, START, CENTER, END }

    private static class Action {
        String text;
        int textColor;
        int backgroundColor;
        CFAlertActionAlignment alignment;
        DialogInterface.OnClickListener listener;
    }

    private CFAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private CFAlertStyle style = CFAlertStyle.ALERT;
        private CharSequence title;
        private CharSequence message;
        private final List<Action> buttons = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A colour of -1 keeps the default.
         */
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle actionStyle,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            // The action style argument is never stored, so POSITIVE, NEGATIVE and DEFAULT buttons
            // look the same here unless colours are given; the library uses that style to pick the
            // button's look.
            Action action = new Action();
            action.text = text;
            action.textColor = textColor;
            action.backgroundColor = backgroundColor;
            action.alignment = alignment;
            action.listener = listener;
            buttons.add(action);
            return this;
        }

        public CFAlertDialog show() {
            CFAlertDialog dialog = new CFAlertDialog(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(pad, pad, pad, pad);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(20);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                content.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                content.addView(messageView);
            }
            for (int i = 0; i < buttons.size(); i++) {
                Action action = buttons.get(i);
                Button button = new Button(context);
                button.setText(action.text);
                if (action.textColor != -1) {
                    button.setTextColor(action.textColor);
                }
                if (action.backgroundColor != -1) {
                    button.setBackgroundColor(action.backgroundColor);
                }
                CFAlertActionAlignment alignment = action.alignment;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        alignment == CFAlertActionAlignment.JUSTIFIED ? ViewGroup.LayoutParams.MATCH_PARENT
                                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = alignment == CFAlertActionAlignment.START ? Gravity.START
                        : alignment == CFAlertActionAlignment.END ? Gravity.END : Gravity.CENTER_HORIZONTAL;
                DialogInterface.OnClickListener listener = action.listener;
                int index = i;
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, index);
                    }
                });
                content.addView(button, params);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(content);
            dialog.setContentView(scroll);
            dialog.show();
            if (style == CFAlertStyle.BOTTOM_SHEET && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
