package com.pellevia.Athan.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * At boot, at each new day and when the app opens: programs the alerts again through AthanService.
 */
public class AthanReboot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AthanService.class));
    }
}
