/*
 * Drives the sign-up and login screen through Robolectric and checks what each path leaves behind:
 * the stored preferences, the encrypted credentials row, the entries shown afterwards and the
 * activities started. Most tests build state with TestSupport helpers, call
 * TestSupport.newProcess, then build LogInOrSignUpActivity again, so they check what survives a
 * restart. The restore tests back up, wipe the app data, and log in after TestSupport.restore.
 */
package com.galtato;

import static com.galtato.TestSupport.EMAIL;
import static com.galtato.TestSupport.PASSWORD;
import static com.galtato.TestSupport.error;
import static com.galtato.TestSupport.idle;
import static com.galtato.TestSupport.shows;
import static com.galtato.TestSupport.type;
import static com.galtato.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign up, log in with its lockout, restore from the Drive backup and change password. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * JUnit makes a new instance for each test, so these are created per test; preferences reads
     * the same stored values that the activities write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceSafeWallet preferences = new PreferenceSafeWallet(app);

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Signs up with the daily backup choice. It then checks that the preferences hold the plain
     * email and password while the database row holds both encrypted under the password.
     */
    @Test
    public void signUpStoresTheEncryptedCredentialAndOpensTheList() throws Exception {
        ActivityController<LogInOrSignUpActivity> controller = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup();
        LogInOrSignUpActivity activity = controller.get();
        // On first run the automatic backup choice is shown, and picking rb_daily1 is stored at
        // once as "d".
        assertTrue(visible(activity, R.id.ll_automatic_backup_setting));
        activity.findViewById(R.id.rb_daily1).performClick();
        assertEquals("d", preferences.getAutomaticBackup());
        activity.findViewById(R.id.btn_new_user).performClick();
        assertTrue(visible(activity, R.id.tIL_cnfrm_pass));
        type(activity, R.id.ed_signup_email, EMAIL);
        type(activity, R.id.ed_signup_password, PASSWORD);
        type(activity, R.id.ed_signup_confirm_pswrd, PASSWORD);
        activity.findViewById(R.id.btn_sign_or_sighnup).performClick();

        // Sign-up must lead on to MainActivity before the stored values are read.
        TestSupport.next(controller, MainActivity.class);
        assertEquals(EMAIL, preferences.getEmail());
        assertEquals(PASSWORD, preferences.getPassword());
        Cursor row = new UserDatabaseHelper(app).getReadableDatabase().rawQuery("select email, password from credentials", null);
        assertTrue(row.moveToFirst());
        // The stored email differs from the plain one but decrypts to it with the password as key,
        // so the column holds AESHelper output.
        assertNotEquals(EMAIL, row.getString(0));
        assertEquals(EMAIL, AESHelper.decrypt(PASSWORD, row.getString(0)));
        assertEquals(PASSWORD, AESHelper.decrypt(PASSWORD, row.getString(1)));
        row.close();
    }

    /**
     * Covers two ways past the setup screens: skipping the permission through its warning dialog,
     * and skipping the Drive connection once its countdown ends.
     */
    @Test
    public void skippingThePermissionOrTheConnectionLeadsToTheForm() {
        LogInOrSignUpActivity activity = Robolectric.buildActivity(LogInOrSignUpActivity.class).create().start().get();
        assertTrue(visible(activity, R.id.btn_give_permission));
        activity.findViewById(R.id.btn_skip_permission).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(warning.getWindow().getDecorView(), "Warning"));
        // Confirming the warning leads straight to the sign-up form, confirm field included.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(visible(activity, R.id.ed_signup_email));
        assertTrue(visible(activity, R.id.tIL_cnfrm_pass));

        activity = Robolectric.buildActivity(LogInOrSignUpActivity.class).create().start().get();
        assertFalse(visible(activity, R.id.btn_skip_connecting));
        // Idling 61 seconds runs the countdown down to "00:00"; only then is the skip button
        // shown, which the hidden check above requires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00", TestSupport.text(activity, R.id.tv_timer_connecting));
        assertTrue(visible(activity, R.id.btn_skip_connecting));
        activity.findViewById(R.id.btn_skip_connecting).performClick();
        assertFalse(visible(activity, R.id.ll_google_drive));
        assertTrue(visible(activity, R.id.ed_signup_email));
    }

    /**
     * Each case types an email and a password and expects exactly one error message.
     */
    @Test
    public void signUpEnforcesTheEmailAndPasswordRules() {
        LogInOrSignUpActivity activity = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup().get();
        activity.findViewById(R.id.rb_never1).performClick();
        activity.findViewById(R.id.btn_new_user).performClick();
        // Each row breaks exactly one rule. For example, "Se#1" has every character class but only
        // four characters, and "Secret#abc" lacks only a digit.
        String[][] cases = {
                {"user.mail.example", PASSWORD, "Invalid Email"},
                {EMAIL, "Se#1", "Password at least 8 character"},
                {EMAIL, "secret#123", "Password must contain at least one UPPERCASE letter"},
                {EMAIL, "SECRET#123", "Password must contain at least one lower case letter"},
                {EMAIL, "Secret1234", "Password must contain a special character"},
                {EMAIL, "Secret#abc", "Password must contain at least one number"},
        };
        for (String[] c : cases) {
            type(activity, R.id.ed_signup_email, c[0]);
            type(activity, R.id.ed_signup_password, c[1]);
            activity.findViewById(R.id.btn_sign_or_sighnup).performClick();
            // Only the email case puts its error on the email field; every password rule reports
            // on the password field.
            int field = c[2].equals("Invalid Email") ? R.id.ed_signup_email : R.id.ed_signup_password;
            assertEquals(c[2], String.valueOf(error(activity, field)));
            // The field's error is cleared before the next case, so a stale message cannot pass
            // that case's assertion.
            type(activity, R.id.ed_signup_email, "");
            ((EditText) activity.findViewById(field)).setError(null);
        }
        type(activity, R.id.ed_signup_email, EMAIL);
        type(activity, R.id.ed_signup_password, PASSWORD);
        activity.findViewById(R.id.btn_sign_or_sighnup).performClick();
        // With a valid email and password, an empty confirm field fails on the confirm field, and
        // a confirm value one digit off fails as not matching.
        assertEquals("Enter Password", String.valueOf(error(activity, R.id.ed_signup_confirm_pswrd)));
        type(activity, R.id.ed_signup_confirm_pswrd, "Secret#124");
        activity.findViewById(R.id.btn_sign_or_sighnup).performClick();
        assertEquals("Password Not Matching", String.valueOf(error(activity, R.id.ed_signup_confirm_pswrd)));
        // After all these failures nothing is stored and no activity is started.
        assertNull(preferences.getEmail());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReturningUserLogsInToTheDecryptedEntries() {
        ActivityController<MainActivity> main = TestSupport.signUp();
        TestSupport.addEntry(main, R.id.imageButton_facebook, new int[]{R.id.ed_email_phone, R.id.ed_password}, "fb@mail.example", "fbPass");
        main.pause().stop().destroy();
        // Two failed attempts are recorded beforehand, so the 0 expected below shows that a
        // successful login clears them.
        preferences.setAttemptUsed(2);
        TestSupport.newProcess();

        ActivityController<LogInOrSignUpActivity> login = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup();
        // A returning user gets the login form: no Drive section, no confirm field and a LOGIN
        // button.
        assertFalse(visible(login.get(), R.id.ll_google_drive));
        assertFalse(visible(login.get(), R.id.tIL_cnfrm_pass));
        assertEquals("LOGIN", TestSupport.text(login.get(), R.id.btn_sign_or_sighnup));
        TestSupport.logIn(login.get(), EMAIL, PASSWORD);

        main = TestSupport.next(login, MainActivity.class);
        // Each row reads title|first field|second field.
        assertEquals("[Facebook|fb@mail.example|fbPass]", TestSupport.rows(main.get()).toString());
        assertEquals(0, preferences.getAttemptUsed());
        assertTrue(new UserDatabaseHelper(app).getCredential().getLastSuccessfulLoginTime() != null);
    }

    /**
     * With three allowed attempts, a wrong email is refused without counting, each wrong password
     * raises the counter, and the third one locks the app.
     */
    @Test
    public void wrongLoginsAreRefusedAndCountedUntilTheAppLocks() {
        TestSupport.signUp().pause().stop().destroy();
        preferences.setMaxAttempts(3);
        TestSupport.newProcess();

        ActivityController<LogInOrSignUpActivity> controller = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup();
        LogInOrSignUpActivity login = controller.get();
        TestSupport.logIn(login, "other@mail.example", PASSWORD);
        // The loop starts at 1 right after this attempt, so a wrong email must leave the counter
        // at 0.
        assertTrue(shows(login, "Email Incorrect"));
        for (int attempt = 1; attempt < 3; attempt++) {
            TestSupport.logIn(login, EMAIL, "Wrong#1234");
            assertTrue(shows(login, "Password Incorrect"));
            assertEquals(attempt, preferences.getAttemptUsed());
        }
        assertNotNull(new UserDatabaseHelper(app).getCredential().getLastFailedLoginTime());
        assertFalse(visible(login, R.id.ll_reset));

        // The third wrong password reaches the limit of 3: the reset panel shows, the database
        // file is gone and no activity starts yet.
        TestSupport.logIn(login, EMAIL, "Wrong#1234");
        assertTrue(visible(login, R.id.ll_reset));
        assertEquals("3 Failed Attempts", TestSupport.text(login, R.id.tv_reset));
        assertFalse(app.getDatabasePath(UserDatabaseHelper.DB_NAME).exists());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After 10 seconds of idling, the app details settings screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());

        // The lock survives a restart: the reset panel shows and the sign-up and login section
        // stays hidden.
        TestSupport.newProcess();
        login = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup().get();
        assertTrue(visible(login, R.id.ll_reset));
        assertFalse(visible(login, R.id.ll_signup_Loginin));
        assertEquals("3 Failed Attempts", TestSupport.text(login, R.id.tv_reset));
    }

    /**
     * Backs up a Twitter entry, wipes the app data, restores, and expects the same entry after
     * logging in.
     */
    @Test
    public void aNewInstallRestoresTheBackupAndLogsIn() throws Exception {
        ActivityController<MainActivity> main = TestSupport.signUp();
        TestSupport.addEntry(main, R.id.imageButton_twitter, new int[]{R.id.ed_email_phone, R.id.ed_password}, "tw@mail.example", "twPass");
        TestSupport.backUp(main);
        TestSupport.wipeAppData();

        ActivityController<LogInOrSignUpActivity> login = TestSupport.restore();
        TestSupport.logIn(login.get(), EMAIL, PASSWORD);
        main = TestSupport.next(login, MainActivity.class);
        assertEquals("[Twitter|tw@mail.example|twPass]", TestSupport.rows(main.get()).toString());
    }

    /**
     * With Drive disconnected before the existing-account path is chosen, a login stores no
     * password. After a restart, the same login starts no activity.
     */
    @Test
    public void aRestoreLoginBeforeTheDownloadKeepsNoCredentials() {
        LogInOrSignUpActivity activity = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup().get();
        activity.findViewById(R.id.rb_always1).performClick();
        MyGoogleDriveApi.disconnect();
        activity.findViewById(R.id.btn_alreadyhv_acnt).performClick();
        TestSupport.logIn(activity, EMAIL, "Guess#1234");
        assertNull(preferences.getPassword());

        TestSupport.newProcess();
        ActivityController<LogInOrSignUpActivity> login = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup();
        TestSupport.logIn(login.get(), EMAIL, "Guess#1234");
        assertNull(shadowOf(login.get()).getNextStartedActivity());
    }

    /**
     * The backup records device-one. Restoring under device-two is refused even with the right
     * password; back on device-one, a wrong password is refused and the right one gets in.
     */
    @Test
    public void aRestoreRefusesAnotherDeviceAndAWrongPassword() throws Exception {
        // ANDROID_ID is set through the settings provider so that each phase sees a chosen device
        // id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        ActivityController<MainActivity> main = TestSupport.signUp();
        // The device id is written into the credential before the backup, so the restored copy
        // carries device-one.
        CredentialModel credential = ModelLab.get(app).getCredential();
        credential.setDeviceId("device-one");
        ModelLab.get(app).updateCredential(credential);
        TestSupport.backUp(main);
        TestSupport.wipeAppData();

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-two");
        ActivityController<LogInOrSignUpActivity> login = TestSupport.restore();
        TestSupport.logIn(login.get(), EMAIL, PASSWORD);
        assertEquals("Unauthorised Device.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        // A refused restore stores no password.
        assertNull(preferences.getPassword());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        TestSupport.logIn(login.get(), EMAIL, "Wrong#1234");
        assertEquals("Password NOT Matched", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        TestSupport.logIn(login.get(), EMAIL, PASSWORD);
        TestSupport.next(login, MainActivity.class);
    }

    /**
     * Changes the password while two entries are stored, checking the old password, the
     * new-password rules and the match. It then checks that the entries still open under the new
     * password after a restart.
     */
    @Test
    public void changingThePasswordStoresEveryEntryUnderTheNewOne() throws Exception {
        ActivityController<MainActivity> main = TestSupport.signUp();
        TestSupport.addEntry(main, R.id.imageButton_title_body, new int[]{R.id.ed_title, R.id.ed_body}, "Bank", "Locker 12");
        TestSupport.addEntry(main, R.id.imageButton_email, new int[]{R.id.ed_email_phone, R.id.ed_password}, "me@mail.example", "mailPass");
        ChangePasswordActivity change = TestSupport.open(main, R.id.change_password, ChangePasswordActivity.class).get();
        // A wrong current password is refused on its own field before the new-password fields
        // show.
        type(change, R.id.ed_old_password, "Wrong#1234");
        change.findViewById(R.id.btn_next_to_changepsswrd).performClick();
        assertEquals("Incorrect Password", String.valueOf(error(change, R.id.ed_old_password)));
        type(change, R.id.ed_old_password, PASSWORD);
        change.findViewById(R.id.btn_next_to_changepsswrd).performClick();
        assertTrue(visible(change, R.id.ll_new_pass));

        // "Better#abc" fails only the digit rule, the same rule sign-up applies.
        type(change, R.id.ed_new_password, "Better#abc");
        change.findViewById(R.id.btn_change_passwrd).performClick();
        assertEquals("Password must contain at least one number", String.valueOf(error(change, R.id.ed_new_password)));
        type(change, R.id.ed_new_password, "Better#456");
        type(change, R.id.ed_new_confirm_password, "Better#457");
        change.findViewById(R.id.btn_change_passwrd).performClick();
        assertEquals("Password Not Matching", String.valueOf(error(change, R.id.ed_new_confirm_password)));
        // The failed attempts leave the stored password unchanged.
        assertEquals(PASSWORD, preferences.getPassword());
        // Typing the matching value and then the keyboard's done action on the confirm field
        // completes the change, with no click on btn_change_passwrd.
        type(change, R.id.ed_new_confirm_password, "Better#456");
        ((EditText) change.findViewById(R.id.ed_new_confirm_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("Better#456", preferences.getPassword());
        // The credentials row is now encrypted under the new password.
        Cursor row = new UserDatabaseHelper(app).getReadableDatabase().rawQuery("select password from credentials", null);
        assertTrue(row.moveToFirst());
        assertEquals("Better#456", AESHelper.decrypt("Better#456", row.getString(0)));
        row.close();
        main.destroy();
        TestSupport.newProcess();

        ActivityController<LogInOrSignUpActivity> login = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup();
        TestSupport.logIn(login.get(), EMAIL, "Better#456");
        main = TestSupport.next(login, MainActivity.class);
        // Both entries decrypt after the change. The later-added Email entry is listed first, and
        // the title-and-body entry ends with an empty third field.
        assertEquals("[Email|me@mail.example|mailPass, Bank|Locker 12|]", TestSupport.rows(main.get()).toString());
    }
}
