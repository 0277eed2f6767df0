/*
 * Static helpers with no state of their own besides constants, through which callers reach
 * preferences, network state, device facts and dialogs. The getAppPreference overload without a
 * context relies on MyApplication having stored its context, so it must not run before the
 * application's onCreate. Timestamps from the service pass through reformat, which parses them
 * with SERVER_DATE_TIME and prints them in a display pattern, or returns the raw text when they
 * don't match.
 */
package com.pelronix.app.tui.members.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.util.Patterns;
import android.webkit.MimeTypeMap;

import com.pelronix.app.tui.members.MyApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by every screen: the download folder, preferences, device facts, dialogs and the
 * date and address formats the service uses.
 */
public class Util {

    /**
     * Folder the documents are downloaded into.
     */
    public static final String APP_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "TUIMembers" + File.separator + "Documents";

    /**
     * File name of the one SharedPreferences store; both getAppPreference overloads open it in
     * private mode, so renaming it loses the saved values.
     */
    public static final String PREF_NAME = "AppPreference";

    /**
     * Date-time form the service sends, e.g. 2026-03-05T14:30:00.
     */
    static final String SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    public static void createAppFolders() {
        // mkdirs also creates missing parent folders; it returns false, which is ignored here,
        // when the folder already exists or cannot be made.
        new File(APP_FILE_PATH).mkdirs();
    }

    /**
     * A viewer intent for the file, typed by its extension and shared through the app's
     * FileProvider, since a file:// address cannot leave the app.
     */
    public static Intent getAllFileIntent(String path, Context context) {
        // The extension is the text after the last dot, lower-cased, so Report.PDF gives pdf. With
        // no dot, lastIndexOf gives -1 and the whole path is looked up.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        // The authority must match the authority declared for the app's FileProvider, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        // Without this grant, the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static SharedPreferences getAppPreference() {
        return getAppPreference(MyApplication.getAppContext());
    }

    public static SharedPreferences getAppPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvail(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null result means there is no active network. Being connected does not show that the
        // service can be reached.
        return info != null && info.isConnected();
    }

    public static void showDialogOKOnly(Context context, String message) {
        // A null listener lets OK simply close the dialog.
        showDialogOKOnly(context, message, null);
    }

    public static void showDialogOKOnly(Context context, String message, DialogInterface.OnClickListener okListener) {
        // The dialog can't be cancelled, so neither back nor a tap outside closes it; only OK
        // does.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .show();
    }

    public static void showDialogYesNo(Context context, String message, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", yesListener)
                .setNegativeButton("No", noListener)
                .show();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The number typed in a form's field, 0 when the text is no number (such as "."). */
    public static float parseFloatOrZero(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            // Parsing "12.5" gives 12.5, while "" or "." give 0.
            return 0;
        }
    }

    public static Calendar dateToCalendar(Date date) {
        // Calendar.getInstance uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String parseDateToddMMyyyy(String serverDateTime) {
        return reformat(serverDateTime, "dd/MM/yyyy");
    }

    public static String parseDateToddMMyyyyHHmm(String serverDateTime) {
        return reformat(serverDateTime, "dd/MM/yyyy HH:mm");
    }

    /**
     * Text that is not in the service's form is shown as it came.
     */
    private static String reformat(String serverDateTime, String pattern) {
        try {
            // Locale.US keeps digits and parsing independent of the device language. New
            // formatters are made on each call, so no SimpleDateFormat, which is not thread-safe,
            // is shared.
            Date date = new SimpleDateFormat(SERVER_DATE_TIME, Locale.US).parse(serverDateTime);
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        } catch (ParseException e) {
            // Reached when the start of the text does not match. parse ignores anything after the
            // seconds, such as fractional seconds, so such text still reformats.
            return serverDateTime;
        }
    }

    /**
     * The address with the parameters appended as an encoded query, e.g. page?ID=a%20b&UID=1.
     */
    public static String parseURL(String url, List<Pair<String, String>> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Pair<String, String> param : params) {
            // The builder percent-encodes each name and value, and the pairs keep their list
            // order; an empty list adds no query.
            builder.appendQueryParameter(param.first, param.second);
        }
        return builder.build().toString();
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
