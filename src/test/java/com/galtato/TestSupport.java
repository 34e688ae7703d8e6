package com.galtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests share: a fresh app for each test, a signed-up user, and ways to wait and look. */
class TestSupport {

    static final String EMAIL = "user@mail.example";
    static final String PASSWORD = "Secret#123";

    /**
     * Clears the app's static state, which a new process starts without, and gives the Drive
     * stand-in an empty folder.
     */
    static void reset() {
        newProcess();
        try {
            // A new folder for each test, so a backup left by an earlier test is never found;
            // Drive.folder() reads the property on every call.
            File drive = Files.createTempDirectory("drive").toFile();
            drive.deleteOnExit();
            System.setProperty("safewallet.drive.dir", drive.getPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The app's process ends and a new one starts: the app's static state is gone. */
    static void newProcess() {
        try {
            // These private statics are set by name, so renaming one in the app makes
            // getDeclaredField throw, which surfaces here as an AssertionError.
            setStatic(ModelLab.class, "sContentLab", null);
            setStatic(MyGoogleDriveApi.class, "mGoogleApiClient", null);
            setStatic(MyGoogleDriveApi.class, "mConnCBs", null);
            setStatic(MyGoogleDriveApi.class, "isFileDownloade", false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new install on the same phone: no preferences, no database, a new process. */
    static void wipeAppData() {
        Application app = RuntimeEnvironment.getApplication();
        // commit(), not apply(), so the clear is written before the database goes and the next
        // test starts from empty preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.deleteDatabase(UserDatabaseHelper.DB_NAME);
        newProcess();
    }

    /** Picks a drawer item of the list and returns the screen it opens. */
    static <T extends Activity> ActivityController<T> open(ActivityController<MainActivity> main, int itemId, Class<T> type) {
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // next() checks that the item started this class and leaves the list stopped.
        return next(main, type);
    }

    /** Backs the database up from the drawer's Backup screen and closes the list. */
    static void backUp(final ActivityController<MainActivity> main) throws Exception {
        ActivityController<BackupActivity> backup = open(main, R.id.backup, BackupActivity.class);
        backup.get().findViewById(R.id.ll_backup_now).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The backup counts as done once a Drive id is stored; null is only the default
                // for a missing key.
                return PreferenceManager.getDefaultSharedPreferences(main.get()).getString(MyGoogleDriveApi.DRIVE_ID, null) != null;
            }
        });
        // next() in open() left the list stopped, unless it finished, so destroy() alone ends it.
        backup.pause().stop().destroy();
        main.destroy();
    }

    /** On a new install, connects and restores the Drive backup: the login form comes back. */
    static ActivityController<LogInOrSignUpActivity> restore() throws Exception {
        final ActivityController<LogInOrSignUpActivity> login = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup();
        login.get().findViewById(R.id.rb_always1).performClick();
        login.get().findViewById(R.id.btn_alreadyhv_acnt).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the sign-in button until it is enabled, for at most the 20 s of waitFor.
                return login.get().findViewById(R.id.btn_sign_or_sighnup).isEnabled();
            }
        });
        return login;
    }

    /** Logs in with these credentials from the login form. */
    static void logIn(Activity login, String email, String password) {
        type(login, R.id.ed_signup_email, email);
        type(login, R.id.ed_signup_password, password);
        login.findViewById(R.id.btn_sign_or_sighnup).performClick();
        // Runs what the click posted to the main thread, so the next screen is started before the
        // caller looks.
        idle();
    }

