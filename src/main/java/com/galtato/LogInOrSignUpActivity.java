/*
 * Runs the app's entry screen, which offers a Google Drive connection step, a choice between new
 * user and existing account, and an email/password form that either creates local credentials or
 * checks them. onCreate reads stored preferences to pick the starting layout, and the screen moves
 * between steps by toggling layout visibility rather than opening new screens. MyGoogleDriveApi
 * reports back through the ConnectCBs callbacks: a connection shows the backup-frequency choice,
 * and a downloaded file enables the login button so readData4 can compare typed credentials with
 * the restored record. Failed logins against the stored password count toward a limit held in
 * PreferenceSafeWallet, and reaching it marks a reset, deletes the local database and opens system
 * settings. A successful signup or login opens MainActivity and finishes this activity.
 */
package com.galtato;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the ConnectCBs callbacks; only onConnOK and onFileDownloaded act, and the other three
 * are left empty.
 */
public class LogInOrSignUpActivity extends AppCompatActivity implements MyGoogleDriveApi.ConnectCBs {

    /**
     * The new-user / have-account choice. Any backup radio button change shows it, and
     * newUserSetup or haveAccSetup hides it.
     */
    private LinearLayout chooseLinearLayout;
    private LinearLayout signupLoginLinearLayout;

    /**
     * Drive permission prompt. It is hidden on a reset at start, when permission is given, or when
     * the skip warning is confirmed.
     */
    private LinearLayout llGDrivePermission;
    /**
     * Connecting panel with the countdown. It is hidden on onConnOK, on skip connecting, for
     * returning users, and when permission was skipped earlier.
     */
    private LinearLayout googleDriveLinearLayout;
    private LinearLayout restoringDataLinearLayout;
    private LinearLayout regNumMessageLinearLayout;
    private LinearLayout registerNumberLinearLayout;
    private LinearLayout llHaveAcc;
    private LinearLayout llNewUser;


    /**
     * Lockout panel, shown at start when the reset flag is set or when a login reaches the
     * failed-attempt limit.
     */
    private LinearLayout llReset;
    private TextInputLayout confirmPassLayout;
    private TextInputLayout tilSignPass;
    private EditText signupPasseditText;
    private EditText confrmPasssEditText;
    private EditText emailEditText;
    private EditText countryCodeEditText;
    private EditText phoneEditText;
    private Button haveAccountButton;
    private Button nextToSmsButton;
    private Button nextToEnterNumberButton;
    private Button skipButton;
    private Button signupLoginButton;
    private Button newUserButton;
    private Button btnGivePermission;
    private Button btnSkipPermission;
    private Button btnSkipConnecting;

    private RadioButton rbAlways;
    private RadioButton rbNever;
    private RadioButton rbHourly;
    private RadioButton rbDaily;


    /**
     * Keys into the default SharedPreferences. Returning logins compare typed values with these,
     * and readData4 removes both unless the restored record accepts the typed pair.
     */
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";

    private SharedPreferences sharedPreferences;
    /**
     * Selects the restore-from-backup branch of the login button. Only haveAccSetup sets it and
     * nothing clears it, so once set it wins over the new-user branch.
     */
    private boolean isHaveAccPressed = false;
    private boolean isNewUserPressed = false;
    /**
     * Read once in onCreate. Null marks a first run, which enables the signup branch and lets
     * onResume connect to Drive.
     */
    String savedEmail;

