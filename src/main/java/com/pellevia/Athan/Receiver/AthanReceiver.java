package com.pellevia.Athan.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellevia.Core.Generic.Alert;
import com.pellevia.Core.Model.AlertsDatabase;

/**
 * Fired by an alert's alarm: notifies the alert whose id the intent carries.
 */
public class AthanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Alert alert = AlertsDatabase.GetAlertById(intent.getIntExtra("alert_id", -1), null, context);
        if (alert != null)
            alert.Notify(context);
    }
}
