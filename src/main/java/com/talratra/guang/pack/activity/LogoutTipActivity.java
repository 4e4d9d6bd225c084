/*
 * Shows one dialog over an otherwise empty activity and finishes the activity when the user taps
 * OK or cancels the dialog, so the activity is never left on screen without its dialog.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.talratra.guang.R;

/**
 * Tells the user that the account was logged out (the server ended the session), and closes on OK.
 */
public class LogoutTipActivity extends Activity {

    /**
     * Takes an Activity rather than any Context, so the intent needs no new-task flag.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_tip)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
