/*
 * Gathers shared keys, request codes, notification ids, alarm ids, date formats and a locale
 * switch used across the app. Prayer names and alert types are plain string keys. The int codes
 * keep PendingIntents and notifications apart, and entries that share a value replace each other
 * when posted. setLocale reads the Arabic preference and rewrites the app's resource
 * configuration, so callers run it before fetching strings, as both salat services do.
 */
package com.pellevia.Core.Singleton;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pellevia.Core.utils.Preferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

    public static final String SOBH = "SOBH";
    public static final String DOHR = "DOHR";
    public static final String ASR = "ASR";
    public static final String MAGHRIB = "MAGHRIB";
    public static final String ISHA = "ISHA";
    public static final String PRESOBH = "PRESOBH";
    public static final String PREDOHR = "PREDOHR";
    public static final String PREASR = "PREASR";
    public static final String PREMAGHRIB = "PREMAGHRIB";
    public static final String PREISHA = "PREISHA";
    public static final String JOUMOUA = "JOUMOUA";



    public static int AdkarMassaeNotificationId = 4;


    public static final String ACTION_START_ADKAR = "ACTION_START_ADKAR";
    /**
     * The string value differs slightly from the constant's name, so receivers must compare
     * against the constant, not the name.
     */
    public static final String ACTION_START_CHANNELS = "ACTION_START_CHANNEL";
    /**
     * This matches the data key PushNotificationsService looks for, and it is also the extra key
     * for the URL.
     */
    public static final String ACTION_START_CHANNELS_KEY = "channel_url";

    public static int StartSalatServiceRequestCode = 54;
    /**
     * StartSalatService uses this code for its notification's tap and action PendingIntent, which
     * starts CancelSalatService.
     */
    public static int StopSalatServiceRequestCode = 58;
    public static int DelayStartSalatServiceRequestCode = 59;

    public static int StartReveilActivityRequestCode = 66;
    public static int StartReveilActivityResultCode = 67;


    public static int AthanRebootReceiverPendingIntentId = 1002548;


    public static String AlertTypeSalat = "SALAT";
    public static String AlertTypePreSalat = "PRESALAT";
    public static String AlertTypeJoumouaa = "JOUMOUAA";
    public static String AlertTypeAdkarSabah = "ADKAR_SABAH";
    public static String AlertTypeAdkarMassae = "ADKAR_MASSAE";
    public static String AlertTypeReveil = "REVEIL";
    public static String AlertTypeShour = "SOUHOUR";
    public static String AlertTypeGOSleep = "GOSLEEP";


    //Ids des alarmes de Salat et de Reveil
    public final static int sobhSalatAlarmIdentifier = 400;
    public final static int dohrSalatAlarmIdentifier = 401;
    public final static int asrSalatAlarmIdentifier = 402;
    public final static int maghribSalatAlarmIdentifier = 403;
    public final static int ishaSalatAlarmIdentifier = 404;
    public final static int sobhPreSalatAlarmIdentifier = 405;
    public final static int dohrPreSalatAlarmIdentifier = 406;
    public final static int asrPreSalatAlarmIdentifier = 407;
    public final static int maghribPreSalatAlarmIdentifier = 408;
    public final static int ishaPreSalatAlarmIdentifier = 409;
    public final static int joumouaAlarmIdentifier = 410;
    public final static int goSleepAlarmIdentifier = 411;
    public final static int shourAlarmIdentifier = 412;
    public final static int reveilAlertIdentifier = 413;
    public final static int adkarMassaeAlarmIdentifier = 414;
    /**
     * The identifiers run in order from 400 to 415 with no repeats; a new alarm should take an
     * unused value so its PendingIntent does not overwrite another.
     */
    public final static int adkarSabahAlarmIdentifier = 415;


    /**
     * Athan and both reminder ids share 1, so posting one replaces whichever of them is shown.
     * Shour and reveil share 3 likewise.
     */
    public final static int AthanNotificationID = 1;

    public final static int RappelSalatNotificationID = 1;
    public final static int RappelJoumouaNotificationID = 1;
    public final static int RappelShourNotificationId = 3;

    public final static int ReveilFajrNotificationId = 3;
    /**
     * The value 2 is used only here, so the salat mode notification can show alongside the athan,
     * reminder and wake-up notifications.
     */
    public final static int ModeSalatNotificationId = 2;


    public static final int CORAN_DOWNLOADING_NOTIFICATION_ID = 158769;

    /**
     * dateFormat gives 24-hour times such as "05:32". Locale.FRENCH mainly matters for
     * monthFormat, which gives full French month names such as "janvier".
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.FRENCH);
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.FRENCH);
    public static SimpleDateFormat dayFormatList = new SimpleDateFormat("dd/MM", Locale.ENGLISH);


    public static final String TEST_DEVICE_ID = "6E8C9F47E7BAA135A3A888C5C25F3218";
    public static final String TEST_DEVICE_ID_OTHMANE = "6C41793C1F0C28D68FBC97DEFA4AC0B7";

    /**
     * The language depends only on Preferences.iArabic, so it reflects whatever Preferences last
     * loaded. Any value other than Arabic falls back to French.
     */
    public static void setLocale(Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();

        if (Preferences.iArabic)
            conf.locale = new Locale("ar");
        else
            conf.locale = new Locale("fr");

        // The configuration object is changed in place and then applied, so later getString calls
        // on this context's resources use the new language.
        resources.updateConfiguration(conf, metrics);
    }


}
