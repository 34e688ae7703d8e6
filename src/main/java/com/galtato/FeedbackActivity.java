/*
 * Runs a short feedback questionnaire and hands the answers to an email app. onCreate binds the
 * views, shows an intro panel for three seconds, then reveals the yes/no question. Yes leads to
 * the liked-features panel and No to the problems panel, and either Next button opens the
 * free-text panel. Each tap appends its answer to the shared message string. Tapping the finish
 * panel wraps that text and the typed advice into an ACTION_SEND intent shown through a chooser.
 * setupId must run before the listeners are attached, because they dereference the bound fields.
 */
package com.galtato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Screens are swapped by toggling the visibility of LinearLayouts inside one layout rather than by
 * starting new activities, so every answer lives in this instance's fields.
 */
public class FeedbackActivity extends AppCompatActivity {

    EditText edWriteProblem, edWriteFeedback;
    TextInputLayout tilWriteProb;

    /**
     * Each click handler hides its own panel and shows the next one, so only one of these panels
     * is meant to be visible at a time.
     */
    LinearLayout llFinishSend, llIntroFeedback, llScreen1, llScreen2Bother, llScreen2Like, llWriteFeedback;
    Button btnNo, btnYes, btnLikeNext, btnBotherNext;

    AppCompatCheckBox acbStability, acbFunctionality, acbLookFeel, acbNavigation, acbSpeed, acbContent;
    AppCompatCheckBox acbConfusing, acbExpBugs, acbIrritating, acbMissing, acbOther, acbAppCreashed;

    /**
     * Grows with every Yes, No or Next tap and is never reset; Send only reads it.
     */
    String message ="Is this App Helpful? \n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupId();

