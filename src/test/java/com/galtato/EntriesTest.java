/*
 * Drives MainActivity's list and EditFieldActivity under Robolectric after a fresh sign-up,
 * checking what the list shows and what the database holds after each add, edit or delete, and
 * when the first-run tips appear. Each test starts from TestSupport.reset and a newly signed-up
 * MainActivity held in main. Tests open the editor from the floating button or a list row, take
 * the started editor with next, and return through backToList before reading the list again.
 * Stored rows are read back through UserDatabaseHelper, and in one case decrypted with the test
 * password, to compare the saved text with what was typed.
 */
package com.galtato;

import static com.galtato.TestSupport.addEntry;
import static com.galtato.TestSupport.idle;
import static com.galtato.TestSupport.menuView;
import static com.galtato.TestSupport.next;
import static com.galtato.TestSupport.rows;
import static com.galtato.TestSupport.shows;
import static com.galtato.TestSupport.text;
import static com.galtato.TestSupport.type;
import static com.galtato.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The list, adding, editing and deleting an entry, and the first-run tutorial tips. */
@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    /**
     * Field ids for each entry type, in the order values are typed and compared; the i-th value
     * passed to addEntry or checked with text goes to the i-th id here.
     */
    private static final int[] EMAIL_PASS = {R.id.ed_email_phone, R.id.ed_password};
    /**
     * Card fields in entry order: number, name, CVV, month, year and PIN, which is also the order
     * of the comma-separated values stored for a card.
     */
    private static final int[] CARD = {R.id.ed_card_number, R.id.ed_name_on_card, R.id.ed_cvv_number, R.id.ed_month, R.id.ed_year, R.id.ed_atm_pin};
    private static final int[] NOTE = {R.id.ed_title, R.id.ed_body};

    /**
     * Preferences are read through the same application the activities use, so flags the tips set
     * and passwords stored in the tests are visible here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceSafeWallet preferences = new PreferenceSafeWallet(app);
    /**
     * Reassigned in setUp and again in the tutorial test, which destroys the first activity and
     * builds a new one.
     */
    private ActivityController<MainActivity> main;

    /**
     * Every test begins with a signed-up account and an empty list, which is why a single added
     * entry is the only row later.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
        main = TestSupport.signUp();
    }

    /**
     * The tall screen qualifier gives the list room to lay out all six rows, so getChildAt can
     * reach each one.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void theListShowsEveryEntryNewestFirstWithItsIconAndLines() {
        // Entries are added oldest first; the list is expected to show them in reverse, so the
        // note added last leads.
        addEntry(main, R.id.imageButton_facebook, EMAIL_PASS, "fb@mail.example", "fbPass");
        addEntry(main, R.id.imageButton_linkedin, EMAIL_PASS, "in@mail.example", "inPass");
        addEntry(main, R.id.imageButton_twitter, EMAIL_PASS, "tw@mail.example", "twPass");
        addEntry(main, R.id.imageButton_email, EMAIL_PASS, "me@mail.example", "mailPass");
        addEntry(main, R.id.imageButton_card, CARD, "4111222233334444", "A Holder", "123", "12", "2030", "9876");
        addEntry(main, R.id.imageButton_title_body, NOTE, "Locker", "Number 12");

        // The note row shows its title and body with an empty third text, and the card row shows
        // only its number and holder, not CVV, date or PIN.
        assertEquals("[Locker|Number 12|, Atm Card|4111222233334444|A Holder, Email|me@mail.example|mailPass, "
                + "Twitter|tw@mail.example|twPass, LinkedIn|in@mail.example|inPass, Facebook|fb@mail.example|fbPass]",
                rows(main.get()).toString());
        // Icons in list order, newest first, matching the rows above one to one.
        int[] icons = {R.drawable.write_96, R.drawable.debit_card_96, R.drawable.email_98, R.drawable.twitter_98, R.drawable.linkedin_98, R.drawable.facebook_98};
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recycleView);
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.imgview_icon_cardView);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The drawer header shows the e-mail used at sign-up.
        View header = ((android.support.design.widget.NavigationView) main.get().findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(TestSupport.EMAIL, text(header, R.id.tvTitleContent));
    }

    @Test
    public void addingStoresTheEntryEncryptedAtTheTopOfTheList() throws Exception {
        main.get().findViewById(R.id.fab).performClick();
        ActivityController<EditFieldActivity> controller = next(main, EditFieldActivity.class);
        EditFieldActivity editor = controller.get();
        // A new entry opens with only the type icons showing; no field group appears until a type
        // is chosen.
        assertTrue(visible(editor, R.id.ll_img_icons));
        assertFalse(visible(editor, R.id.ll_email_pass) || visible(editor, R.id.ll_card) || visible(editor, R.id.ll_title_body));
        editor.findViewById(R.id.imageButton_card).performClick();
        assertTrue(visible(editor, R.id.ll_card));
        // The CVV is left empty and the month typed as a single digit, to check how both are
        // stored and shown again.
        String[] parts = {"4111222233334444", "A Holder", "", "7", "2030", "9876"};
        for (int i = 0; i < CARD.length; i++) {
            type(editor, CARD[i], parts[i]);
        }
        ((EditText) editor.findViewById(R.id.ed_atm_pin)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Pressing Done on the last card field saves, toasts and finishes the editor without using
        // the menu.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        TestSupport.backToList(controller, main);
        assertEquals("[Atm Card|4111222233334444|A Holder]", rows(main.get()).toString());

        // Exactly one row must exist, holding the encrypted text and its type tag.
        Cursor row = new UserDatabaseHelper(app).getReadableDatabase().rawQuery("select user_content, content_Tag from contents", null);
        assertTrue(row.moveToFirst());
        assertEquals("04", row.getString(1));
        // The stored value joins the card fields with commas: the empty CVV is stored as the text
        // null and month 7 as 07.
        assertEquals("4111222233334444,A Holder,null,07,2030,9876", AESHelper.decrypt(TestSupport.PASSWORD, row.getString(0)));
        assertFalse(row.moveToNext());
        row.close();

        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recycleView);
        list.getChildAt(0).performClick();
        editor = next(main, EditFieldActivity.class).get();
        // On reopening, the CVV shows empty again rather than null, and the month keeps its
        // leading zero.
        String[] shown = {"4111222233334444", "A Holder", "", "07", "2030", "9876"};
        for (int i = 0; i < CARD.length; i++) {
            assertEquals(shown[i], text(editor, CARD[i]));
        }
    }

    @Test
    public void anEntryWithNoTypeOrNoTextIsRefusedAndCancelStoresNothing() {
        main.get().findViewById(R.id.fab).performClick();
        ActivityController<EditFieldActivity> controller = next(main, EditFieldActivity.class);
        EditFieldActivity editor = controller.get();
        // Toasts are counted from here so that Done on a field, which has no text to check, can be
        // counted as showing one too.
        int toasts = ShadowToast.shownToastCount();
        // Menu item 1 saves; with no type chosen it only toasts and leaves the editor open.
        menuView(editor, 1).performClick();
        assertEquals("Select Any Icon", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.ed_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Two toasts so far: one from Save and one from Done on the password field.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        editor.findViewById(R.id.imageButton_facebook).performClick();
        menuView(editor, 1).performClick();
        // With Facebook chosen but both fields empty, Save is refused with this toast.
        assertEquals("All field are Empty.", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.ed_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        editor.findViewById(R.id.imageButton_card).performClick();
        ((EditText) editor.findViewById(R.id.ed_atm_pin)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("All field are Empty.", ShadowToast.getTextOfLatestToast());
        // Five toasts in all: Save and Done before a type, Save and Done with Facebook, and Done
        // on the card PIN.
        assertEquals(toasts + 5, ShadowToast.shownToastCount());
        assertFalse(editor.isFinishing());

        type(editor, R.id.ed_card_number, "4111");
        // Menu item 0 cancels: even with a card number typed, the editor finishes and nothing
        // reaches the list model or the database.
        menuView(editor, 0).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(0, ModelLab.get(app).getAllContent().size());
        assertEquals(0, new UserDatabaseHelper(app).getAllContents().size());
    }

    @Test
    public void editingAnEntryReplacesItAtTheTopOfTheList() {
        // The LinkedIn entry has an empty password, to check that an empty field is shown back as
        // empty.
        addEntry(main, R.id.imageButton_linkedin, EMAIL_PASS, "in@mail.example", "");
        addEntry(main, R.id.imageButton_title_body, NOTE, "Locker", "Number 12");
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recycleView);
        // Row 1 is LinkedIn, as the note was added after it.
        list.getChildAt(1).performClick();
        ActivityController<EditFieldActivity> controller = next(main, EditFieldActivity.class);
        EditFieldActivity editor = controller.get();
        assertTrue(visible(editor, R.id.ll_email_pass));
        assertEquals("in@mail.example", text(editor, R.id.ed_email_phone));
        assertEquals("", text(editor, R.id.ed_password));
        type(editor, R.id.ed_password, "inPass2");
        menuView(editor, 1).performClick();
        TestSupport.backToList(controller, main);

        // After the edit LinkedIn moves above the note, and the database still holds two rows, so
        // the edit replaced the entry rather than adding one.
        assertEquals("[LinkedIn|in@mail.example|inPass2, Locker|Number 12|]", rows(main.get()).toString());
        assertEquals(2, new UserDatabaseHelper(app).getAllContents().size());
        // The edited entry is also first in getAllContents, stored as its fields joined by a
        // comma.
        assertEquals("in@mail.example,inPass2", new UserDatabaseHelper(app).getAllContents().get(0).getmContent());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void commasInAFieldComeBackAsTypedAndSurviveASave() {
        // Every type gets a value with a comma in it, which is also the separator between stored
        // fields.
        addEntry(main, R.id.imageButton_title_body, NOTE, "Bank, main", "Locker 12, row 3");
        // The password holds both a comma and the three characters %2C; both must come back
        // exactly as typed.
        addEntry(main, R.id.imageButton_email, EMAIL_PASS, "me@mail.example", "pa,ss%2C");
        addEntry(main, R.id.imageButton_card, CARD, "4111222233334444", "Holder, A", "123", "12", "2030", "9876");
        assertEquals("[Atm Card|4111222233334444|Holder, A, Email|me@mail.example|pa,ss%2C, Bank, main|Locker 12, row 3|]",
                rows(main.get()).toString());
        // Fields and texts are given in list order: card, e-mail, then note.
        int[][] fields = {CARD, EMAIL_PASS, NOTE};
        String[][] texts = {{"4111222233334444", "Holder, A", "123", "12", "2030", "9876"}, {"me@mail.example", "pa,ss%2C"},
                {"Bank, main", "Locker 12, row 3"}};
        // Each pass opens row i, checks the fields and saves without change, which moves that
        // entry to the top. Trace: card, email, note; saving card keeps it; saving email gives
        // email, card, note; saving note at row 2 gives note, email, card, the final order checked
        // below.
        for (int i = 0; i < fields.length; i++) {
            ((RecyclerView) main.get().findViewById(R.id.recycleView)).getChildAt(i).performClick();
            ActivityController<EditFieldActivity> editor = next(main, EditFieldActivity.class);
            for (int j = 0; j < fields[i].length; j++) {
                assertEquals(texts[i][j], text(editor.get(), fields[i][j]));
            }
            menuView(editor.get(), 1).performClick();
            TestSupport.backToList(editor, main);
        }
        assertEquals("[Bank, main|Locker 12, row 3|, Email|me@mail.example|pa,ss%2C, Atm Card|4111222233334444|Holder, A]",
                rows(main.get()).toString());
    }

    @Test
    public void withoutTheKeyNothingStoredIsOverwritten() throws Exception {
        addEntry(main, R.id.imageButton_title_body, NOTE, "Locker", "Number 12");
        UserDatabaseHelper helper = new UserDatabaseHelper(app);
        // Entry and credential are read while the key is still present, so they can be written
        // back after it is removed.
        ContentModel entry = helper.getAllContents().get(0);
        CredentialModel credential = helper.getCredential();
        // Removes the stored password preference, leaving the helper without the key for the
        // writes below.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().remove(PreferenceSafeWallet.PASSWORD).commit();
        entry.setmContent("Locker,Number 13");
        helper.updateContent(entry.getId().toString(), entry);
        helper.updateCredential(credential);
        // Inserting without the key returns -1.
        assertEquals(-1, helper.insertContent(new ContentModel()));

        // With the password stored again, the one row still holds Number 12 and the credential
        // keeps its e-mail, so neither update was written.
        preferences.setPassword(TestSupport.PASSWORD);
        assertEquals(1, helper.getAllContents().size());
        assertEquals("Locker,Number 12", helper.getAllContents().get(0).getmContent());
        assertEquals(TestSupport.EMAIL, helper.getCredential().getEmail());
    }

    @Test
    public void aLongPressDeletesTheEntryFromTheListAndTheDatabase() {
        addEntry(main, R.id.imageButton_facebook, EMAIL_PASS, "fb@mail.example", "fbPass");
        addEntry(main, R.id.imageButton_email, EMAIL_PASS, "me@mail.example", "mailPass");
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recycleView);
        // Row 1 is the Facebook entry, the older of the two.
        list.getChildAt(1).performLongClick();
        // Lets the snackbar that the long press shows appear before its action is looked up.
        idle();
        View delete = main.get().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Delete", text(main.get(), android.support.design.R.id.snackbar_action));
        delete.performClick();
        // Runs the deletion the Delete action posts before the list and database are checked.
        idle();

        // Both the adapter and the database are left with the e-mail entry only.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(EditFieldActivity.EMAIL, ModelLab.get(app).getAllContent().get(0).getContentTag());
        assertEquals(1, new UserDatabaseHelper(app).getAllContents().size());
        assertEquals("me@mail.example,mailPass", new UserDatabaseHelper(app).getAllContents().get(0).getmContent());
    }

    @Test
    public void eachTutorialTipShowsOnceAndGoesAway() {
        // The welcome tip shows on a fresh sign-up and goes away when the floating button is
        // pressed, which records that it was shown.
        assertTrue(shows(main.get(), "Welcome!"));
        main.get().findViewById(R.id.fab).performClick();
        assertFalse(shows(main.get(), "Welcome!"));
        assertTrue(preferences.isShowCaseFloatingIconShown());

        ActivityController<EditFieldActivity> controller = next(main, EditFieldActivity.class);
        EditFieldActivity editor = controller.get();
        // The icon tip shows on the first editor and goes away once a type is picked.
        assertTrue(shows(editor, "Select Any Icon"));
        editor.findViewById(R.id.imageButton_email).performClick();
        assertFalse(shows(editor, "Select Any Icon"));
        type(editor, R.id.ed_email_phone, "me@mail.example");
        // With three password characters the Save tip stays hidden; with four it shows.
        type(editor, R.id.ed_password, "mai");
        assertFalse(shows(editor, "Save!"));
        type(editor, R.id.ed_password, "mail");
        assertTrue(shows(editor, "Save!"));
        assertTrue(preferences.isShowCaseSaveButtonEditActivity());
        // Five seconds of main-loop time pass, after which the Save tip is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(shows(editor, "Save!"));
        menuView(editor, 1).performClick();
        TestSupport.backToList(controller, main);

        // Returning to the list after the first save shows the long-press delete tip, which is
        // gone after four seconds.
        assertTrue(shows(main.get(), "To Delete this Credential,\n Long Press this Credential."));
        assertTrue(preferences.isShowCaseDelete());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shows(main.get(), "To Delete this Credential,\n Long Press this Credential."));

        // A new MainActivity is built after the old one is destroyed; the stored flags keep both
        // tips hidden, and the saved entry is still listed.
        main.pause().stop().destroy();
        main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(shows(main.get(), "Welcome!"));
        main.get().findViewById(R.id.fab).performClick();
        assertFalse(shows(next(main, EditFieldActivity.class).get(), "Select Any Icon"));
        assertNotEquals(0, rows(main.get()).size());
    }
}
