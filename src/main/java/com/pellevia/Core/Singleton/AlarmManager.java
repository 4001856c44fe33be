/*
 * Keeps the system AlarmManager in a static field on the first request and returns that same
 * instance on later calls.
 */
package com.pellevia.Core.Singleton;

import android.content.Context;

public class AlarmManager {

    static android.app.AlarmManager alarmManager = null;

    public static android.app.AlarmManager GetAlarmManager(Context context){
        if(alarmManager == null){
            alarmManager = (android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        }

        return alarmManager;
    }
}
