/*
 * Checks the backup screen, the automatic backup choice and MyService against a Drive folder on
 * local disk, named by the safewallet.drive.dir system property. Each test starts signed up with
 * MainActivity open. Background uploads are awaited with waitFor on a condition such as the stored
 * drive id. entriesInBackup then opens the uploaded file as SQLite to count its rows.
 */
package com.galtato;

import static com.galtato.TestSupport.idle;
import static com.galtato.TestSupport.open;
import static com.galtato.TestSupport.shows;
import static com.galtato.TestSupport.text;
import static com.galtato.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Backing up now, deleting the backup, the offline dialog and the automatic backup. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceSafeWallet preferences = new PreferenceSafeWallet(app);
    /**
     * These are the default shared preferences, where the presence of MyGoogleDriveApi.DRIVE_ID
     * marks an uploaded backup.
     */
    private final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestSupport.reset();
        main = TestSupport.signUp();
    }

    /**
     * Backs up twice and then deletes. The second upload must keep the same drive id and hold both
     * entries, and the delete empties the folder.
     */
    @Test
    public void backUpNowWritesTheDatabaseToDriveAndDeleteRemovesIt() throws Exception {
        TestSupport.addEntry(main, R.id.imageButton_facebook, new int[]{R.id.ed_email_phone, R.id.ed_password}, "fb@mail.example", "fbPass");
        ActivityController<BackupActivity> controller = open(main, R.id.backup, BackupActivity.class);
        BackupActivity backup = controller.get();
        // No backup has run yet, so the last-backup text is empty.
        assertEquals("", text(backup, R.id.tv_last_backup));
        backup.findViewById(R.id.ll_backup_now).performClick();
        waitFor(driveIdStored(true));
        // Kept to prove that the second backup replaces the same Drive file rather than adding
        // another.
        String driveId = sharedPreferences.getString(MyGoogleDriveApi.DRIVE_ID, null);
        assertEquals(1, entriesInBackup());
        assertNotEquals("", preferences.getLastBackup());

        // The backup screen is closed and MainActivity brought back so another entry can be added.
        controller.pause().stop().destroy();
        main.restart().resume();
        TestSupport.addEntry(main, R.id.imageButton_email, new int[]{R.id.ed_email_phone, R.id.ed_password}, "me@mail.example", "mailPass");
        // Clearing the last-backup time lets the wait below tell when the second backup has
        // finished.
        preferences.setLastBackup("");
        controller = open(main, R.id.backup, BackupActivity.class);
        backup = controller.get();
        backup.findViewById(R.id.ll_backup_now).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !preferences.getLastBackup().isEmpty();
            }
        });
        assertEquals(driveId, sharedPreferences.getString(MyGoogleDriveApi.DRIVE_ID, null));
        assertEquals(2, entriesInBackup());

        backup.findViewById(R.id.ll_delete_backup_database).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(warning.getWindow().getDecorView(), "Warning"));
        // The negative button keeps the backup and only shows "Discarded".
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Discarded", ShadowToast.getTextOfLatestToast());
        assertEquals(2, entriesInBackup());
        backup.findViewById(R.id.ll_delete_backup_database).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the drive id to be removed, the sign that the delete has finished.
        waitFor(driveIdStored(false));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // The local Drive folder has no files left, metadata included.
        assertEquals(0, new File(System.getProperty("safewallet.drive.dir")).list().length);
        assertNotEquals("", preferences.getLastDeleted());
    }

    /**
     * With the local database file deleted, a second backup must leave both the earlier Drive copy
     * and the empty last-backup time untouched.
     */
    @Test
    public void aBackupWithoutTheLocalDatabaseKeepsTheDriveCopy() throws Exception {
        TestSupport.addEntry(main, R.id.imageButton_facebook, new int[]{R.id.ed_email_phone, R.id.ed_password}, "fb@mail.example", "fbPass");
        BackupActivity backup = open(main, R.id.backup, BackupActivity.class).get();
        backup.findViewById(R.id.ll_backup_now).performClick();
        waitFor(driveIdStored(true));
        preferences.setLastBackup("");
        app.deleteDatabase(UserDatabaseHelper.DB_NAME);
        backup.findViewById(R.id.ll_backup_now).performClick();
        // Nothing observable changes here, so the test lets the background tasks finish instead of
        // polling.
        TestSupport.finishBackgroundTasks();
        assertEquals(1, entriesInBackup());
        assertEquals("", preferences.getLastBackup());
    }

    @Test
    public void backUpNowWithoutAConnectionSaysSo() {
        // Automatic backup is turned off and Drive disconnected, so the click meets no connection.
        preferences.setAutomaticBackup(PreferenceSafeWallet.NEVER_BACKUP);
        MyGoogleDriveApi.disconnect();
        open(main, R.id.backup, BackupActivity.class).get().findViewById(R.id.ll_backup_now).performClick();
        assertEquals("Not connected to Google Drive", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The no-connection dialog stays up while retry finds no network, then closes and connects
     * Drive once the network is back.
     */
    @Test
    public void offlineTheBackupScreenAsksToRetryAndConnectsOnceOnline() {
        preferences.setAutomaticBackup(PreferenceSafeWallet.NEVER_BACKUP);
        MyGoogleDriveApi.disconnect();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be put back before the second retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(main, R.id.backup, BackupActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "No Internet Connection"));
        dialog.findViewById(R.id.btn_retry).performClick();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.btn_retry).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(MyGoogleDriveApi.isConnected());
    }

    /**
     * Each case sets the automatic backup choice and how many minutes ago the last backup ran,
     * then restarts MainActivity. It expects a Drive connection on start, and MyService started on
     * destroy, only when a backup is due.
     */
    @Test
    public void theListBacksUpAutomaticallyAsOftenAsTheSettingSays() throws Exception {
        // Null minutes means no backup yet, and then "a" still backs up but "h" does not. "h" is
        // due after 61 minutes but not after 59, and "d" after 25 hours but not after 23.
        Object[][] cases = {
                {"a", null, true}, {"n", null, false},
                {"h", null, false}, {"h", 59L, false}, {"h", 61L, true},
                {"d", 23 * 60L, false}, {"d", 25 * 60L, true},
        };
        main.pause().stop().destroy();
        for (Object[] c : cases) {
            shadowOf(app).clearStartedServices();
            preferences.setAutomaticBackup((String) c[0]);
            // The last-backup time is written as yyyy/MM/dd HH:mm:ss, that many minutes before
            // now; for "h" with 61, that is an hour and a minute ago.
            preferences.setLastBackup(c[1] == null ? "" : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis((Long) c[1]))));
            TestSupport.newProcess();
            main = Robolectric.buildActivity(MainActivity.class).setup();
            // The setting and the minutes form the assertion message, so a failure names its case.
            String setting = c[0] + " " + c[1];
            assertEquals(setting, c[2], MyGoogleDriveApi.isConnected());
            main.pause().stop().destroy();
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(setting, c[2], service != null && service.getComponent().getClassName().equals(MyService.class.getName()));
        }
    }

    /**
     * The service that MainActivity starts on destroy uploads the still empty database and stops
     * itself only after 10 seconds. Once destroyed, it leaves Drive disconnected.
     */
    @Test
    public void myServiceUploadsTheDatabaseAndStopsItselfAfterItsDelay() throws Exception {
        main.pause().stop().destroy();
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        waitFor(driveIdStored(true));
        assertEquals(0, entriesInBackup());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(MyGoogleDriveApi.isConnected());
    }

    /**
     * Builds a waitFor condition that holds once the drive id is present when stored is true, or
     * absent when it is false.
     */
    private Callable<Boolean> driveIdStored(final boolean stored) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (sharedPreferences.getString(MyGoogleDriveApi.DRIVE_ID, null) != null) == stored;
            }
        };
    }

    /** The entries in the Drive folder's backup, after checking that it is mydb.db. */
    private int entriesInBackup() throws Exception {
        File drive = new File(System.getProperty("safewallet.drive.dir"));
        // Exactly one metadata file must exist, so a repeated backup that added a second copy
        // fails here.
        File[] metadataFiles = drive.listFiles((dir, name) -> name.endsWith(".properties"));
        assertEquals(1, metadataFiles.length);
        Properties metadata = new Properties();
        try (FileInputStream in = new FileInputStream(metadataFiles[0])) {
            metadata.load(in);
        }
        assertEquals(UserDatabaseHelper.DB_NAME, metadata.getProperty("title"));
        // The uploaded data sits beside its metadata under the same name, without the .properties
        // suffix.
        String data = metadataFiles[0].getPath().replace(".properties", "");
        SQLiteDatabase backup = SQLiteDatabase.openDatabase(data, null, SQLiteDatabase.OPEN_READONLY);
        try {
            // Counts the rows of the contents table in the copy, opened read-only so the check
            // leaves it unchanged.
            return (int) android.database.DatabaseUtils.queryNumEntries(backup, UserDatabaseHelper.TABLE_CONTENTS);
        } finally {
            backup.close();
        }
    }
}
