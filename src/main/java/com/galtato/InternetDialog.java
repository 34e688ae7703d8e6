package com.galtato;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Tells that there is no internet connection. Retry closes it once the connection is back and
 * hands on to the activity's onConnectionOk.
 */
public class InternetDialog {

    interface InternetConnection {
        void onConnectionOk();
    }

    /**
     * The activity must implement InternetConnection, or the cast on retry throws
     * ClassCastException.
     */
    private Activity activity;

    public InternetDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_internet);
        Button btnRetry = (Button) dialog.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline the dialog stays open, so the user can press Retry again.
                if (PhoneResources.checkinternetservice(activity)) {
                    // Dismissed before the callback, so the callback may show a new dialog of its
                    // own.
                    dialog.dismiss();
                    ((InternetConnection) activity).onConnectionOk();
                }
            }
        });
        dialog.show();
    }
}
