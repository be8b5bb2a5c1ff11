/*
 * Shows the app's about screen with its version text and three tappable rows. One row opens a
 * fixed "check new version" dialog. Another opens a chooser to send an email whose subject carries
 * the app name, version and send time, and whose body holds device model, OS version and locale
 * lines. The third opens the vendor website in a browser. The three helper getters each return one
 * labelled line for that email body.
 */
package com.rensavan.nearby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView txt_version;
        LinearLayout ly_check_new_version,ly_mail_us,ly_go_website;

        txt_version= (TextView) findViewById(R.id.txt_version);
        ly_check_new_version= (LinearLayout) findViewById(R.id.layout_check_version);
        ly_mail_us= (LinearLayout) findViewById(R.id.layout_mail_us);
        ly_go_website= (LinearLayout) findViewById(R.id.layout_go_website);



        // This literal is repeated in the email subject built below, so both strings must change
        // together.
        txt_version.setText("1.2.3");

        //Dialog Oluşturuluyor
        ly_check_new_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a fixed title and message from resources; nothing is fetched or
                // compared here.
                Dialog();
            }
        });

        ly_mail_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Formats the moment of the tap with a 24-hour clock, so each report sent gets a
                // distinct subject.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date = new Date();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name)+" v 1.2.3- " + dateFormat.format(date));

                // Each info line is wrapped in small tags and ends with a break, so the three
                // lines stack under the top separator.
                String cihaz_bilgisi = "<small>" + getModel() + "</small>" + "<br>";
                String sistem_bilgisi = "<small>" + getAndroidVersion() + "</small>" + "<br>";
                String dil_bilgisi = "<small>" + getCurrentLang() + "</small>" + "<br>";
                // The leading breaks leave empty lines above the separator block for the user's
                // own text, and fromHtml turns the tags into styled text.
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<br><br><br>==============<br>" + cihaz_bilgisi + sistem_bilgisi + dil_bilgisi + "=============="));

                // The chooser asks which app should send the mail, titled with the send_email_via
                // string.
                startActivity(Intent.createChooser(intent, getString(R.string.send_email_via)));
            }
        });

        ly_go_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.vendor.example"));
                startActivity(browserIntent);
            }
        });

    }

    private void Dialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.alert_title_check_new_version));
        alertDialog.setMessage(getString(R.string.alert_check_version_msg));
        // The listener is empty, so pressing OK simply closes the dialog.
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        alertDialog.show();
    }

    public String getCurrentLang() {
        // Locale.toString joins language and country, for example en_US gives "Lang: en_US".
        String lang = Locale.getDefault().toString();
        return "Lang: " + lang;
    }

    public String getModel() {
        String model = Build.MODEL;
        return "Model: " + model;
    }

    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Puts the API level first and the release name in brackets, for example SDK 28 with
        // release "9" gives "OS Version: 28 (9)".
        return "OS Version: " + sdkVersion + " (" + release + ")";
    }



}
