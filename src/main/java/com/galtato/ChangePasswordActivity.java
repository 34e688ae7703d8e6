/*
 * Changes the stored app password in two steps. The old-password panel is shown first, and Next
 * compares the trimmed input with the password saved in PreferenceSafeWallet; a match hides that
 * panel and reveals the new-password panel. The change button and the Done key on the confirm
 * field both run changePass. It validates the new password, checks that the confirmation matches,
 * and then writes the value to the preferences and to the credential held by ModelLab before
 * calling modelLab.changePassword.
 */
package com.galtato;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ChangePasswordActivity extends AppCompatActivity {
    private Button btnNext,btnChangePass;
    private EditText edOldPass,edNewPass,edConfirmPass;
    private LinearLayout llOldPass,llNewPass;
    private Context context;
    private PreferenceSafeWallet preferenceSafeWallet;
    private ModelLab modelLab;
    private ArrayList<ContentModel> mContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context=getApplicationContext();
        preferenceSafeWallet=new PreferenceSafeWallet(context);
        setupId();
        modelLab=ModelLab.get(context);
        listener();
    }

    private void listener() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are dropped, so " abc " matches a stored "abc".
                String typePassword=edOldPass.getText().toString().trim();
                String password=preferenceSafeWallet.getPassword();
                if(!password.equals(typePassword)){
                    edOldPass.setError("Incorrect Password");
                }else {
                    // Switching panels is the only gate on the old password; changePass does not
                    // check it again.
                    llOldPass.setVisibility(View.GONE);
                    llNewPass.setVisibility(View.VISIBLE);
                }
            }
        });
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePass();
            }
        });

        // For any action other than Done this returns false, so the keyboard keeps its default
        // handling.
        edConfirmPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    changePass();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void setupId(){
        llOldPass=findViewById(R.id.ll_old_password);
        llNewPass=findViewById(R.id.ll_new_pass);
        edOldPass=findViewById(R.id.ed_old_password);
        edNewPass=findViewById(R.id.ed_new_password);
        edConfirmPass=findViewById(R.id.ed_new_confirm_password);
        btnNext=findViewById(R.id.btn_next_to_changepsswrd);
        btnChangePass=findViewById(R.id.btn_change_passwrd);
    }

    /**
     * The checks run in order, and the first failure sets its error and stops: new password rules,
     * then an empty confirmation, then a mismatch.
     */
    private void changePass() {
        String typeNewPassword=edNewPass.getText().toString().trim();
        String typeConfirmPassword=edConfirmPass.getText().toString().trim();
        if(!checkPasswordValidity(edNewPass,typeNewPassword)){
            edNewPass.requestFocus();
        }else if(typeConfirmPassword.length()==0){
            edConfirmPass.setError("Enter Password");
        }else if(!typeConfirmPassword.equals(typeNewPassword)){
            edConfirmPass.setError("Password Not Matching");
        }else {
            // The same trimmed value goes to the preferences and to the credential record, so both
            // hold the new password.
            preferenceSafeWallet.setPassword(typeNewPassword);
            CredentialModel credentialModel=modelLab.getCredential();
            credentialModel.setPassword(typeNewPassword);
            modelLab.updateCredential(credentialModel);
            modelLab.changePassword();
        }
    }

    /**
     * Returns true only when all five rules pass; otherwise it shows the message for the first
     * failing rule on edt and returns false.
     */
    private boolean checkPasswordValidity(EditText edt,String password) {
        // A case test by conversion: for "abc1!", lowering the string leaves it unchanged, so
        // upperCase is false. Digits and symbols do not affect either test.
        boolean upperCase=!password.equals(password.toLowerCase());
        boolean lowerCase=!password.equals(password.toUpperCase());
        boolean length=password.length()>=8;
        // Any character outside ASCII letters and digits counts as special, including an inner
        // space or an accented letter.
        boolean special=!password.matches("[A-Za-z0-9]*");
        // Worked case: "Passw0rd!" has 9 characters, uppercase P, lowercase letters, '!' and the
        // digit 0, so it passes every rule.
        boolean noNumber=!password.matches(".*\\d+.*");
        boolean validity=false;
        if (!length){
            edt.setError("Password at least 8 character");
        }else if(!upperCase){
            edt.setError("Password must contain at least one UPPERCASE letter");
        }else if(!lowerCase){
            edt.setError("Password must contain at least one lower case letter");
        }else if(!special){
            edt.setError("Password must contain a special character");
        }else if(noNumber){
            edt.setError("Password must contain at least one number");
        }else {
           validity=true;
        }
        return validity;
    }
}
