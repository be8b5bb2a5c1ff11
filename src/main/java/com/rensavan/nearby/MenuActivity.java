/*
 * Builds a settings and info menu screen whose choices are read from and written back to a
 * settings store through DatabaseHandler's getSetting and upSetting, keyed by "radius", "map_type"
 * and "distance_unit". onCreate first finds the views. It then loads each stored setting to set
 * the radius label, the map-type button colours and the unit radio state, and only after that
 * attaches listeners, so each tap updates the screen and the stored value together. The radius
 * field is the one value shared across handlers: plus acts only below 30000 and minus only above
 * 1000, each moving it by 1000. Other rows open more screens, a feedback email chooser, a rating
 * dialog or a store listing.
 */
package com.rensavan.nearby;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensavan.nearby.db.DatabaseHandler;
import com.rensavan.nearby.model.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MenuActivity extends Activity {

    Button btnnormal,btnuydu;
    Button btnplus, btnminus;
    TextView lblradius,lblunit;
    RadioButton radioUnitKm,radioUnitMl;
    RadioGroup radioUnitGroup;
    /**
     * Current search radius in metres, shared by the plus and minus handlers; it stays 0 when no
     * "radius" setting is stored, since onCreate only assigns it when one is found.
     */
    private int radius;
    DatabaseHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        btnnormal =(Button)findViewById(R.id.btnnormaltype);
        btnuydu=(Button)findViewById(R.id.btnuydutype);
        btnplus=(Button)findViewById(R.id.btnplus);
        btnminus=(Button)findViewById(R.id.btnminus);
        lblradius=(TextView)findViewById(R.id.lblradius);
        radioUnitKm=(RadioButton)findViewById(R.id.radioKm);
        radioUnitMl=(RadioButton)findViewById(R.id.radioML);
        lblunit=(TextView)findViewById(R.id.unit);
        radioUnitGroup=(RadioGroup)findViewById(R.id.groupUnit);
        LinearLayout layout_faq = (LinearLayout) findViewById(R.id.layout_faq);
        LinearLayout layout_feedback = (LinearLayout) findViewById(R.id.layout_feedback);
        LinearLayout layout_i_like = (LinearLayout) findViewById(R.id.layout_i_like);
        LinearLayout layout_about = (LinearLayout) findViewById(R.id.layout_about);
        LinearLayout layout_more_apps = (LinearLayout) findViewById(R.id.layout_more_apps);


        // Kept in a field because every listener below writes its change back through upSetting
        // when clicked.
        db = new DatabaseHandler(this);
        Settings radar=db.getSetting("radius");


        // Each setting is applied only when present, so a missing key leaves the layout's default
        // text, colours and checks in place.
        if (radar != null) {
            // parseInt throws NumberFormatException if the stored value is not a plain decimal
            // integer.
            radius=Integer.parseInt(radar.getValue());
            // radius is stored in metres; the label shows the leading thousands digits
            String rds = radar.getValue();
            // Values from 1000 to 9999 have four digits, so one leading digit is the thousands
            // count, and five-digit values need two; for example 9000 gives "9" and 25000 gives
            // "25".
            if(radius < 10000){
                rds = rds.substring(0,1);
            }
            else{
                rds = rds.substring(0,2);
            }
            lblradius.setText(rds);
        }

        Settings map_Type=db.getSetting("map_type");

        if (map_Type!=null) {
            // Any map type other than exactly "normal" highlights the second button; blue #18a8de
            // marks the active choice and grey #bdbdbd the other.
            if(map_Type.getValue().equals("normal")){
                btnnormal.setTextColor(Color.parseColor("#18a8de"));
                btnuydu.setTextColor(Color.parseColor("#bdbdbd"));
            }
            else{
                btnuydu.setTextColor(Color.parseColor("#18a8de"));
                btnnormal.setTextColor(Color.parseColor("#bdbdbd"));
            }
        }

        Settings distance_Unit = db.getSetting("distance_unit");
        if (distance_Unit!=null) {
            // Only "km" selects kilometres; any other stored unit falls back to miles and the "mi"
            // label.
            if(distance_Unit.getValue().equals("km")){
                radioUnitKm.setChecked(true);
                radioUnitMl.setChecked(false);
                lblunit.setText("km");
            }
            else{
                radioUnitKm.setChecked(false);
                radioUnitMl.setChecked(true);
                lblunit.setText("mi");
            }
        }


        // Both map-type handlers store the choice first and then swap the two text colours,
        // matching what onCreate shows on the next visit.
        btnnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                db.upSetting("map_type","normal");
                btnnormal.setTextColor(Color.parseColor("#18a8de"));
                btnuydu.setTextColor(Color.parseColor("#bdbdbd"));

            }
        });
        btnuydu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                db.upSetting("map_type","satellite");
                btnuydu.setTextColor(Color.parseColor("#18a8de"));
                btnnormal.setTextColor(Color.parseColor("#bdbdbd"));

            }
        });

        btnminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap at 1000 or below does nothing; for example 2000 becomes 1000 and the label
                // reads "1".
                if(radius>1000){
                    radius=radius-1000;
                    String rds = Integer.toString(radius);
                    if(radius < 10000){
                        rds = rds.substring(0,1);
                    }
                    else{
                        rds = rds.substring(0,2);
                    }
                    lblradius.setText(rds);
                    // Written back as a plain decimal string, the same form onCreate parses.
                    db.upSetting("radius",String.valueOf(radius));
                }
            }
        });

        btnplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 29000 one tap reaches 30000, labelled "30", and any further taps are
                // ignored.
                if(radius < 30000){
                    radius=radius+1000;
                    String rds = Integer.toString(radius);
                    if(radius < 10000){
                        rds = rds.substring(0,1);
                    }
                    else{
                        rds = rds.substring(0,2);
                    }
                    lblradius.setText(rds);
                    db.upSetting("radius",String.valueOf(radius));
                }

            }
        });

        // The setChecked calls above run before this listener is attached, so loading the stored
        // unit does not write it back; checkedId is the id of the newly checked RadioButton.
        radioUnitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton unit=(RadioButton) findViewById(checkedId);

                // Only a button whose text is exactly "Km" (case-sensitive) selects kilometres;
                // any other label stores "mi".
                if(unit.getText().equals("Km")){
                    lblunit.setText("km");
                    db.upSetting("distance_unit","km");

                }
                else {

                    lblunit.setText("mi");
                    db.upSetting("distance_unit","mi");
                }
            }
        });

        layout_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent faq = new Intent(MenuActivity.this,FAQActivity.class);
                startActivity(faq);
            }
        });

        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Locale or TimeZone is passed, so the subject timestamp uses the device
                // defaults.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date = new Date();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("plain/text");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name)
                                + " v 1.2.3"
                                + "- " + dateFormat.format(date)
                );
                // Device model, OS version and locale are wrapped in small tags under blank lines
                // left for the user's message, and Html.fromHtml turns the markup into styled text
                // for EXTRA_TEXT.
                String model = "<small>" +  getModel() + "</small>" + "<br>";
                String sysVersion = "<small>" +  getAndroidVersion() + "</small>" + "<br>";
                String lang = "<small>" + getCurrentLang() + "</small>" + "<br>";
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<br><br><br>==============" + "<br>"
                                + model
                                + sysVersion
                                + lang
                                + "=============="
                ));
                // The chooser asks the user to pick a sending app each time, titled from a string
                // resource.
                startActivity(Intent.createChooser(intent,
                        getString(R.string.send_email_via)));

            }
        });

        layout_i_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog();
            }
        });

        layout_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent about = new Intent(MenuActivity.this,AboutActivity.class);
                startActivity(about);
            }
        });

        layout_more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // ActivityNotFoundException sends the same developer page to a browser
                    // instead.
                    startActivity(new Intent( Intent.ACTION_VIEW , Uri.parse("market://developer?id=Example+Developer")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                }
            }
        });
    }

    /**
     * The dialog is final so that the two button handlers inside it can dismiss it.
     */
    private void rateDialog() {
        final Dialog dialog = new Dialog(MenuActivity.this, R.style.MyAlertDialogStyle);
        LayoutInflater rateInflater = getLayoutInflater();
        final View layout_rate = rateInflater.inflate(R.layout.popup_rate, null);
        Button not_now = (Button)layout_rate.findViewById(R.id.btn_not_now);
        Button rate = (Button)layout_rate.findViewById(R.id.btn_rate);

        not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses this app's own package name, so the listing follows whatever package the
                // app is built as.
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Runs after whichever launch attempt returns, closing the prompt.
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout_rate);
        // With cancelable off, the back key and outside taps do nothing, so only the two buttons
        // close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    public String getCurrentLang(){
        // Locale.toString joins the language and country codes, so the result reads like "Lang:
        // en_US".
        String lang = Locale.getDefault().toString();
        return "Lang: " + lang;
    }

    public String getModel(){
        String model = Build.MODEL;
        return "Model: " + model;
    }

    public String getAndroidVersion(){
        String release = Build.VERSION.RELEASE;
        int sdk_version = Build.VERSION.SDK_INT;
        // Joins the API level and the release name, for example "OS Version: 28 (9)".
        return "OS Version: " + sdk_version + " (" + release +")";
    }
}