    /** The texts of the list's rows, a row's lines joined by '|'. */
    static java.util.List<String> rows(MainActivity main) {
        // Advances the clock 50 ms, so posts delayed by up to that much run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycleView);
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Only rows laid out as children are read, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row titled A with lines b and c gives "A|b|c".
            rows.add(text(row, R.id.tvTitleContent) + "|" + text(row, R.id.tv_firstLine_cardView) + "|" + text(row, R.id.tv_second_cardview));
        }
        return rows;
    }

    /**
     * A null receiver because the field is static; setAccessible because it is private.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Signs a new user up from the launcher activity and returns the list it opens. */
    static ActivityController<MainActivity> signUp() {
        ActivityController<LogInOrSignUpActivity> login = Robolectric.buildActivity(LogInOrSignUpActivity.class).setup();
        LogInOrSignUpActivity activity = login.get();
        activity.findViewById(R.id.rb_always1).performClick();
        activity.findViewById(R.id.btn_new_user).performClick();
        type(activity, R.id.ed_signup_email, EMAIL);
        type(activity, R.id.ed_signup_password, PASSWORD);
        type(activity, R.id.ed_signup_confirm_pswrd, PASSWORD);
        activity.findViewById(R.id.btn_sign_or_sighnup).performClick();
        return next(login, MainActivity.class);
    }

    /** Closes the finished activity and starts the one it started, of the given class. */
    static <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from, Class<T> type) {
        // Null when nothing was started, which fails below with a NullPointerException rather than
        // at the assert.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A finishing activity is destroyed; one that stays is only stopped, as under the new
        // screen, so backToList can restart it later.
        if (from.get().isFinishing()) {
            from.pause().stop().destroy();
        } else {
            from.pause().stop();
        }
        // The same intent, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Adds an entry through the + button: taps the type's icon, fills the fields, saves. */
    static void addEntry(ActivityController<MainActivity> main, int iconId, int[] fieldIds, String... texts) {
        main.get().findViewById(R.id.fab).performClick();
        ActivityController<EditFieldActivity> editor = next(main, EditFieldActivity.class);
        editor.get().findViewById(iconId).performClick();
        // texts pairs with fieldIds by index: fewer texts than ids throws, and extra texts are
        // ignored.
        for (int i = 0; i < fieldIds.length; i++) {
            type(editor.get(), fieldIds[i], texts[i]);
        }
        menuView(editor.get(), 1).performClick();
        backToList(editor, main);
    }

    /** Closes the finished editor and brings the list back. */
    static void backToList(ActivityController<EditFieldActivity> editor, ActivityController<MainActivity> main) {
        editor.pause().stop().destroy();
        // next() left the list stopped, so it restarts before resuming, as when the editor closes
        // over it.
        main.restart().resume();
        idle();
    }

    /** The action view of the editor's toolbar item at this position: 0 cancel, 1 save. */
    static View menuView(EditFieldActivity editor, int position) {
        return ((Toolbar) editor.findViewById(R.id.toolbarEditField)).getMenu().getItem(position).getActionView();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Null when the field shows no error.
     */
    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is no TextView, and NullPointerException if the id
        // isn't found.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the background work has made the condition true. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock time, since the background threads run in real time: a 20 s limit, checked
        // every 20 ms; fail() throws and so ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            // Results that background threads posted to the main thread run only when it is idled.
            idle();
        }
    }

    /**
     * Runs the main thread until the app's queued background tasks are done: AsyncTasks run one
     * after another, and a task may queue another, so two empty tasks are queued behind them.
     */
    static void finishBackgroundTasks() throws Exception {
        // execute() uses the serial executor, so a probe's onPostExecute comes after every task
        // queued before it; the second probe also covers a task that one of those queued.
        for (int i = 0; i < 2; i++) {
            // An array, so the anonymous class can set the flag.
            final boolean[] done = {false};
            new android.os.AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    done[0] = true;
                }
            }.execute();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done[0];
                }
            });
        }
    }

    /** Whether a shown view of the activity's window, or of a dialog's, shows this text. */
    static boolean shows(View root, String text) {
        // A hidden parent hides its children, so the search stops there.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Whole-text match only: "Save" does not match "Save now".
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Whether the view and every view around it are visible, shown on screen or not. */
    static boolean visible(Activity activity, int id) {
        // Climbs until a parent is no View, as above the decor view.
        for (View view = activity.findViewById(id); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