    /**
     * Only one countdown runs at a time, because counterTimeConnecting cancels any earlier one;
     * onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;
    private TextView tvTimerConnecting;
    private TextView tvRest;


    private LinearLayout llABackupSetting;
    private PreferenceSafeWallet preferenceSafeWallet;
    private Context context;
    private ModelLab modelLab;
    /**
     * Refilled from the form on every signup/login press; readData4 and readData3 compare these
     * against the stored record.
     */
    private String email;
    private String password;
    /**
     * Set by onFileDownloaded; until then, presses on the have-account login path do nothing.
     */
    boolean isFileDownloaded = false;
    boolean isSkipConnectingPressed = false;
    /**
     * Limits the password-rules dialog to the first touch of the password field; it is preset to
     * true for returning users so they never see it.
     */
    private boolean isAlertDialogDisplayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_or_sign_up);

        // Credential store used for signup records, login timestamps and the restored record read
        // by readData4.
        modelLab = ModelLab.get(getApplicationContext());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        preferenceSafeWallet = new PreferenceSafeWallet(this);
        context = getApplicationContext();

        // Null here means no account has been set up on this device, which decides both the
        // starting layout and the login branch.
        savedEmail = sharedPreferences.getString(EMAIL, null);

        // Views must be bound here, after setContentView, before radioButonListener or any
        // visibility change touches them.
        setupId();
        radioButonListener();

        MyMessage.Log("" + preferenceSafeWallet.getReset());


        // Four starting states: a reset flag shows the lockout; a saved email goes straight to
        // login; an earlier skipped permission goes to the new-user form; otherwise the Drive
        // connection starts.
        if (!preferenceSafeWallet.getReset()) {

            if (savedEmail != null) {
                MyMessage.Log("Not first time , directly  login is showing");
                isAlertDialogDisplayed = true;
                googleDriveLinearLayout.setVisibility(View.GONE);
                signupLoginLinearLayout.setVisibility(View.VISIBLE);
                confirmPassLayout.setVisibility(View.GONE);
                // Hiding the confirm field and relabelling turns the form into login mode.
                // isHaveAccPressed stays false, so the button takes the stored-credential check
                // branch.
                signupLoginButton.setText("LOGIN");
            } else if (preferenceSafeWallet.getSkipGivePermissionGDrive()) {
                googleDriveLinearLayout.setVisibility(View.GONE);
                newUserSetup();
            } else {

                // The countdown starts before initialize so the timer is visible while connecting;
                // its onFinish reveals the skip button.
                counterTimeConnecting();
                MyGoogleDriveApi.initialize(this);
            }


        } else {
            llGDrivePermission.setVisibility(View.GONE);
            // With a limit of 5, for example, this reads "5 Failed Attempts".
            tvRest.setText(preferenceSafeWallet.getMaxAttempts() + " Failed Attempts");
            llReset.setVisibility(View.VISIBLE);
            // The lockout screen stays visible for the closeApp delay before settings opens.
            closeApp();
        }


        // onTouch returns false so the touch still reaches the EditText for focus and cursor
        // handling; the dialog is shown only on the first touch.
        signupPasseditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isAlertDialogDisplayed) {
                    isAlertDialogDisplayed = true;
                    alertDialogPassword();

                }
                return false;
            }
        });


        // Goes straight to the new-user form without waiting for Drive; newUserSetup hides the
        // choice layout.
        btnSkipConnecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleDriveLinearLayout.setVisibility(View.GONE);

                isSkipConnectingPressed = true;
                newUserSetup();

            }
        });

        // Skipping goes through a warning dialog; only its positive button continues to the
        // new-user form.
        btnSkipPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogDisplay();

            }
        });


        // initialize must precede connect so callbacks reach this activity; the countdown restarts
        // from a full minute.
        btnGivePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llGDrivePermission.setVisibility(View.GONE);
                googleDriveLinearLayout.setVisibility(View.VISIBLE);
                counterTimeConnecting();
                MyGoogleDriveApi.initialize(LogInOrSignUpActivity.this);

                MyMessage.Log("125");


                MyGoogleDriveApi.connect();
                MyMessage.Log("134");


                MyMessage.Log("143");


            }
        });

        // The button and its surrounding row both open the same existing-account form.
        haveAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haveAccSetup();
            }
        });
        // Same action as haveAccountButton, so a tap anywhere on the row works.
        llHaveAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                haveAccSetup();
            }
        });


        // The button and its row both open the signup form.
        newUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserSetup();
            }
        });
        llNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserSetup();
            }
        });

        // The button serves three flows: restore and check against the Drive backup, first-time
        // signup, or login against the saved preferences.
        signupLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyMessage.Log("SignUpLogin  Button Pressed");

                // Both values are trimmed on every path, so leading or trailing spaces in a
                // password are dropped at signup and at login alike.
                email = emailEditText.getText().toString().trim();
                password = signupPasseditText.getText().toString().trim();

                if (isHaveAccPressed) {
                    MyMessage.Log("have Account         signup/login BTN PRESSED");
                    // check email and password for empty fields
                    if (!checkEmailValidity(emailEditText, email)) {
                        emailEditText.requestFocus();
                    } else if (password.length() <= 0) {
                        signupPasseditText.setError("Enter Password");
                        signupPasseditText.requestFocus();
                    } else {
                        MyMessage.Log("Validating  Password from previous account by downloading the database from Gdrive");

                        // Without a downloaded backup this press does nothing. When Drive was
                        // connected, haveAccSetup has already disabled the button until the
                        // download arrives.
                        if (isFileDownloaded) {
                            // readData4 decrypts with them, and removes them unless they match
                            sharedPreferences.edit().putString(PASSWORD, password).apply();
                            sharedPreferences.edit().putString(EMAIL, email).apply();
                            readData4();
                        }

                    }
                } else {

                    // Signup needs both no saved account and the new-user choice; every other case
                    // falls to the stored-credential login below.
                    if (savedEmail == null && isNewUserPressed) {
                        MyMessage.Log("first time  signup/login BTN PRESSED");
                        // Checks run in order: email, password rules, confirm present, confirm
                        // equal. The first failure sets an error and stops.
                        String confirmPass = confrmPasssEditText.getText().toString().trim();
                        if (!checkEmailValidity(emailEditText, email)) {
                            emailEditText.requestFocus();
                        } else if (!checkPasswordValidity(signupPasseditText, password)) {
                            signupPasseditText.requestFocus();
                        } else if (confirmPass.length() == 0) {
                            confrmPasssEditText.setError("Enter Password");
                            confirmPassLayout.requestFocus();
                        } else if (!password.equals(confirmPass)) {
                            confrmPasssEditText.setError("Password Not Matching");
                            confirmPassLayout.requestFocus();
                        } else {
                            MyMessage.Log("Password Matched , Now Password is saving");

                            // The preferences hold the pair for later logins, and the credential
                            // record is stored as well. An empty device id is shorter than two
                            // characters, so readData4 would accept this record on any device.
                            sharedPreferences.edit().putString(PASSWORD, password).apply();
                            sharedPreferences.edit().putString(EMAIL, email).apply();

                            CredentialModel credentialModel = new CredentialModel();
                            credentialModel.setEmail(email);
                            credentialModel.setPassword(password);
                            credentialModel.setLastSuccessfulLoginTime(getDateTime());
                            credentialModel.setDeviceId("");


                            modelLab.saveCredential(credentialModel);


                            // finish removes this screen, so Back from MainActivity does not
                            // return to the login form.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();

                        }


                    } else {
                        MyMessage.Log("Not first time , directly  login, signup/login BTN PRESSED ");


                        // check email and password for empty fields
                        if (!checkEmailValidity(emailEditText, email)) {
                            emailEditText.requestFocus();


                        } else if (!email.equals(sharedPreferences.getString(EMAIL, null))) {
                            emailEditText.requestFocus();
                            Snackbar.make(v, "Email Incorrect", Snackbar.LENGTH_LONG).show();
                        } else if (!password.equals(sharedPreferences.getString(PASSWORD, null))) {

                            signupPasseditText.requestFocus();
                            Snackbar.make(v, "Password Incorrect", Snackbar.LENGTH_LONG).show();
                            // Each wrong password stamps the failed-login time on the stored
                            // credential before the attempt is counted.
                            CredentialModel credentialModel = modelLab.getCredential();
                            credentialModel.setLastFailedLoginTime(getDateTime());
                            modelLab.updateCredential(credentialModel);


                            // The counter persists in PreferenceSafeWallet across launches. For
                            // example, with 2 stored and a limit of 3, this failure makes 3, which
                            // reaches the limit and triggers the reset.
                            int attemptUsed = preferenceSafeWallet.getAttemptUsed() + 1;
                            int maxAttempt = preferenceSafeWallet.getMaxAttempts();

                            MyMessage.Log("attemptedusd "+attemptUsed);



                            // too many failed attempts wipe the local database
                            if (attemptUsed >= maxAttempt) {

                                // Setting the reset flag makes the next onCreate open directly on
                                // the lockout screen.
                                preferenceSafeWallet.setReset(true);
                                llReset.setVisibility(View.VISIBLE);
                                tvRest.setText(preferenceSafeWallet.getMaxAttempts() + " Failed Attempts");
                                // The database file itself is removed by path, so the credential
                                // record is gone along with the data.
                                context.deleteDatabase(context.getDatabasePath(UserDatabaseHelper.DB_NAME).getPath());
                                closeApp();


                            } else {
                                // Below the limit, only the new count is stored, and the user can
                                // try again.
                                preferenceSafeWallet.setAttemptUsed(attemptUsed);
                                MyMessage.Log("" + attemptUsed);
                            }


                        } else {


                            MyMessage.Log("password matches stored password");
                            MyMessage.Log(email + "   ," + sharedPreferences.getString(EMAIL, null));

                            if (password.equals(sharedPreferences.getString(PASSWORD, null)) &&
                                    email.equals(sharedPreferences.getString(EMAIL, null))
                                    ) {
                                MyMessage.Log("Successfully Password Matched Enter");
                                // Clearing the counter on success means the limit counts
                                // consecutive failures only.
                                preferenceSafeWallet.setAttemptUsed(0);

                                CredentialModel credentialModel = modelLab.getCredential();

                                credentialModel.setLastSuccessfulLoginTime(getDateTime());
                                modelLab.updateCredential(credentialModel);

                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }


            }
        });

