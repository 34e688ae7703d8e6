/*
 * Opens the Security screen from a freshly signed-up MainActivity and checks each dialog it shows,
 * confirming every choice in the stored preferences or the stored credential and in the screen's
 * own text. A fixed device id is set before sign-up so the device binding can be compared with a
 * known value. One test works on ModelLab's list of logged-in devices directly, without the
 * screen.
 */
package com.galtato;

import static com.galtato.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Security screen's three dialogs: backup frequency, device binding, login attempts. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Preferences are read through the same application the screen writes to, so a saved choice
     * shows here at once.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceSafeWallet preferences = new PreferenceSafeWallet(app);
    private SecurityActivity security;

    @Before
    public void setUp() {
        TestSupport.reset();
        // A fixed ANDROID_ID makes binding to this device store device-one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        security = TestSupport.open(TestSupport.signUp(), R.id.security, SecurityActivity.class).get();
    }

    @Test
    public void theBackupDialogShowsTheStoredChoiceAndSavesANewOne() {
        security.findViewById(R.id.ll_automatic_backup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no choice made, the stored backup setting shows as always.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_always)).isChecked());
        // Tapping a choice saves it and closes the dialog; reopening shows it checked.
        dialog.findViewById(R.id.rb_hourly).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PreferenceSafeWallet.HOURLY_BACKUP, preferences.getAutomaticBackup());
        security.findViewById(R.id.ll_automatic_backup).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_hourly)).isChecked());
    }

    @Test
    public void theDevicesDialogBindsTheAccountToThisDeviceOrAnyDevice() {
        security.findViewById(R.id.ll_one_many_devices).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A new account is bound to any device; choosing this device stores its id on the
        // credential, and choosing any device again stores an empty id.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_any_device)).isChecked());
        dialog.findViewById(R.id.rb_only_this_device).performClick();
        assertEquals("device-one", new UserDatabaseHelper(app).getCredential().getDeviceId());

        security.findViewById(R.id.ll_one_many_devices).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_only_this_device)).isChecked());
        dialog.findViewById(R.id.rb_any_device).performClick();
        assertEquals("", new UserDatabaseHelper(app).getCredential().getDeviceId());
    }

    @Test
    public void aDeletedDeviceIsNoLongerListed() {
        ModelLab lab = ModelLab.get(app);
        LoggedInDeviceModel one = new LoggedInDeviceModel();
        one.setDeviceId("device-one");
        lab.saveLoggedInDevice(one);
        LoggedInDeviceModel two = new LoggedInDeviceModel();
        two.setDeviceId("device-two");
        lab.saveLoggedInDevice(two);
        // Deleting one of two saved devices leaves one, and looking up the deleted id gives null.
        lab.deleteLoggedDevice(one);
        assertNull(lab.getLoggedInDevice("device-one"));
        assertEquals(1, lab.getAllLoggedInDevice().size());
    }

    @Test
    public void theAttemptsDialogTakesOnly3To20() {
        // The screen starts at 20 attempts, and the dialog opens with the same value.
        assertEquals("20", text(security, R.id.tv_max_attempt));
        security.findViewById(R.id.ll_max_attempt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText attempts = (EditText) dialog.findViewById(R.id.ed_max_attempt);
        assertEquals("20", attempts.getText().toString());
        // Each refused input with its error: empty, below 3 and above 20.
        String[][] refused = {{"", "Empty"}, {"2", "Must be 3 to 20"}, {"21", "Must be 3 to 20"}};
        for (String[] r : refused) {
            attempts.setText(r[0]);
            dialog.findViewById(R.id.btn_ok_maxatt_dilog).performClick();
            assertEquals(r[1], String.valueOf(attempts.getError()));
            // The error is cleared between the two checks, so the second one proves Done sets it
            // again.
            attempts.setError(null);
            attempts.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(r[1], String.valueOf(attempts.getError()));
        }
        assertTrue(dialog.isShowing());
        // 3 is accepted through the OK button and 20 through Done below, so both ends of the range
        // are accepted.
        attempts.setText("3");
        dialog.findViewById(R.id.btn_ok_maxatt_dilog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, preferences.getMaxAttempts());
        assertEquals("3", text(security, R.id.tv_max_attempt));

        security.findViewById(R.id.ll_max_attempt).performClick();
        dialog = ShadowDialog.getLatestDialog();
        attempts = (EditText) dialog.findViewById(R.id.ed_max_attempt);
        attempts.setText("20");
        attempts.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals(20, preferences.getMaxAttempts());
        assertEquals("20", text(security, R.id.tv_max_attempt));
    }
}
