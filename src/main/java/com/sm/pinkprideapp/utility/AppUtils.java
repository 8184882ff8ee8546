/*
 * Static helpers for date formatting, WebView setup, a custom toast, text files in private
 * storage, alarm-driven notifications and locale switching. Alarms form one path keyed by a single
 * id: scheduleAlarm packs an AlarmNotification into extras of a broadcast to AlarmReceiver, which
 * rebuilds it and calls showNotification, and that posts under the same id and opens
 * CheckListActivity on tap. saveChecklist chains loadFaqJson and writeFile.
 */
package com.sm.pinkprideapp.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.sm.pinkprideapp.R;
import com.sm.pinkprideapp.activity.CheckListActivity;
import com.sm.pinkprideapp.model.AlarmNotification;
import com.sm.pinkprideapp.receiver.AlarmReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Get current time in millis
     *
     * @return current time in millis
     */
    public static long nowMillis() {
        // The result is milliseconds since the Unix epoch, which does not depend on the calendar's
        // time zone or locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.getTimeInMillis();
    }

    /**
     * Format date in dd/MM/yyyy
     */
    public static String formatDate(long time) {
        // A new formatter per call shares no SimpleDateFormat between threads; it uses the default
        // time zone, so time 0 gives 01/01/1970 in UTC but 31/12/1969 west of UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return dateFormat.format(cal.getTime());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(final Context context,
                                    WebView webView, String url) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Loading the URL in the same view and returning true keeps tapped links inside this
            // WebView instead of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // After the default handling, the error description is shown as a long toast through
            // the context passed to setupWebView.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                Toast.makeText(context, description, Toast.LENGTH_LONG).show();
            }

        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript stays off on API levels 15 to 17
        if (Build.VERSION.SDK_INT <= 14 || Build.VERSION.SDK_INT >= 18) {
            webView.getSettings().setJavaScriptEnabled(true);
        }

        // Together these lay the page out at its own viewport width and then zoom out so the whole
        // width fits the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(url);
    }

    public static void showToast(Activity activity, String message) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with a null root drops layout parameters from the XML root; the layout must
        // contain a TextView with id msg, or setText below throws.
        View layout = inflater.inflate(R.layout.toast, null);

        TextView text = layout.findViewById(R.id.msg);
        text.setText(message);

        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Reads the bundled asset faq.json in one read sized by available() and decodes it as UTF-8;
     * returns null if opening or reading throws.
     */
    public static String loadFaqJson(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("faq.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Checks the directory that openFileInput and openFileOutput use, so it tells whether readFile
     * can find the name.
     */
    public static boolean fileExists(Context context, String fileName) {
        String file = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File fileToCheck = new File(file);
        return fileToCheck.exists();
    }

    /**
     * Lines are joined without their line breaks, so a file holding "a\nb" comes back as "ab"; an
     * empty file gives an empty string, and a missing or unreadable file gives null.
     */
    public static String readFile(Context context, String fileName) {
        try {
            InputStream inputStream = context.openFileInput(fileName);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString;
            StringBuilder stringBuilder = new StringBuilder();

            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
            }
            bufferedReader.close();

            return stringBuilder.toString();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }

    }

    /**
     * MODE_PRIVATE replaces existing contents; null data leaves an empty file and returns true,
     * and false comes only when opening or writing throws.
     */
    public static boolean writeFile(Context context, String fileName, String data) {
        try {
            FileOutputStream outputStreamWriter = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (data != null)
                outputStreamWriter.write(data.getBytes());
            outputStreamWriter.close();

            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    public static void saveChecklist(Context context, JSONArray data) {
        // Starts from the bundled asset, replaces its "checklist" value with data and writes the
        // result to the private file faq.json, leaving the asset unchanged; on a JSONException
        // nothing is written.
        String json = AppUtils.loadFaqJson(context);
        try {
            JSONObject obj = new JSONObject(json);
            obj.put("checklist", data);

            AppUtils.writeFile(context, "faq.json",
                    obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void scheduleAlarm(Context context, AlarmNotification data, Calendar calendar) {
        Intent receiverIntent = new Intent(context, AlarmReceiver.class);
        receiverIntent.putExtra("notifiID", data.getId());
        receiverIntent.putExtra("title", data.getTitle());
        receiverIntent.putExtra("content", data.getContent());
        receiverIntent.putExtra("bigtitle", data.getBigTitle());
        receiverIntent.putExtra("bigtext", data.getBigText());
        receiverIntent.putExtra("sumtext", data.getSumText());
        receiverIntent.putExtra("isautocancel", data.isAutoCancel());


        // The notification id is the request code and FLAG_UPDATE_CURRENT refreshes the extras;
        // since set replaces an alarm with an equal PendingIntent, scheduling id 5 twice keeps one
        // alarm, at the later time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, data.getId(), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; from API 19 the system
        // may deliver set alarms inexactly.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void cancelAlarm(Context context, int notifiId) {
        Intent receiverIntent = new Intent(context, AlarmReceiver.class);
        // PendingIntent matching ignores extras, so this bare intent with the same request code
        // and receiver matches the one from scheduleAlarm, letting cancel remove that alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifiId, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void showNotification(Context context, AlarmNotification data) {


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContent())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSound(soundUri)
                .setAutoCancel(data.isAutoCancel())


                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(data.getBigTitle())
                        .setSummaryText(data.getSumText())
                        .bigText(data.getBigText())
                );

        Intent resultIntent = new Intent(context, CheckListActivity.class);
        // If CheckListActivity is on top of the task it is reused rather than duplicated; if it is
        // lower, the activities above it are cleared.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pending = PendingIntent.getActivity(context, data.getId(), resultIntent, 0);
        mBuilder.setContentIntent(pending);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification n = mBuilder.build();
        // Posting with an id already shown replaces that notification instead of adding another.
        notificationManager.notify(data.getId(), n);
    }

    /**
     * Sets both the JVM default locale and the activity's base resources, so only resources loaded
     * after this call use the new language.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }
}
