/*
 * Contact screen with two actions. One opens the phone dialer with a fixed number. The other
 * builds an email subject from device and app details and hands it to an app the user picks from a
 * chooser.
 */
package com.galtato;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ContactUsActivity extends AppCompatActivity {
    private LinearLayout llSendEmail,llCallUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        llSendEmail=findViewById(R.id.ll_send_email);
        llCallUs=findViewById(R.id.ll_call_us);
        llCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ContactUsActivity.this, "Calling..", Toast.LENGTH_SHORT).show();
                // ACTION_DIAL only fills in the dialer, and the user still presses call, so no
                // calling permission is needed.
                Intent Dialreq = new Intent(Intent.ACTION_DIAL);
                Dialreq.setData(Uri.parse("tel:"+"+10000000000"));
                startActivity(Dialreq);
            }
        });

        llSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is read in its own try block, so a failure leaves only that part
                // empty and the email is still built.
                String mob="";
                try{
                    mob=Build.MANUFACTURER;
                }catch (Exception e){

                }
                String model="";
                try{
                    model=Build.MODEL;
                }catch (Exception e){

                }
                String build="";
                try{
                    build=Build.VERSION.RELEASE;
                }catch (Exception e){

                }
                String sdk="";
                try{
                    sdk=""+Build.VERSION.SDK_INT;
                }catch (Exception e){

                }
                String appVersion="";
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
                    // The result is the version name followed by the version code in parentheses,
                    // for example "1.2 (5)".
                    appVersion= pInfo.versionName+" ("+pInfo.versionCode+")";
                } catch (Exception e) {

                }

                // With manufacturer "Maker", model "M1", release "9", SDK 28 and version "1.2
                // (5)", this gives "SafeWallet Help [ Maker :- M1,Android - 9, Sdk 28, 1.2 (5) ]".
                String subject="SafeWallet Help [ "+mob+" :- "+model+",Android - "+build+", Sdk "+sdk+", "+appVersion+" ]";

                MyMessage.Log(subject);
                String[] email = {"support@mail.example"};
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                // The message/rfc822 type limits the chooser to apps that handle email, and
                // createChooser shows the picker every time.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Select Email Sending App :"));
            }
        });
    }
    String deviceInfo="";

}