       // The Handler is created on the main thread, so the Runnable runs on the UI thread after
       // 3000 ms and may change views directly; leaving the intro needs no user input.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               llIntroFeedback.setVisibility(View.GONE);
               llScreen1.setVisibility(View.VISIBLE);
           }
       },3000);

        // Both methods read fields assigned by setupId, so they must follow it; calling them first
        // would throw NullPointerException on the still-null view fields.
        listener();
        btnListener();
    }

    private void btnListener() {

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llScreen1.setVisibility(View.GONE);
                llScreen2Bother.setVisibility(View.VISIBLE);
                // The answer is written as soon as the button is tapped, so the message records
                // which branch was taken before any checkbox is read.
                message = message + "No, It is . \n\n";
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llScreen1.setVisibility(View.GONE);
                llScreen2Like.setVisibility(View.VISIBLE);
                message = message + "Yes, It is helpful.  \n\n";
            }
        });
        btnLikeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llScreen2Like.setVisibility(View.GONE);
                llWriteFeedback.setVisibility(View.VISIBLE);

                message = message + "I like following features :- \n";

                if (acbStability.isChecked())
                    message = message + " Stability,";

                if (acbFunctionality.isChecked())
                    message = message + " Functionality,";

                if (acbLookFeel.isChecked())
                    message = message + " Look And Feel,";

                if (acbNavigation.isChecked())
                    message = message + " Navigation,";

                if (acbSpeed.isChecked())
                    message = message + " Speed,";

                if (acbContent.isChecked())
                    message = message + " Content.";
            }
        });
        btnBotherNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llScreen2Bother.setVisibility(View.GONE);
                llWriteFeedback.setVisibility(View.VISIBLE);

                // Labels are added in this fixed order whatever order the boxes were ticked in.
                message = message + "Following problems bother me :- \n";

                if (acbConfusing.isChecked())
                    message = message + " Confusing to use,";

                if (acbExpBugs.isChecked())
                    message = message + " Experienced bugs,";

                if (acbIrritating.isChecked())
                    message = message + " Irritating User Interface,";

                if (acbMissing.isChecked())
                    message = message + " Missing Features,";

                if (acbAppCreashed.isChecked())
                    message = message + " App Crashed,";

                // Only when Other is ticked is the trimmed problem text appended, followed by a
                // period; an empty field adds just " .".
                if (acbOther.isChecked()) {
                    message = message + " " + edWriteProblem.getText().toString().trim() + ".";

                }


            }
        });
    }

    private void listener() {

        // The problem input is shown only while Other is checked; hiding it does not clear its
        // text, and the Next handler reads that text only if Other is still checked.
        acbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    tilWriteProb.setVisibility(View.VISIBLE);
                } else {
                    tilWriteProb.setVisibility(View.GONE);
                }
            }
        });

        llFinishSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The subject is a fixed prefix followed by whatever
                // PhoneResources.getPhoneDetalis returns for the application context.
                String subject ="SafeWallet Feedback "+PhoneResources.getPhoneDetalis(getApplicationContext());
                // Added to the mail only, so leaving the chooser and tapping again sends it once.
                String text = message + "\n \n My Advice:- \n" +edWriteFeedback.getText().toString().trim();

                String to = "team@appmail.example";

                // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
                // one-element String array.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                email.putExtra(Intent.EXTRA_TEXT, text);

                //need this to prompts email client only
                email.setType("message/rfc822");

                // createChooser shows the system picker on every tap instead of reusing a default
                // app, and the activity stays on the write panel afterwards.
                startActivity(Intent.createChooser(email, "Select Email Sending App :"));
            }
        });
    }

    /**
     * Each result of findViewById is cast to its widget type; an id bound to a different widget
     * class in activity_feedback would throw ClassCastException here at startup, and an id missing
     * from that layout leaves its field null.
     */
    private void setupId() {

        edWriteProblem = (EditText) findViewById(R.id.ed_write_problem);
        edWriteFeedback = (EditText) findViewById(R.id.ed_write_feedback);

        tilWriteProb = (TextInputLayout) findViewById(R.id.til_write_prob);

        llFinishSend = (LinearLayout) findViewById(R.id.ll_finish_send);
        llIntroFeedback = (LinearLayout) findViewById(R.id.ll_intro_feedback);
        llScreen1 = (LinearLayout) findViewById(R.id.ll_screen1_feedback);
        llScreen2Bother = (LinearLayout) findViewById(R.id.ll_screen2_bother_fBack);
        llScreen2Like = (LinearLayout) findViewById(R.id.ll_screen2_likeMost_fBack);
        llWriteFeedback = (LinearLayout) findViewById(R.id.ll_screen3_write_fBack);

        btnNo = (Button) findViewById(R.id.btn_no);
        btnYes = (Button) findViewById(R.id.btn_yes);
        btnLikeNext = (Button) findViewById(R.id.btn_next_like);
        btnBotherNext = (Button) findViewById(R.id.btn_bother_next);

        acbStability = (AppCompatCheckBox) findViewById(R.id.cb_like_stability);
        acbFunctionality = (AppCompatCheckBox) findViewById(R.id.cb_like_Functionality);
        acbLookFeel = (AppCompatCheckBox) findViewById(R.id.cb_like_LookFeel);
        acbNavigation = (AppCompatCheckBox) findViewById(R.id.cb_like_Navigation);
        acbSpeed = (AppCompatCheckBox) findViewById(R.id.cb_like_Speed);
        acbContent = (AppCompatCheckBox) findViewById(R.id.cb_like_content);

        // Lookup order here has no effect on the message; only the order of checks in the Next
        // handler decides how the problem labels appear.
        acbOther = (AppCompatCheckBox) findViewById(R.id.cb_bother_other);
        acbConfusing = (AppCompatCheckBox) findViewById(R.id.cb_bother_confusing);
        acbExpBugs = (AppCompatCheckBox) findViewById(R.id.cb_bother_exp_bugs);
        acbIrritating = (AppCompatCheckBox) findViewById(R.id.cb_bother_irritating);
        acbMissing = (AppCompatCheckBox) findViewById(R.id.cb_bother_missing);
        acbAppCreashed = (AppCompatCheckBox) findViewById(R.id.cb_bother_appCrashed);


    }
}