// saves the entered phone number as the registered number
        nextToSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code must contain "+". For example, "+1" and "5550100" are stored
                // together as "+15550100" on a new credential record.
                String phoneNum = phoneEditText.getText().toString().trim();
                String countryCodes = countryCodeEditText.getText().toString().trim();

                if (countryCodes.length() == 0) {
                    countryCodeEditText.setError("Enter Country Codes");
                } else if (!countryCodes.contains("+")) {
                    countryCodeEditText.setError("Invalid Country Codes");
                } else if (phoneNum.length() == 0) {
                    phoneEditText.setError("Enter Number");

                } else {


                    CredentialModel credentialModel = new CredentialModel();
                    credentialModel.setRegisteredNumber(countryCodes + phoneNum);
                    modelLab.saveCredential(credentialModel);


                }

            }
        });

// shows the number entry layout with the SIM's country code filled in
        nextToEnterNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regNumMessageLinearLayout.setVisibility(View.GONE);
                registerNumberLinearLayout.setVisibility(View.VISIBLE);
                // The country code is prefilled from the SIM; the user can still edit it.
                countryCodeEditText.setText(GetCountryZipCode());
            }
        });

// for skip log in activity to home dashboard
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so Back from MainActivity returns here.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);


            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects only on a first run where Drive permission was not skipped; this pairs with
        // the disconnect in onPause.
        if (savedEmail == null) {
            if (!preferenceSafeWallet.getSkipGivePermissionGDrive()) {
                MyGoogleDriveApi.connect();

            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyMessage.Log("logAct pause");
        // Disconnects on every pause, so the connection is held only while this screen is in the
        // foreground.
        MyGoogleDriveApi.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyMessage.Log("logAct destroy");
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * A failed connection changes nothing on screen; the countdown keeps running and its end
     * offers the skip button.
     */
    @Override
    public void onConnFail(ConnectionResult connResult) {

    }

    /**
     * After connecting, the user picks a backup frequency, and that choice reveals the new-user /
     * have-account layout.
     */
    @Override
    public void onConnOK() {
        googleDriveLinearLayout.setVisibility(View.GONE);

        llABackupSetting.setVisibility(View.VISIBLE);

    }

    /**
     * Re-enables the login button that haveAccSetup disabled while the backup was being fetched.
     */
    @Override
    public void onFileDownloaded() {

        isFileDownloaded = true;
        signupLoginButton.setEnabled(true);

    }

    @Override
    public void onFileUploaded() {

    }

    @Override
    public void onFileDeleted() {
    }

    /**
     * Reads the restored credential and checks it against the typed email and password. The caller
     * has already written the typed pair to preferences, so they stay only on a match, which opens
     * MainActivity. A missing record, null device id, device mismatch, null fields or a wrong pair
     * each remove them.
     */
    void readData4() {


        // The credential database is reopened first so the lookup reads the freshly downloaded
        // file.
        modelLab.initializeCredentialDatabase();


        CredentialModel credentialModel = modelLab.getCredential();
        if (credentialModel != null) {
            MyMessage.Log("email and password found, credential Not null  ");
            String e = credentialModel.getEmail();
            String p = credentialModel.getPassword();
            String d = credentialModel.getDeviceId();


            MyMessage.Log(email + "   ,email, " + e);
            MyMessage.Log("password check " + (p != null));
            MyMessage.Log("device id    " + d);

            // ANDROID_ID identifies this device to the app and is compared with the stored device
            // id.
            String deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);


            // a stored device id of two or more characters binds the account to that device
            if (d == null) {
                MyMessage.Log("device id    " + d);
                sharedPreferences.edit().remove(EMAIL).remove(PASSWORD).apply();
            } else if (d.length() >= 2 && !d.equals(deviceId)) {
                Toast.makeText(context, "Unauthorised Device.", Toast.LENGTH_SHORT).show();
                sharedPreferences.edit().remove(EMAIL).remove(PASSWORD).apply();
            } else {


                if (e == null || p == null) {
                    MyMessage.Log("email and password are  null");
                    sharedPreferences.edit().remove(EMAIL).apply();
                    sharedPreferences.edit().remove(PASSWORD).apply();
                } else {
                    MyMessage.Log("email and password are not null");
                    if (email.equals(e)
                            && password.equals(p)) {

                        MyMessage.ToastTemp(getApplicationContext(), "Password Matched");
                        MyMessage.Log("Password Matched");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();


                    } else {
                        MyMessage.ToastTemp(getApplicationContext(), "Password NOT Matched");
                        MyMessage.Log("Password NOT Matched");
                        sharedPreferences.edit().remove(EMAIL).apply();
                        sharedPreferences.edit().remove(PASSWORD).apply();


                    }
                }

            }

        } else {
            MyMessage.Log("error while loading data, credential is null ");
            sharedPreferences.edit().remove(EMAIL).remove(PASSWORD).apply();
        }
    }

    /**
     * Tries up to two passes, because i starts at 2 and is decremented before each pass. A pass
     * with a non-null email and password ends the loop; on a match it saves the pair and opens
     * MainActivity. With no record, it asks Drive to validate when connected, and the next pass
     * rereads from a new helper.
     */
    void readData3() {
        boolean isFound = false;
        int i = 2;

        loop:
        while (!isFound) {
            if (i <= 0) {
                break;
            }
            i--;
            UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(getApplicationContext());
            if (userDatabaseHelper.getCredential() != null) {
                MyMessage.Log("email and password found, credential Not null  ");


                String e = userDatabaseHelper.getCredential().getEmail();
                String p = userDatabaseHelper.getCredential().getPassword();

                if (e == null || p == null) {
                    MyMessage.Log("email and password are  null");
                } else {
                    isFound = true;
                    MyMessage.Log("email and password are not null");


                    if (email.equals(e)
                            && password.equals(p)) {
                        sharedPreferences.edit().putString(PASSWORD, password).apply();
                        sharedPreferences.edit().putString(EMAIL, email).apply();

                        MyMessage.ToastTemp(getApplicationContext(), "Password Matched");
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        break loop;


                    }

                }

            } else {
                if (MyGoogleDriveApi.isConnected()) {

                    MyMessage.Log("connected so now searching the file");

                    MyGoogleDriveApi.validatingCredentail(email, password);
                }


                MyMessage.Log("error while loading data, credential is null ");


            }
        }

    }

    /**
     * Single direct read: a match opens MainActivity without finishing this screen, and a missing
     * record only logs the row count.
     */
    void readData2() {
        UserDatabaseHelper userDatabaseHelper = new UserDatabaseHelper(getApplicationContext());
        CredentialModel credentialModel = userDatabaseHelper.getCredential();
        if (credentialModel != null) {
            MyMessage.Log("credential Not Null  ");

            if (email.equals(credentialModel.getEmail())
                    && password.equals(credentialModel.getPassword())) {

                MyMessage.ToastTemp(getApplicationContext(), "Password Matched");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);


            }

        } else {
            MyMessage.Log("error while loading data, credential size " + userDatabaseHelper.getAllContents().size());
        }
    }

    /**
     * Requires a non-empty value containing both "@" and "." anywhere, so "a.b@c" passes; on
     * failure it sets the field error and the caller moves focus.
     */
    private boolean checkEmailValidity(EditText et, String email) {

        boolean isValid = false;
        if (email.length() == 0) {
            et.setError("Invalid Email");

        } else if (!(email.contains("@") && email.contains("."))) {
            et.setError("Invalid Email");

        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Applies the rules in order (length, uppercase, lowercase, special character, digit) and
     * reports only the first one that fails. For example, "Abcdefg1" fails the special-character
     * rule, while "Abcdef1!" passes all five.
     */
    private boolean checkPasswordValidity(EditText et, String password) {

        boolean result = false;
        // Uppercase is detected when lowercasing changes the string, so any cased letter counts,
        // not only A–Z.
        boolean isContainCapitalLetter = !password.equals(password.toLowerCase());
        boolean isContainSmallLetter = !password.equals(password.toUpperCase());
        boolean isContainMoreThan8 = (password.length() >= 8);
        // Any character outside ASCII letters and digits, including an inner space, counts as
        // special.
        boolean isContainSpecialChar = !password.matches("[A-Za-z0-9]*");
        // matches() must cover the whole string, so the surrounding .* patterns let the digit
        // appear anywhere.
        boolean isMissingNumber = !password.matches(".*\\d+.*");


        if (!isContainMoreThan8) {
            et.setError("Password at least 8 character");


        } else if (!isContainCapitalLetter) {
            et.setError("Password must contain at least one UPPERCASE letter");


        } else if (!isContainSmallLetter) {
            et.setError("Password must contain at least one lower case letter");


        } else if (!isContainSpecialChar) {
            et.setError("Password must contain a special character");


        } else if (isMissingNumber) {
            et.setError("Password must contain at least one number");


        } else {
            result = true;
        }


        return result;
    }


    /**
     * Formats the current time as zero-padded year/month/day and 24-hour time in the device's
     * default time zone; it is used for the login timestamps.
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Each array entry is split on a comma, with the code first and an ISO country second; the
     * first entry whose ISO equals the SIM's uppercased ISO wins. For example, "44,GB" with SIM
     * "gb" yields "+44". With no match, only "+" is returned.
     */
    public String GetCountryZipCode() {
        String CountryZipCode = "";

        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        String CountryID = manager.getSimCountryIso().toUpperCase();
        String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            if (g[1].trim().equals(CountryID.trim())) {
                CountryZipCode = g[0];
                break;
            }
        }
        return "+" + CountryZipCode;

    }

    /**
     * Switches to the form in signup mode; the confirm-password field keeps its layout visibility.
     */
    private void newUserSetup() {
        MyMessage.Log("NewUser  Button Pressed");
        isNewUserPressed = true;
        chooseLinearLayout.setVisibility(View.GONE);
        signupLoginLinearLayout.setVisibility(View.VISIBLE);
        emailEditText.requestFocus();
    }

    /**
     * Switches to login mode for an existing account. When Drive is connected, it requests the
     * stored credential and disables the button until onFileDownloaded. When not connected, the
     * button stays enabled, but presses do nothing until a file is downloaded.
     */
    private void haveAccSetup() {

        MyMessage.Log("AlreadyHaveAccount Button Pressed");
        isHaveAccPressed = true;
        chooseLinearLayout.setVisibility(View.GONE);
        signupLoginLinearLayout.setVisibility(View.VISIBLE);
        confirmPassLayout.setVisibility(View.GONE);
        signupLoginButton.setText("LOGIN");
        emailEditText.requestFocus();
        if (MyGoogleDriveApi.isConnected()) {
            MyMessage.Log("connected so now searching the file and fetching data from Google Drive");
            MyGoogleDriveApi.validatingCredentail(email, password);
            signupLoginButton.setEnabled(false);
        }
    }

    /**
     * Binds every view field; it must run after setContentView in onCreate.
     */
    private void setupId() {

        chooseLinearLayout = (LinearLayout) findViewById(R.id.ll_choose);
        signupLoginLinearLayout = (LinearLayout) findViewById(R.id.ll_signup_Loginin);
        llGDrivePermission = (LinearLayout) findViewById(R.id.ll_google_drive_permission);
        googleDriveLinearLayout = (LinearLayout) findViewById(R.id.ll_google_drive);
        restoringDataLinearLayout = (LinearLayout) findViewById(R.id.ll_restoring_data);
        regNumMessageLinearLayout = (LinearLayout) findViewById(R.id.ll_registering_number_message);
        registerNumberLinearLayout = (LinearLayout) findViewById(R.id.ll_registering_number);
        llHaveAcc = (LinearLayout) findViewById(R.id.ll_hv_acc);
        llNewUser = (LinearLayout) findViewById(R.id.ll_new_user);
        llReset = (LinearLayout) findViewById(R.id.ll_reset);
        llABackupSetting = (LinearLayout) findViewById(R.id.ll_automatic_backup_setting);


        confirmPassLayout = (TextInputLayout) findViewById(R.id.tIL_cnfrm_pass);
        tilSignPass = (TextInputLayout) findViewById(R.id.til_sign_pass);
        signupPasseditText = (EditText) findViewById(R.id.ed_signup_password);
        confrmPasssEditText = (EditText) findViewById(R.id.ed_signup_confirm_pswrd);
        emailEditText = (EditText) findViewById(R.id.ed_signup_email);
        countryCodeEditText = (EditText) findViewById(R.id.ed_signup_country_codes);
        phoneEditText = (EditText) findViewById(R.id.ed_signup_phoneNum);
        haveAccountButton = (Button) findViewById(R.id.btn_alreadyhv_acnt);
        nextToSmsButton = (Button) findViewById(R.id.btn_next_to_smsOtp);
        nextToEnterNumberButton = (Button) findViewById(R.id.btn_next_to_enterNumber);
        skipButton = (Button) findViewById(R.id.btn_skip);
        signupLoginButton = (Button) findViewById(R.id.btn_sign_or_sighnup);
        newUserButton = (Button) findViewById(R.id.btn_new_user);
        btnGivePermission = (Button) findViewById(R.id.btn_give_permission);
        btnSkipPermission = (Button) findViewById(R.id.btn_skip_permission);
        btnSkipConnecting = (Button) findViewById(R.id.btn_skip_connecting);
        tvTimerConnecting = (TextView) findViewById(R.id.tv_timer_connecting);
        tvRest = (TextView) findViewById(R.id.tv_reset);


        rbAlways = (RadioButton) findViewById(R.id.rb_always1);
        rbNever = (RadioButton) findViewById(R.id.rb_never1);
        rbHourly = (RadioButton) findViewById(R.id.rb_hourly1);
        rbDaily = (RadioButton) findViewById(R.id.rb_daily1);


    }

    /**
     * Any state change on one of the four buttons, checked or unchecked, hides the backup panel
     * and shows the choice layout. Only the newly checked button stores its frequency.
     */
    private void radioButonListener() {
        rbAlways.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llABackupSetting.setVisibility(View.GONE);
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.ALWAYS_BACKUP);
                    Toast.makeText(LogInOrSignUpActivity.this, "Always", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbNever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llABackupSetting.setVisibility(View.GONE);
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.NEVER_BACKUP);

                    Toast.makeText(LogInOrSignUpActivity.this, "Never", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbHourly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llABackupSetting.setVisibility(View.GONE);
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.HOURLY_BACKUP);
                    Toast.makeText(LogInOrSignUpActivity.this, "Hourly", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llABackupSetting.setVisibility(View.GONE);
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.DAILY_BACKUP);
                    Toast.makeText(LogInOrSignUpActivity.this, "Daily", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * The positive button leaves the permission prompt for the new-user form; the negative button
     * only shows a toast, and the prompt stays.
     */
    private void alertDialogDisplay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LogInOrSignUpActivity.this);
        builder.setMessage("If you don't give permission right now, You won't be able to restore later.")
                .setIcon(R.drawable.attention_24)
                .setTitle("Warning");
        builder.setPositiveButton("Skip Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                llGDrivePermission.setVisibility(View.GONE);
                newUserSetup();
            }


        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "Cancel", Toast.LENGTH_SHORT).show();
            }
        });


        AlertDialog dialog = builder.create();
