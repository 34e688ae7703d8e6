/*
 * Lets the user create or edit one stored wallet entry by choosing an entry type, filling that
 * type's fields and saving the result. onCreate reads the content id extra and binds the views
 * through setupId. It then either starts a fresh ContentModel or loads an existing one from
 * ModelLab and fills the matching fields. Icon taps and loaded entries both go through
 * setupLayout, which shows one field group and sets selectedIcon; save then reads only that group,
 * packs it into one comma-separated string and tags it with the type. Saving starts from the
 * toolbar save button or the keyboard DONE action on the password and PIN fields. TourGuide
 * tutorial overlays appear only while the matching PreferenceSafeWallet flags are unset.
 */
package com.galtato;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.UUID;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class EditFieldActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the caller passes the entry id as text; onCreate reads it
     * unconditionally, so a launch without this extra fails at startup.
     */
    public static final String EXTRA_CONTENT_ID = "EditFieldActivity_extra_contact_id";

    /**
     * Type tags written to ContentModel.setContentTag and matched by the string switches in
     * saveSelectedIcon, extractDataAndDisplay and setupLayout. Changing a value stops stored
     * entries carrying the old value from being recognised on load.
     */
    public static final String FACEBOOK = "00";
    public static final String LINKEDIN = "01";
    public static final String TWITTER = "02";
    public static final String EMAIL = "03";
    public static final String CARD = "04";
    public static final String TITLE_BODY = "05";
    public static final String BANK = "6";


    /**
     * The ten input fields across all groups; the empty-input check before saving reads every one
     * of them, whichever group is visible.
     */
    private EditText
            bodyEditText,
            titleEditText,
            emailPhoneEditText,
            passwordEditText,
            cardNumEditText,
            nameOnCardEditText,
            cvvEditText,
            monthEditText,
            yearEditText,
            pinEditText;
    /**
     * Toolbar save action view, assigned only in onCreateOptionsMenu; the save tutorial in
     * setShowCaseSaveToolbar anchors on it.
     */
    ImageView saveButton;

    private LinearLayout
            tapIconLinearLayout,
            selectedIconLinearLayout,
            emailPassLinearLayout,
            cardLinearLayout,
            titleBodyLinearLayout,
            llImgIcons;

    private ImageButton
            imgBtnCard,
            imgBtnEmail,
            imgBtnFacebook,
            imgBtnLinkedIn,
            imgBtnTitleBody,
            imgBtnTwitter;

    private ImageView
            imgViewSelectedIcon;

    /**
     * Model being edited: a new instance for new content, or the instance ModelLab returns for an
     * existing id; save writes its content string and tag before storing it.
     */
    private ContentModel contentModel;
    private PreferenceSafeWallet preferenceSafeWallet;
    private TourGuide mTutorialHandler;
    /**
     * Current entry type tag; null until an icon is tapped or a loaded entry's tag is recognised,
     * and save is refused while it is null.
     */
    private String selectedIcon = null;
    /**
     * Parsed only for existing content and used as the key when updating the stored entry.
     */
    private UUID contentID;
    /**
     * Chooses between add-and-save and update in save().
     */
    private boolean isNewContent = false;
    private String uuidSString;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_field);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarEditField);
        setSupportActionBar(toolbar);

        // The extra is converted with toString, so the id can arrive as any object whose text form
        // is a UUID.
        uuidSString = getIntent().getExtras().get(EXTRA_CONTENT_ID).toString();
        preferenceSafeWallet = new PreferenceSafeWallet(this);
        mActivity = this;

        // Listeners and loading run only when every view lookup and cast in setupId completed.
        if (setupId()) {
            // When the passed id equals this fixed string, the screen starts an empty entry that
            // save() later adds; any other text must parse as a UUID and names an existing entry.
            if (uuidSString.equals("00000000-0000-0000-0000-000000000000")) {
                contentModel = new ContentModel();
                isNewContent = true;

            } else {
                isNewContent = false;
                contentID = UUID.fromString(uuidSString);
                // Loading switches the layout to the stored type and fills its fields before the
                // listeners are attached.
                contentModel = ModelLab.get(getApplicationContext()).getContent(contentID);
                extractDataAndDisplay();
            }
            // Listeners are attached after any loaded values have been set, so filling the fields
            // here does not run the tutorial text watchers.
            imgBtnListener();
            editTextListener();

            // The icon-selection tutorial runs for new and existing entries alike until
            // resetEditText records that an icon has been tapped.
            if (!preferenceSafeWallet.isShowCaseSelectionIcon()) {
                setShowCaseSelectIcons();
            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_demo_main, menu);

        // Relies on the menu order: index 0 is cancel and index 1 is save, and both items must
        // have ImageView action views for the casts to succeed.
        MenuItem saveMenuItem = menu.getItem(1);
        MenuItem cancelMenuItem = menu.getItem(0);
        ImageView cancelButton = (ImageView) cancelMenuItem.getActionView();
        saveButton = (ImageView) saveMenuItem.getActionView();

        // Converts 5 dp to pixels with the display density, for example 5 × 2.0 = 10 px padding on
        // a density-2 screen.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        int pixels = (int) (5 * scale);
        saveButton.setPadding(pixels, pixels, pixels, pixels);
        cancelButton.setPadding(pixels, pixels, pixels, pixels);
        saveButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.save));
        cancelButton.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.cancel));

        // Tapping save also marks the save-button tutorial as seen, even when validation then
        // refuses to save.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceSafeWallet.setShowcaseSaveButtonEdutFieldActivity(true);
                // First requires a chosen type, then requires at least one non-empty field among
                // all ten; only then does save() run, so hidden fields count toward the check.
                if (selectedIcon == null) {
                    Toast.makeText(EditFieldActivity.this, "Select Any Icon", Toast.LENGTH_SHORT).show();
                } else if (bodyEditText.getText().toString()
                        .length() == 0
                        && titleEditText.getText().toString()
                        .length() == 0
                        && emailPhoneEditText.getText().toString()
                        .length() == 0
                        && passwordEditText.getText().toString()
                        .length() == 0
                        && cardNumEditText.getText().toString()
                        .length() == 0
                        && nameOnCardEditText.getText().toString()
                        .length() == 0
                        && cvvEditText.getText().toString()
                        .length() == 0
                        && monthEditText.getText().toString()
                        .length() == 0
                        && yearEditText.getText().toString()
                        .length() == 0
                        && pinEditText.getText().toString()
                        .length() == 0) {
                    Toast.makeText(EditFieldActivity.this, "All field are Empty.", Toast.LENGTH_SHORT).show();
                } else {
                    save();
                }
            }
        });
        // Cancel closes the screen without writing anything to the model or store.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return true;
    }

    /**
     * Writes the visible group into contentModel via saveSelectedIcon, stores it, then closes the
     * screen. A new entry is added and saved through ModelLab; an existing one is updated under
     * its original id string.
     */
    private void save() {
        MyMessage.Log("EditFieldActivity 119");
        saveSelectedIcon();
        if (isNewContent) {
            ModelLab.get(getApplicationContext()).addContent(contentModel);
            ModelLab.get(getApplicationContext()).saveContent(contentModel);
        } else {
            ModelLab.get(getApplicationContext()).updateContent(contentID.toString(), contentModel);
        }
        Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Stores "email,password" after trimming and encoding each part; an empty part becomes the
     * placeholder from emptyToNull, so the string always has two tokens. Example: email "a,b" and
     * an empty password give "a%2Cb,null".
     */
    private void saveEmailPass() {
        String email = emailPhoneEditText.getText().toString().trim();
        email = emptyToNull(email);

        String pass = passwordEditText.getText().toString().trim();
        pass = emptyToNull(pass);

        contentModel.setmContent(email + "," + pass);
    }

    /**
     * Stores six comma-separated parts in the fixed order number, name, CVV, month, year, PIN,
     * which extractCard reads back only when exactly six tokens are present.
     */
    private void saveCard() {
        String cardNumber = cardNumEditText.getText().toString().trim();
        cardNumber = emptyToNull(cardNumber);


        String nameCard = nameOnCardEditText.getText().toString().trim();
        nameCard = emptyToNull(nameCard);

        String cvv = cvvEditText.getText().toString().trim();
        cvv = emptyToNull(cvv);

        String month = monthEditText.getText().toString().trim();
        month = emptyToNull(month);
        String year = yearEditText.getText().toString().trim();
        year = emptyToNull(year);

        // A one-character month is left-padded, so "7" is stored as "07" while "12" is kept. An
        // empty month has already become the four-character placeholder and is not padded.
        if (month.length() < 2) {
            month = "0" + month;
        }

        String pin = pinEditText.getText().toString().trim();
        pin = emptyToNull(pin);

        contentModel.setmContent(cardNumber + "," + nameCard +
                "," + cvv + "," + month + "," + year + "," + pin);

    }

    /**
     * Stores "title,body", each part trimmed and encoded, which extractTitleBody splits back into
     * two fields.
     */
    private void saveTitleBody() {
        String title = titleEditText.getText().toString().trim();
        title = emptyToNull(title);
        String body = bodyEditText.getText().toString().trim();
        body = emptyToNull(body);

        contentModel.setmContent(title + "," + body);
    }

    /**
     * Dispatches on selectedIcon: the four credential types share the email/password format, card
     * and title/body have their own. The content is written first, then the tag. A tag matching no
     * case writes nothing.
     */
    private void saveSelectedIcon() {

        if (selectedIcon != null) {
            switch (selectedIcon) {
                case FACEBOOK:
                    saveEmailPass();
                    contentModel.setContentTag(FACEBOOK);
                    break;
                case LINKEDIN:
                    saveEmailPass();
                    contentModel.setContentTag(LINKEDIN);
                    break;
                case TWITTER:
                    saveEmailPass();
                    contentModel.setContentTag(TWITTER);
                    break;
                case EMAIL:
                    saveEmailPass();
                    contentModel.setContentTag(EMAIL);
                    break;
                case CARD:
                    saveCard();
                    contentModel.setContentTag(CARD);
                    break;
                case TITLE_BODY:
                    saveTitleBody();
                    contentModel.setContentTag(TITLE_BODY);
                    break;
            }
        }
    }

    /**
     * Shows the group for the stored tag and fills its fields from the content string; a null or
     * unrecognised tag leaves the icon picker showing and selectedIcon null.
     */
    private void extractDataAndDisplay() {
        if (contentModel.getContentTag() != null) {
            switch (contentModel.getContentTag()) {
                case FACEBOOK:
                    setupLayout(contentModel.getContentTag());

                    extractEmailPass();
                    break;
                case LINKEDIN:
                    setupLayout(contentModel.getContentTag());

                    extractEmailPass();
                    break;
                case TWITTER:
                    setupLayout(contentModel.getContentTag());

                    extractEmailPass();
                    break;
                case EMAIL:
                    setupLayout(contentModel.getContentTag());

                    extractEmailPass();
                    break;
                case CARD:
                    setupLayout(contentModel.getContentTag());

                    extractCard();
                    break;
                case TITLE_BODY:
                    setupLayout(contentModel.getContentTag());

                    extractTitleBody();
                    break;
            }
        }
    }

    /**
     * Splits the content on commas and fills email and password from the first two tokens,
     * decoding placeholders and escapes. With fewer than two tokens the fields stay empty.
     */
    private void extractEmailPass() {
        String tempString = contentModel.getmContent();
        StringTokenizer st = new StringTokenizer(tempString, ",");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        if (list.size() >= 2) {
            emailPhoneEditText.setText(nullToEmpty(list.get(0)));
            passwordEditText.setText(nullToEmpty(list.get(1)));
        }
    }

    /**
     * Needs exactly six tokens; any other count leaves every card field empty rather than filling
     * some fields from the wrong positions.
     */
    private void extractCard() {
        String tempString = contentModel.getmContent();
        StringTokenizer st = new StringTokenizer(tempString, ",");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        if (list.size() == 6) {
            cardNumEditText.setText(nullToEmpty(list.get(0)));
            nameOnCardEditText.setText(nullToEmpty(list.get(1)));
            cvvEditText.setText(nullToEmpty(list.get(2)));
            monthEditText.setText(nullToEmpty(list.get(3)));
            yearEditText.setText(nullToEmpty(list.get(4)));
            pinEditText.setText(nullToEmpty(list.get(5)));
        }

    }


    /**
     * Same two-token rule as the email/password format, filling title and body.
     */
    private void extractTitleBody() {
        String tempString = contentModel.getmContent();
        StringTokenizer st = new StringTokenizer(tempString, ",");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        if (list.size() >= 2) {
            titleEditText.setText(nullToEmpty(list.get(0)));
            bodyEditText.setText(nullToEmpty(list.get(1)));
        }
    }


    /**
     * Hides the icon picker, shows the one field group for the tag, focuses its first field and
     * records the tag in selectedIcon. A null or unknown tag changes nothing.
     */
    private void setupLayout(String tag) {

        if (tag != null) {

            switch (tag) {
                // The four credential types share the email/password group and differ only in the
                // icon drawable shown in the selected-icon row.
                case FACEBOOK:
                    tapIconLinearLayout.setVisibility(View.GONE);
                    cardLinearLayout.setVisibility(View.GONE);
                    titleBodyLinearLayout.setVisibility(View.GONE);

                    selectedIconLinearLayout.setVisibility(View.VISIBLE);
                    imgViewSelectedIcon.setImageResource(R.drawable.facebook_98);
                    emailPassLinearLayout.setVisibility(View.VISIBLE);
                    emailPhoneEditText.requestFocus();

                    selectedIcon = FACEBOOK;
                    break;
                case LINKEDIN:
                    tapIconLinearLayout.setVisibility(View.GONE);
                    cardLinearLayout.setVisibility(View.GONE);
                    titleBodyLinearLayout.setVisibility(View.GONE);

                    selectedIconLinearLayout.setVisibility(View.VISIBLE);
                    imgViewSelectedIcon.setImageResource(R.drawable.linkedin_98);
                    emailPassLinearLayout.setVisibility(View.VISIBLE);
                    emailPhoneEditText.requestFocus();

                    selectedIcon = LINKEDIN;
                    break;
                case TWITTER:

                    tapIconLinearLayout.setVisibility(View.GONE);
                    cardLinearLayout.setVisibility(View.GONE);
                    titleBodyLinearLayout.setVisibility(View.GONE);

                    selectedIconLinearLayout.setVisibility(View.VISIBLE);

                    imgViewSelectedIcon.setImageResource(R.drawable.twitter_98);
                    emailPassLinearLayout.setVisibility(View.VISIBLE);
                    emailPhoneEditText.requestFocus();

                    selectedIcon = TWITTER;
                    break;
                case EMAIL:
                    tapIconLinearLayout.setVisibility(View.GONE);
                    cardLinearLayout.setVisibility(View.GONE);
                    titleBodyLinearLayout.setVisibility(View.GONE);

                    selectedIconLinearLayout.setVisibility(View.VISIBLE);
                    imgViewSelectedIcon.setImageResource(R.drawable.email_98);
                    emailPassLinearLayout.setVisibility(View.VISIBLE);
                    emailPhoneEditText.requestFocus();

                    selectedIcon = EMAIL;
                    break;
                // Card and title/body hide the selected-icon row instead of showing an icon.
                case CARD:
                    tapIconLinearLayout.setVisibility(View.GONE);
                    selectedIconLinearLayout.setVisibility(View.GONE);
                    titleBodyLinearLayout.setVisibility(View.GONE);
                    emailPassLinearLayout.setVisibility(View.GONE);
                    cardLinearLayout.setVisibility(View.VISIBLE);
                    cardNumEditText.requestFocus();

                    selectedIcon = CARD;
                    break;
                case TITLE_BODY:
                    tapIconLinearLayout.setVisibility(View.GONE);
                    selectedIconLinearLayout.setVisibility(View.GONE);
                    cardLinearLayout.setVisibility(View.GONE);
                    emailPassLinearLayout.setVisibility(View.GONE);
                    titleBodyLinearLayout.setVisibility(View.VISIBLE);
                    titleEditText.requestFocus();

                    selectedIcon = TITLE_BODY;
                    break;
            }
        }

    }


    /**
     * Every icon tap clears all fields before switching, so text typed for a previous type is
     * neither saved nor counted by the empty check.
     */
    private void imgBtnListener() {
        imgBtnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditText();
                setupLayout(CARD);
            }
        });
        imgBtnTitleBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditText();
                setupLayout(TITLE_BODY);
            }
        });

        imgBtnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditText();
                setupLayout(TWITTER);
            }
        });
        imgBtnLinkedIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditText();
                setupLayout(LINKEDIN);
            }
        });
        imgBtnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditText();
                setupLayout(FACEBOOK);
            }
        });
        imgBtnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetEditText();
                setupLayout(EMAIL);
            }
        });
    }

    /**
     * Tutorial watchers on PIN, password and body, plus DONE-key save on PIN and password. Before
     * the save tutorial is marked seen, each text change schedules a cleanup of the current
     * tutorial 5 seconds later. A length of exactly 4 (PIN, password) or 10 (body) marks it seen
     * and shows the save-button tutorial.
     */
    private void editTextListener() {
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the flag is set, later edits skip both the tutorial and the delayed
                // cleanup.
                if (!preferenceSafeWallet.isShowCaseSaveButtonEditActivity()) {
                    if (s.length() == 4) {
                        preferenceSafeWallet.setShowcaseSaveButtonEdutFieldActivity(true);
                        setShowCaseSaveToolbar();
                    }
                    // The delayed task cleans up whatever tutorial mTutorialHandler refers to when
                    // it runs, which after the length check is the save-button one.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTutorialHandler != null) {
                                mTutorialHandler.cleanUp();
                            }
                        }
                    }, 5000);
                }
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!preferenceSafeWallet.isShowCaseSaveButtonEditActivity()) {
                    if (s.length() == 4) {
                        preferenceSafeWallet.setShowcaseSaveButtonEdutFieldActivity(true);
                        setShowCaseSaveToolbar();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTutorialHandler != null) {
                                mTutorialHandler.cleanUp();
                            }
                        }
                    }, 5000);
                }
            }
        });
        // Same rule as the PIN and password watchers, but triggered at a body length of 10.
        bodyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!preferenceSafeWallet.isShowCaseSaveButtonEditActivity()) {
                    if (s.length() == 10) {
                        preferenceSafeWallet.setShowcaseSaveButtonEdutFieldActivity(true);
                        setShowCaseSaveToolbar();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTutorialHandler != null) {
                                mTutorialHandler.cleanUp();
                            }
                        }
                    }, 5000);
                }
            }
        });
        // The DONE key repeats the save button's validation and save; unlike the button, it does
        // not mark the save tutorial as seen.
        pinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (selectedIcon == null) {
                        Toast.makeText(EditFieldActivity.this, "Select Any Icon", Toast.LENGTH_SHORT).show();
                    } else if (bodyEditText.getText().toString()
                            .length() == 0
                            && titleEditText.getText().toString()
                            .length() == 0
                            && emailPhoneEditText.getText().toString()
                            .length() == 0
                            && passwordEditText.getText().toString()
                            .length() == 0
                            && cardNumEditText.getText().toString()
                            .length() == 0
                            && nameOnCardEditText.getText().toString()
                            .length() == 0
                            && cvvEditText.getText().toString()
                            .length() == 0
                            && monthEditText.getText().toString()
                            .length() == 0
                            && yearEditText.getText().toString()
                            .length() == 0
                            && pinEditText.getText().toString()
                            .length() == 0) {
                        Toast.makeText(EditFieldActivity.this, "All field are Empty.", Toast.LENGTH_SHORT).show();
                    } else {
                        save();
                    }
                    // Returning true only for DONE consumes that action; any other editor action
                    // goes on to default handling.
                    handled = true;
                }
                return handled;
            }
        });
        // Same DONE-key handling as the PIN field, for the password field.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (selectedIcon == null) {
                        Toast.makeText(EditFieldActivity.this, "Select Any Icon", Toast.LENGTH_SHORT).show();
                    } else if (bodyEditText.getText().toString()
                            .length() == 0
                            && titleEditText.getText().toString()
                            .length() == 0
                            && emailPhoneEditText.getText().toString()
                            .length() == 0
                            && passwordEditText.getText().toString()
                            .length() == 0
                            && cardNumEditText.getText().toString()
                            .length() == 0
                            && nameOnCardEditText.getText().toString()
                            .length() == 0
                            && cvvEditText.getText().toString()
                            .length() == 0
                            && monthEditText.getText().toString()
                            .length() == 0
                            && yearEditText.getText().toString()
                            .length() == 0
                            && pinEditText.getText().toString()
                            .length() == 0) {
                        Toast.makeText(EditFieldActivity.this, "All field are Empty.", Toast.LENGTH_SHORT).show();
                    } else {
                        save();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Highlights the icon row with a click-through overlay; the handler is kept in
     * mTutorialHandler so the first icon tap can dismiss it.
     */
    private void setShowCaseSelectIcons() {

        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        ToolTip toolTip = new ToolTip()
                .setTitle("Select Any Icon")
                .setDescription("After Selecting Icon, Respective Field will Appear, \n where you can store your Credential, ATM Card Details etc.")
                .setBackgroundColor(Color.parseColor("#2980b9"))
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setGravity(gravity)
                .setShadow(true);


        // Storing the TourGuide here replaces any earlier handler reference, so later cleanUp
        // calls act on this overlay.
        mTutorialHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(toolTip)
                .setOverlay(new Overlay()

                        .setStyle(Overlay.Style.Rectangle)
                )

                .playOn(llImgIcons);
    }

    /**
     * Points at the toolbar save view, so it needs onCreateOptionsMenu to have set saveButton
     * first.
     */
    private void setShowCaseSaveToolbar() {
        ToolTip toolTip = new ToolTip()
                .setTitle("Save!").setDescription("To save this Credential,Tap Here...")
                .setGravity(Gravity.BOTTOM | Gravity.LEFT);

        // ClickOnly motion limits the overlay to click interaction on the save view.
        mTutorialHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                .motionType(TourGuide.MotionType.ClickOnly)
                .setPointer(new Pointer())
                .setToolTip(toolTip)
                .setOverlay(new Overlay())
                .playOn(saveButton);
    }

    /**
     * Highlights the selected-icon row unless the floating-icon flag in PreferenceSafeWallet is
     * already set.
     */
    private void setShowCaseFieldAppear() {
        if (!preferenceSafeWallet.isShowCaseFloatingIconShown()) {

            int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            ToolTip toolTip = new ToolTip()
                    .setTitle("It is Tutorial, Only for Understanding")
                    .setDescription("Just Write anything,")
                    .setBackgroundColor(Color.parseColor("#2980b9"))
                    .setTextColor(Color.parseColor("#FFFFFF"))
                    .setGravity(gravity)
                    .setShadow(true);


            mTutorialHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTip(toolTip)
                    .setOverlay(new Overlay()

                            .setStyle(Overlay.Style.Rectangle)
                    )

                    .playOn(selectedIconLinearLayout);
        }
    }

    private String emptyToNull(String e) {
        // Empty input is stored as the literal text "null" rather than an empty string.
        // StringTokenizer drops empty tokens, so a placeholder is what keeps each field in its
        // position when the content is split again on load. A comma in the text is stored as
        // "%2C" (and "%" as "%25"), so it never splits a field.
        return e.length() <= 0 ? "null" : e.replace("%", "%25").replace(",", "%2C");
    }

    /**
     * Reverses emptyToNull: the placeholder becomes empty text, and escapes are decoded with "%2C"
     * before "%25". Example: stored "%252C" has no "%2C" match, then becomes "%2C", the text
     * originally typed. The reverse order would wrongly produce ",".
     */
    private String nullToEmpty(String e) {
        return e.equals("null") ? "" : e.replace("%2C", ",").replace("%25", "%");

    }

    /**
     * On the first icon tap while the selection tutorial is unseen, dismisses it and records it as
     * seen, so it is not shown again on later launches.
     */
    private void resetEditText() {
        if (!preferenceSafeWallet.isShowCaseSelectionIcon()) {
            if (mTutorialHandler != null) {
                mTutorialHandler.cleanUp();
            }
            preferenceSafeWallet.setShowcaseSelectionIconEditfieldActivity(true);
        }

        // Clearing runs the attached text watchers, so before the save tutorial is seen, each
        // clear of the PIN, password or body field schedules another delayed cleanup.
        bodyEditText.setText("");
        titleEditText.setText("");
        emailPhoneEditText.setText("");
        passwordEditText.setText("");
        cardNumEditText.setText("");
        nameOnCardEditText.setText("");
        cvvEditText.setText("");
        monthEditText.setText("");
        yearEditText.setText("");
        pinEditText.setText("");
    }

    /**
     * Binds every view used by the screen and reports whether all lookups and casts completed; an
     * exception leaves the result false and onCreate skips loading and listeners.
     */
    private boolean setupId() {
        boolean result = false;
        try {

            bodyEditText = (EditText) findViewById(R.id.ed_body);
            titleEditText = (EditText) findViewById(R.id.ed_title);
            emailPhoneEditText = (EditText) findViewById(R.id.ed_email_phone);
            passwordEditText = (EditText) findViewById(R.id.ed_password);
            cardNumEditText = (EditText) findViewById(R.id.ed_card_number);
            nameOnCardEditText = (EditText) findViewById(R.id.ed_name_on_card);
            cvvEditText = (EditText) findViewById(R.id.ed_cvv_number);
            monthEditText = (EditText) findViewById(R.id.ed_month);
            yearEditText = (EditText) findViewById(R.id.ed_year);
            pinEditText = (EditText) findViewById(R.id.ed_atm_pin);


            tapIconLinearLayout = (LinearLayout) findViewById(R.id.ll_tap_on_icon);
            selectedIconLinearLayout = (LinearLayout) findViewById(R.id.ll_selected_icon);
            emailPassLinearLayout = (LinearLayout) findViewById(R.id.ll_email_pass);
            cardLinearLayout = (LinearLayout) findViewById(R.id.ll_card);
            titleBodyLinearLayout = (LinearLayout) findViewById(R.id.ll_title_body);
            llImgIcons = (LinearLayout) findViewById(R.id.ll_img_icons);

            imgBtnCard = (ImageButton) findViewById(R.id.imageButton_card);
            imgBtnEmail = (ImageButton) findViewById(R.id.imageButton_email);
            imgBtnFacebook = (ImageButton) findViewById(R.id.imageButton_facebook);
            imgBtnLinkedIn = (ImageButton) findViewById(R.id.imageButton_linkedin);
            imgBtnTitleBody = (ImageButton) findViewById(R.id.imageButton_title_body);
            imgBtnTwitter = (ImageButton) findViewById(R.id.imageButton_twitter);

            imgViewSelectedIcon = (ImageView) findViewById(R.id.imgview_selected_icon);


            // Reached only when every cast above succeeded.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
