package com.teldevex.videodownloaderfacebook.Utils;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldevex.videodownloaderfacebook.R;

/**
 * A dialog with an icon, a message and two buttons (btn_cd_yes, btn_cd_no). Both buttons go to
 * onButtonClickListener after the dialog is dismissed.
 */
public abstract class CustomDialog extends Dialog {

    public CustomDialog(AppCompatActivity activity, String message, String yesText, String noText, Drawable icon) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // As wide as the screen allows, so the message and each button's word stay on one line.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imgv_cd_icon = findViewById(R.id.imgv_cd_icon);
        TextView tv_cd_message = findViewById(R.id.tv_cd_message);
        Button btn_cd_yes = findViewById(R.id.btn_cd_yes);
        Button btn_cd_no = findViewById(R.id.btn_cd_no);
        imgv_cd_icon.setImageDrawable(icon);
        tv_cd_message.setText(message);
        btn_cd_yes.setText(yesText);
        btn_cd_no.setText(noText);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onButtonClickListener(v);
            }
        };
        btn_cd_yes.setOnClickListener(clickListener);
        btn_cd_no.setOnClickListener(clickListener);
    }

    protected abstract void onButtonClickListener(View clickedButton);
}