// Display the alert dialog on interface
        dialog.show();
    }

    /**
     * Informational only; the button has no action beyond closing the dialog.
     */
    private void alertDialogPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LogInOrSignUpActivity.this);
        builder.setMessage("Password must contains \n atleast 10 character and \n atleast 1 UPPERCASE and\n atleast 1 lowercase and\n atleast 1 Special Character(!,@,#,$,%)")
                .setIcon(R.drawable.attention_24)
                .setTitle("Password Condition");
        builder.setPositiveButton("Got it ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
// Display the alert dialog on interface
        dialog.show();
    }

    /**
     * Offers the same four backup choices in a standalone dialog. Any change closes the dialog and
     * shows the choice layout, and only a checked button stores its frequency.
     */
    private void displayAutomaticBackupDialog() {
        final Dialog dialog = new Dialog(getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_backup);

        RadioButton rbAlways = (RadioButton) dialog.findViewById(R.id.rb_always);
        RadioButton rbNever = (RadioButton) dialog.findViewById(R.id.rb_never);
        RadioButton rbHourly = (RadioButton) dialog.findViewById(R.id.rb_hourly);
        RadioButton rbDaily = (RadioButton) dialog.findViewById(R.id.rb_daily);
        rbAlways.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.ALWAYS_BACKUP);
                    Toast.makeText(LogInOrSignUpActivity.this, "Always", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbNever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.NEVER_BACKUP);

                    Toast.makeText(LogInOrSignUpActivity.this, "Never", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbHourly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.HOURLY_BACKUP);
                    Toast.makeText(LogInOrSignUpActivity.this, "Hourly", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rbDaily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.dismiss();
                chooseLinearLayout.setVisibility(View.VISIBLE);
                if (isChecked) {
                    preferenceSafeWallet.setAutomaticBackup(PreferenceSafeWallet.DAILY_BACKUP);
                    Toast.makeText(LogInOrSignUpActivity.this, "Daily", Toast.LENGTH_SHORT).show();
                }
            }
        });


        dialog.show();
    }

    /**
     * Counts down 60 seconds in one-second ticks, shown as mm:ss. For example, 45300 ms left gives
     * sec 45 and min 0, which displays "00:45".
     */
    private void counterTimeConnecting() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = (millisUntilFinished / 1000);
                long min = sec / 60;
                sec = sec % 60;
                String s_min = "" + min;
                String s_sec = "" + sec;
                if (min < 10) {
                    s_min = "0" + min;
                }
                if (sec < 10) {
                    s_sec = "0" + sec;
                }
                tvTimerConnecting.setText(s_min + ":" + s_sec);


            }

            @Override
            public void onFinish() {
                // "00:00" is set explicitly because the last tick may stop short of zero.
                tvTimerConnecting.setText("00:00");
                btnSkipConnecting.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    // after a delay, sends the user to the app's system settings page
    private void closeApp() {
        // The Handler posts to the thread that creates it, which is the main thread here; the
        // delay is 10000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyMessage.Log("App is Closing");
                openSetting();

            }
        }, 10000);


    }

    /**
     * Schedules MainActivity through AlarmManager 5000 ms ahead and then ends the process.
     * FLAG_CANCEL_CURRENT replaces any pending intent with the same request code.
     */
    private void rebootApp() {
        Intent mStartActivity = new Intent(getApplicationContext(), MainActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 5000, mPendingIntent);
        System.exit(0);

    }

    /**
     * Opens this package's app-details screen; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    private void openSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


}
