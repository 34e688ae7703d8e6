/*
 * Checks the navigation drawer and the help screens it opens, feedback, FAQs, contact us and
 * About, plus MainActivity's check for a newer version. Network access is replaced once per JVM by
 * an https handler that answers only the update host, with the body read from a system property
 * the tests set and clear. Each test starts from a fresh signed-up MainActivity; the update tests
 * destroy it and build a new one while a blocking AsyncTask holds back background work until the
 * activity is set up. Mail actions are checked through mailIn, which unwraps the chooser the
 * screen started.
 */
package com.galtato;

import static com.galtato.TestSupport.open;
import static com.galtato.TestSupport.shows;
import static com.galtato.TestSupport.text;
import static com.galtato.TestSupport.visible;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The drawer, feedback, FAQs, contact us, About and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The update file that the test serves at MainActivity's address, when set. */
    private static final String UPDATE_FILE = "safewallet.test.update";

    private ActivityController<MainActivity> main;

    /** Serves MainActivity's update address from UPDATE_FILE, with no network. */
    @BeforeClass
    public static void serveTheUpdateFile() {
        // The stream handler factory can be set only once per JVM, and system properties are
        // JVM-wide, so this property records that an earlier run already set it.
        if (System.getProperty("safewallet.test.handler") != null) {
            return;
        }
        System.setProperty("safewallet.test.handler", "set");
        // Returning null for any protocol but https leaves the default handlers in place for
        // those.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public InputStream getInputStream() throws IOException {
                        String file = System.getProperty(UPDATE_FILE);
                        // Any other host, or no update text set, fails as a missing file, which
                        // the no-file test relies on.
                        if (!url.getHost().equals("update-host.example") || file == null) {
                            throw new FileNotFoundException(url.toString());
                        }
                        return new ByteArrayInputStream(file.getBytes("UTF-8"));
                    }

                    // No real connection exists; the body comes only from getInputStream.
                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        main = TestSupport.signUp();
    }

    @After
    public void tearDown() {
        // Clearing the update text keeps one test's reply from reaching the next test's activity.
        System.clearProperty(UPDATE_FILE);
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndClosesTheDrawer() {
        // Drawer items and the screens they must start, paired by index.
        int[] items = {R.id.change_password, R.id.backup, R.id.security, R.id.sendFeedback, R.id.faqs, R.id.contact_us, R.id.about};
        Class<?>[] screens = {ChangePasswordActivity.class, BackupActivity.class, SecurityActivity.class, FeedbackActivity.class,
                FaqsActivity.class, ContactUsActivity.class, AboutActivity.class};
        DrawerLayout drawer = (DrawerLayout) main.get().findViewById(R.id.drawerLayout);
        for (int i = 0; i < items.length; i++) {
            // Opening without animation makes the drawer open at once, so it can be checked before
            // the item is picked.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
            // The drawer closes with an animation; 100 steps of 10 ms each give one second of
            // main-loop time, and computeScroll advances the drawer's scroller on each step.
            for (int frame = 0; frame < 100; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                drawer.computeScroll();
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void feedbackSendsTheAnswersInTheirOrder() {
        FeedbackActivity feedback = open(main, R.id.sendFeedback, FeedbackActivity.class).get();
        assertTrue(visible(feedback, R.id.ll_intro_feedback));
        // The intro shows for a time; three seconds later it is hidden and the yes and no buttons
        // lead on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(visible(feedback, R.id.ll_intro_feedback));
        feedback.findViewById(R.id.btn_yes).performClick();
        assertTrue(visible(feedback, R.id.ll_screen2_likeMost_fBack));
        ((CheckBox) feedback.findViewById(R.id.cb_like_Speed)).setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.cb_like_stability)).setChecked(true);
        feedback.findViewById(R.id.btn_next_like).performClick();
        assertTrue(visible(feedback, R.id.ll_screen3_write_fBack));
        TestSupport.type(feedback, R.id.ed_write_feedback, "Keep it simple.");
        feedback.findViewById(R.id.ll_finish_send).performClick();

        Intent email = mailIn(feedback);
        assertArrayEquals(new String[]{"team@appmail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("SafeWallet Feedback " + PhoneResources.getPhoneDetalis(feedback), email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject ends with version 1.0 and code 1, the same version the update tests treat as
        // the current one.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(", 1.0 (1) ]"));
        assertEquals("Is this App Helpful? \nYes, It is helpful.  \n\nI like following features :- \n Stability, Speed,"
                + "\n \n My Advice:- \nKeep it simple.", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackNoLeadsToTheBotherChecklistWhereOtherTakesText() {
        FeedbackActivity feedback = open(main, R.id.sendFeedback, FeedbackActivity.class).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        feedback.findViewById(R.id.btn_no).performClick();
        assertTrue(visible(feedback, R.id.ll_screen2_bother_fBack));
        assertFalse(visible(feedback, R.id.ll_screen2_likeMost_fBack));
        // Checking Other shows the text field for a written problem and unchecking hides it again.
        CheckBox other = (CheckBox) feedback.findViewById(R.id.cb_bother_other);
        other.setChecked(true);
        assertTrue(visible(feedback, R.id.til_write_prob));
        other.setChecked(false);
        assertFalse(visible(feedback, R.id.til_write_prob));
        other.setChecked(true);
        ((CheckBox) feedback.findViewById(R.id.cb_bother_confusing)).setChecked(true);
        TestSupport.type(feedback, R.id.ed_write_problem, "Too few types");
        feedback.findViewById(R.id.btn_bother_next).performClick();
        feedback.findViewById(R.id.ll_finish_send).performClick();
        // The typed text stands in the list where the Other choice is, after Confusing to use, and
        // the advice part is empty.
        assertEquals("Is this App Helpful? \nNo, It is . \n\nFollowing problems bother me :- \n Confusing to use, Too few types."
                + "\n \n My Advice:- \n", mailIn(feedback).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void faqsShowEachQuestionWithItsAnswer() {
        FaqsActivity faqs = open(main, R.id.faqs, FaqsActivity.class).get();
        // Each FAQ string holds a question and its answer joined by >, which is how the row's two
        // texts are compared.
        String[] entries = faqs.getResources().getStringArray(R.array.Faqs);
        RecyclerView list = (RecyclerView) faqs.findViewById(R.id.recycleViewFaqs);
        assertEquals(entries.length, list.getAdapter().getItemCount());
        for (int i = 0; i < entries.length; i++) {
            // Rows exist only for positions laid out on screen, so each position is scrolled to
            // and the loop idled before its holder is looked up.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(entries[i], text(row, R.id.tv_question) + ">" + text(row, R.id.tv_answer));
        }
    }

    @Test
    public void contactUsCallsOrMailsTheSupport() {
        ContactUsActivity contact = open(main, R.id.contact_us, ContactUsActivity.class).get();
        contact.findViewById(R.id.ll_call_us).performClick();
        // Calling toasts and starts a dial intent for the support number rather than placing the
        // call.
        assertEquals("Calling..", ShadowToast.getTextOfLatestToast());
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+10000000000"), dial.getData());

        contact.findViewById(R.id.ll_send_email).performClick();
        Intent email = mailIn(contact);
        assertArrayEquals(new String[]{"support@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("SafeWallet Help [ "));
        // The help subject carries the device model and Android version.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(android.os.Build.MODEL + ",Android - "));
    }

    @Test
    public void aboutShowsItsTitleAndText() {
        AboutActivity about = open(main, R.id.about, AboutActivity.class).get();
        assertEquals("About", about.getSupportActionBar().getTitle());
        assertTrue(shows(about, "SafeWallet"));
    }

    @Test
    public void theUpdateDialogShowsWhenTheVersionDiffers() throws Exception {
        // A higher version code with compulsory y gives a dialog that cannot be cancelled.
        Dialog dialog = startWithUpdateFile("{\"versionCode\":\"2\",\"versionName\":\"1.1\",\"compulsory\":\"y\"}");
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Install now closes the dialog and opens the store page for the app's package.
        dialog.findViewById(R.id.btn_install_now).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.galtato"), store.getData());

        // The same version code 1 as the no-dialog case, but name 1.1 instead of 1.0, still shows
        // the dialog, and compulsory n makes it cancellable.
        dialog = startWithUpdateFile("{\"versionCode\":\"1\",\"versionName\":\"1.1\",\"compulsory\":\"n\"}");
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void noUpdateDialogForTheSameVersionOrNoFile() throws Exception {
        // No dialog for the current version, for an empty object, for no file at all, or when the
        // activity has finished before the reply.
        assertNull(startWithUpdateFile("{\"versionCode\":\"1\",\"versionName\":\"1.0\",\"compulsory\":\"y\"}"));
        assertNull(startWithUpdateFile("{}"));
        assertNull(startWithUpdateFile(null));
        assertNull(startWithUpdateFile("{\"versionCode\":\"2\",\"versionName\":\"1.1\",\"compulsory\":\"y\"}", true));
    }

    private Dialog startWithUpdateFile(String file) throws Exception {
        return startWithUpdateFile(file, false);
    }

    /**
     * Starts the list again with this update file served, and returns the dialog it shows; the
     * reply waits behind a task, and when leave is set, the user leaves the list before it arrives.
     */
    private Dialog startWithUpdateFile(String file, boolean leave) throws Exception {
        // The old activity is destroyed and the dialog record cleared, so getLatestDialog returns
        // null unless the new activity shows one.
        main.pause().stop().destroy();
        ShadowDialog.reset();
        if (file != null) {
            System.setProperty(UPDATE_FILE, file);
        } else {
            System.clearProperty(UPDATE_FILE);
        }
        final CountDownLatch reply = new CountDownLatch(1);
        // AsyncTask.execute runs tasks one at a time, so this task holds any task queued after it
        // through execute until the latch is released.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    reply.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return null;
            }
        }.execute();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Finishing here happens before the reply can be read, for the case where the user leaves
        // first.
        if (leave) {
            main.get().finish();
        }
        // Releases the blocking task so queued work can run, then waits for all background tasks
        // before the dialog is read.
        reply.countDown();
        TestSupport.finishBackgroundTasks();
        return ShadowDialog.getLatestDialog();
    }

    /** The e-mail in the mail chooser that the activity started. */
    private static Intent mailIn(Activity activity) {
        // The started intent must be a chooser wrapping an ACTION_SEND with the message/rfc822
        // type, and the inner intent is returned for its extras.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        return email;
    }
}
