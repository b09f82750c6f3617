/*
 * Schedules and cancels local notification alarms described by JSON strings. push reads the
 * notification text, a time in seconds, an optional offset and an interval. It then builds a
 * "game_receiver" broadcast whose request code is the id and sets a one-shot or repeating
 * RTC_WAKEUP alarm. cancel uses that same id to remove the shown notification and the matching
 * pending broadcast. Malformed JSON is ignored silently.
 */
package com.u9.sdk.plugin.me;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.u9.sdk.IPush;

import org.json.JSONException;
import org.json.JSONObject;

public class MEPush implements IPush{
    private Activity context;

    public MEPush(Activity context){
        this.context = context;
    }

    public void push(String params){
        AlarmManager pushAlarmManager = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
        long currentAlarmTime = System.currentTimeMillis()/1000;
        try {
            JSONObject json = new JSONObject(params);

            String packageName    = json.optString("packageName", context.getPackageName());
            String ticker         = json.optString("ticker", "null");
            String title          = json.optString("title", "null");
            String text           = json.optString("text", "null");
            String tag            = json.optString("tag","noonce");
            // Times arrive in seconds; the default is the current time in seconds.
            long   triggerAtMillis= json.optLong("triggerAtMillis",System.currentTimeMillis()/1000);
            long   triggerOffset  = json.optLong("triggerOffset",0);
            long   intervalAtMillis= json.optLong("intervalAtMillis",0);
            // Seconds become milliseconds here, so triggerAtMillis 100 with triggerOffset 30 ends
            // up as 130000 ms.
            triggerAtMillis = triggerAtMillis * 1000;
            triggerOffset = triggerOffset *1000;
            int id                = json.optInt("id",0);

            // A zero or negative offset is ignored.
            if (triggerOffset > 0) {
                triggerAtMillis += triggerOffset;
            }

            Intent intent = new Intent("game_receiver");
            Bundle bundle  = new Bundle();

            bundle.putInt("flag",id);
            bundle.putInt("id", id);
            bundle.putString("packageName",packageName);
            bundle.putString("ticker",ticker);
            bundle.putString("title",title);
            bundle.putString("text",text);
            intent.putExtras(bundle);

            // The id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
            // existing matching intent, so pushing the same id again replaces the earlier alarm.
            PendingIntent operation   = PendingIntent.getBroadcast(context,id,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            // Only the exact tag "once" gives a one-shot alarm; the default "noonce" and any other
            // tag repeat every intervalAtMillis seconds.
            if (tag.equals("once")) {
                pushAlarmManager.set(AlarmManager.RTC_WAKEUP,triggerAtMillis,operation);
            }
            else {
                pushAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                        intervalAtMillis * 1000, operation);
            }

            // Logs the current time minus the trigger time, so a future alarm shows a negative
            // number.
            Log.v("U9SDK", "PushAlarmManager " + (System.currentTimeMillis() - triggerAtMillis)
                    + "推迟时间" + triggerAtMillis + "_" + id);

        } catch (JSONException e) {
        }
    }

    public void cancel(String params) {
        try {
            JSONObject json = new JSONObject(params);
            int id = json.optInt("id", 0);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is taken to be the same id used as the alarm's request code.
            notificationManager.cancel(id);

            AlarmManager pushAlarmManager = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
            Intent intent = new Intent("game_receiver");
            // FLAG_NO_CREATE returns null when no pending broadcast with this action and request
            // code exists; extras play no part in the match.
            PendingIntent operation   = PendingIntent.getBroadcast(context,id,intent,PendingIntent.FLAG_NO_CREATE);
            if (operation != null)
            pushAlarmManager.cancel(operation);
        } catch (JSONException e) {
        }
    }
}
