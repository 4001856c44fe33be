/*
 * Fills one alarm screen from one of two sources: wake-up properties parcelled into the Intent, or
 * an alert looked up by id in AlertsDatabase. For an athan it also sets the prayer's text,
 * picture, sky and background. Both paths leave properties set before the stop button is wired, so
 * the button can clear that alert's notification.
 */
package com.pellevia.Athan.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Model.AlertProperties;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Singleton.Constants;
import com.pellevia.MarocAthan.R;

/**
 * Full-screen window of an athan (its prayer and images, from "alert_id") or of the wake-up alert
 * (from the parcelled "alert" and "properties"). Its button removes the notification and closes.
 */
public class ReveilActivity extends Activity {

    /**
     * Holds the properties that stop uses for the notification id.
     */
    private AlertProperties properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reveil);
        Constants.setLocale(this);
        TextView text = (TextView) findViewById(R.id.reveil_text);

        // A present "properties" extra selects the wake-up path; otherwise the window expects an
        // alert id.
        properties = getIntent().getParcelableExtra("properties");
        if (properties != null) {
            text.setText(properties.getDescriptionResource());
        } else {
            // With no "alert_id" extra the lookup gets -1.
            Alert alert = AlertsDatabase.GetAlertById(getIntent().getIntExtra("alert_id", -1), null, this);
            if (alert == null) {
                // With no alert to show, the window closes at once; the return keeps the rest of
                // onCreate from running on a null alert.
                finish();
                return;
            }
            // Kept from the alert so the stop button cancels the athan's own notification.
            properties = alert.getProperties();
            Salat salat = alert.getSalat();
            text.setText(salat.getTextResource());
            ((ImageView) findViewById(R.id.reveil_image)).setImageResource(salat.getAthanImageResource());
            ((ImageView) findViewById(R.id.reveil_sky)).setImageResource(salat.getAthanSkyBackgroundImageResource());
            findViewById(R.id.reveil_root).setBackgroundResource(salat.getAthanBackgroundImageResource());
        }

        findViewById(R.id.reveil_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(properties.getNotificationId());
                finish();
            }
        });
    }
}
