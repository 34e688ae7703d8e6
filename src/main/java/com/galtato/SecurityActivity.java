/*
 * Security settings screen with three rows, each opening a small untitled dialog: one edits the
 * maximum login attempts, one binds the stored credential to this device or to any device, and one
 * picks the automatic backup interval. onCreate builds the preference and model stores, binds the
 * views, then attaches the row listeners, so setupId has to run before listener and before the
 * attempts label is filled. Max attempts and backup mode are saved to PreferenceSafeWallet, while
 * the device choice is written into the credential held by ModelLab. Each dialog reads the current
 * value first to preselect its control.
 */
package com.galtato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

public class SecurityActivity extends AppCompatActivity {

    private LinearLayout llAutomaticBackup;
    private LinearLayout llOnlyMAnyDevices;
    private LinearLayout llMaxAttempt;

    PreferenceSafeWallet preferenceSafeWallet;
    private ModelLab modelLab;
    /**
     * Label on the max-attempts row; kept as a field so the dialog handlers can refresh it as soon
     * as a valid value is saved, without reopening the screen.
     */
    TextView tvOnlyMaxAttempt;
    /**
     * Application context, kept for the content resolver used when the device dialog reads
     * ANDROID_ID.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        ActionBar ab = getSupportActionBar();

        //set text on Action Bar
        try {
            // getSupportActionBar returns null when the theme has no action bar; this call then
            // throws, and the catch logs it instead of ending onCreate.
            ab.setTitle("Security");
        } catch (Exception e) {
            Log.e("msg", "error in setting title ", e);
        }

        preferenceSafeWallet = new PreferenceSafeWallet(this);
        modelLab = ModelLab.get(getApplicationContext());
        context = getApplicationContext();
        // Views must be bound before listener attaches handlers and before the label text is set
        // below, or those calls would reach null fields.
        setupId();
        listener();
        // Joining with an empty string turns the int into text; setText with a bare int would be
        // taken as a string resource id.
        tvOnlyMaxAttempt.setText("" + preferenceSafeWallet.getMaxAttempts());
    }

    private void setupId() {
        llAutomaticBackup = (LinearLayout) findViewById(R.id.ll_automatic_backup);
        llOnlyMAnyDevices = (LinearLayout) findViewById(R.id.ll_one_many_devices);
        llMaxAttempt = (LinearLayout) findViewById(R.id.ll_max_attempt);
        tvOnlyMaxAttempt = (TextView) findViewById(R.id.tv_max_attempt);
    }

    private void listener() {
        llAutomaticBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutomaticBackupDialog();
            }
        });
        llOnlyMAnyDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialogDevices();
            }
        });
        llMaxAttempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDialogMaxAttempt();
            }
        });
    }

    /**
     * Builds the max-attempts dialog. A value can be accepted by two paths, the keyboard Done
     * action and the OK button, which run the same checks, so a change to the range must be made
     * in both.
     */
    private void displayDialogMaxAttempt() {
        final Dialog dialog = new Dialog(SecurityActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_max_attempt);

        final EditText editText = (EditText) dialog.findViewById(R.id.ed_max_attempt);
        Button btn = (Button) dialog.findViewById(R.id.btn_ok_maxatt_dilog);
        editText.setText("" + preferenceSafeWallet.getMaxAttempts());
        // Every touch wipes the field so the user types a fresh number; returning false lets the
        // EditText still handle the touch and place focus and cursor.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setText("");
                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done is consumed; any other action returns false so the default editor
                // handling runs.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String attempt = editText.getText().toString().trim();
                    if (attempt.length() == 0) {
                        editText.setError("Empty");
                    } else {
                        // A number too large for an int is out of range too.
                        int t;
                        try {
                            t = Integer.parseInt(attempt);
                        } catch (NumberFormatException e) {
                            t = 0;
                        }
                        // The accepted range is 3 to 20 inclusive: "15" is saved and closes the
                        // dialog, "2" or "21" shows the error, and "abc" fails to parse, falls
                        // back to 0 and shows the error as well.
                        if (t >= 3 && t <= 20) {
                            preferenceSafeWallet.setMaxAttempts(t);
                            tvOnlyMaxAttempt.setText("" + t);
                            dialog.dismiss();
                        } else {
                            editText.setError("Must be 3 to 20");
                        }
                    }
                    // Done is reported handled even when the input is rejected, so the default
                    // Done handling is skipped and the error stays in view.
                    handled= true;
                }
                return handled;
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String attempt = editText.getText().toString().trim();
                if (attempt.length() == 0) {
                    editText.setError("Empty");
                } else {
                    int t;
                    try {
                        t = Integer.parseInt(attempt);
                    } catch (NumberFormatException e) {
                        t = 0;
                    }
                    // Same 3 to 20 check as the Done action, with the same fallback of 0 for text
                    // that is not an int.
                    if (t >= 3 && t <= 20) {
                        preferenceSafeWallet.setMaxAttempts(t);
                        tvOnlyMaxAttempt.setText("" + t);
                        dialog.dismiss();
                    } else {
                        editText.setError("Must be 3 to 20");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the device-binding choice for the stored credential and saves a new choice back
     * through ModelLab.
     */
    private void displayDialogDevices() {
        final Dialog dialog = new Dialog(SecurityActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_devices);

        final RadioButton rbAnyDevice = (RadioButton) dialog.findViewById(R.id.rb_any_device);
        final RadioButton rbOnlyDevice = (RadioButton) dialog.findViewById(R.id.rb_only_this_device);

        final CredentialModel credentialModel = modelLab.getCredential();
        // Ids shorter than 2 characters, the empty one included, preselect any device; longer ids
        // count as a bound device.
        if (credentialModel.getDeviceId().equals("") || credentialModel.getDeviceId().length() < 2) {
            // The button is checked before any listener is attached, so preselecting neither
            // writes anything nor closes the dialog.
            rbAnyDevice.setChecked(true);
        } else {
            rbOnlyDevice.setChecked(true);
        }

        rbAnyDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change closes the dialog, including the false event of a button being
                // unchecked; only the true event writes and shows the toast.
                dialog.dismiss();
                if (isChecked) {
                    // An empty device id is how "any device" is stored.
                    credentialModel.setDeviceId("");
                    modelLab.updateCredential(credentialModel);
                    Toast.makeText(SecurityActivity.this, "Any Device", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rbOnlyDevice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                if (isChecked) {
                    // Stores this device's ANDROID_ID, read through the application context, as
                    // the credential's device id.
                    credentialModel.setDeviceId(Settings.Secure
                            .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    modelLab.updateCredential(credentialModel);
                    Toast.makeText(SecurityActivity.this, "Only this Device", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the backup interval choice; the stored mode preselects its radio button, and a new
     * pick is saved to PreferenceSafeWallet as one of its four constants.
     */
    private void displayAutomaticBackupDialog() {
        final Dialog dialog = new Dialog(SecurityActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_backup);

        RadioButton rbAlways = (RadioButton) dialog.findViewById(R.id.rb_always);
        RadioButton rbNever = (RadioButton) dialog.findViewById(R.id.rb_never);
        RadioButton rbHourly = (RadioButton) dialog.findViewById(R.id.rb_hourly);
        RadioButton rbDaily = (RadioButton) dialog.findViewById(R.id.rb_daily);
        // A stored value that matches none of the four constants leaves every button unchecked.
        switch (preferenceSafeWallet.getAutomaticBackup()) {
            case PreferenceSafeWallet.ALWAYS_BACKUP:
                rbAlways.setChecked(true);
                break;
            case PreferenceSafeWallet.NEVER_BACKUP:
                rbNever.setChecked(true);
                break;
            case PreferenceSafeWallet.HOURLY_BACKUP:
                rbHourly.setChecked(true);
                break;
            case PreferenceSafeWallet.DAILY_BACKUP:
                rbDaily.setChecked(true);
                break;
        }
        // Listeners are attached after the preselection so it does not save or dismiss; as in the
        // device dialog, every event closes the dialog and only the checked button saves.
        rbAlways.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.ALWAYS_BACKUP);
                    Toast.makeText(SecurityActivity.this, "Always", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbNever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.NEVER_BACKUP);
                    Toast.makeText(SecurityActivity.this, "Never", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbHourly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.HOURLY_BACKUP);
                    Toast.makeText(SecurityActivity.this, "Hourly", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.DAILY_BACKUP);
                    Toast.makeText(SecurityActivity.this, "Daily", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
