/*
 * Builds a rating dialog in code: a five-star bar with whole-star steps above a review field,
 * inside an AlertDialog. Its three buttons call the host activity's RatingDialogListener methods
 * when the activity implements that interface, and otherwise only close the dialog. Unless forced,
 * show reads a Hawk flag and the completed-download count from AppHistory to decide whether to
 * appear.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;
import com.stepstone.apprating.listener.RatingDialogListener;

/**
 * The in-app rating dialog. The activity hears the buttons when it is a RatingDialogListener.
 */
public class MyRatingBar {

    /**
     * Shows the dialog when forced, or while AH_CAN_SHOW_RATING_BAR is true and at least two
     * downloads have completed. A finishing or destroyed activity gets no dialog.
     */
    public static void show(AppCompatActivity activity, boolean force) {
        // Checked first, because showing a dialog on a finishing or destroyed activity can fail.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!force) {
            // Defaults to true, so the dialog is allowed until something stores false; nothing in
            // this class stores it.
            boolean canShow = Hawk.get("AH_CAN_SHOW_RATING_BAR", true);
            // Read with add false, so checking does not bump the count. Example: a count of 1
            // returns here, while a count of 2 goes on to show the dialog.
            if (!canShow || AppHistory.getConnectedCount(false) < 2) {
                return;
            }
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // A step of 1 allows only whole stars, so the int cast in Submit loses nothing.
        ratingBar.setStepSize(1);
        // wrap_content keeps the bar at exactly numStars stars.
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final EditText review = new EditText(activity);
        review.setHint("Write your review");
        layout.addView(review, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Resolved once, before the buttons are built, so every button uses the same listener or
        // none.
        final RatingDialogListener listener = activity instanceof RatingDialogListener
                ? (RatingDialogListener) activity : null;
        // AlertDialog closes itself after any of the three buttons is pressed.
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setView(layout)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // An untouched bar reports 0 stars, which is passed on unchanged.
                            listener.onPositiveButtonClicked((int) ratingBar.getRating(), review.getText().toString());
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNeutralButtonClicked();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNegativeButtonClicked();
                        }
                    }
                })
                .show();
    }
}
