/*
 * The only state is the fonts map, which caches each Typeface by asset path for the life of the
 * process. The date helpers add null checks and fallbacks around util.DateUtils. Several public
 * methods are aliases that forward to another helper, so both names give the same result. The
 * window helpers take or check for an Activity, and most helpers print failures rather than throw
 * them.
 */
package com.miterix.periodtracker.util2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.miterix.periodtracker.R;
import com.miterix.periodtracker.util.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the screens: dates (always Locale.ENGLISH, through util.DateUtils),
 * the four fonts, dialogs, the keyboard, the status bar and the network state.
 */
public class CommonUtils {

    /**
     * Shared by every caller and never cleared, so each font asset is loaded once per process.
     */
    private static final Map<String, Typeface> fonts = new HashMap<>();

    /** Returns "" when value does not match from, or is null. */
    public static String convertDateFormat(String value, String from, String to) {
        if (value == null) return "";
        return DateUtils.convertDate(value, from, to);
    }

    /** Returns null when value does not match the pattern. */
    public static Date parseDate(String value, String pattern) {
        if (value == null) return null;
        return DateUtils.parseDate(value, pattern);
    }

    /**
     * Alias of parseDate.
     */
    public static Date stringToDate(String value, String pattern) {
        return parseDate(value, pattern);
    }

    /** Like parseDate, but the current time when value does not match. */
    public static Date parseDateOrNow(String value, String pattern) {
        Date date = parseDate(value, pattern);
        return date != null ? date : new Date();
    }

    /** Now, in the currentDateFormat pattern. */
    public static String currentTimeString() {
        return DateUtils.now();
    }

    /**
     * Alias of currentTimeString.
     */
    public static String getCurrentDate() {
        return currentTimeString();
    }

    /** 0 for null, empty or non-numeric text. */
    public static int parseIntSafe(String value) {
        try {
            // trim lets " 28 " parse as 28. A null, "28.5" or a number past the int range throws
            // and lands in the catch, giving 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whole days from one date to the other, truncated as the callers' own day counts are. */
    public static long getDayDifference(Date from, Date to) {
        // Negative when to is before from, and a null date throws. convert truncates toward zero,
        // so 47 hours give 1 day and a 23-hour span gives 0.
        return TimeUnit.DAYS.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }

    private static Typeface loadFont(Context context, int pathRes) {
        // The cache key is the asset path from the string resource, not the resource id.
        String path = context.getString(pathRes);
        Typeface typeface = fonts.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            fonts.put(path, typeface);
        }
        return typeface;
    }

    public static Typeface loadRegularFont(Context context) {
        return loadFont(context, R.string.font_reguler);
    }

    public static Typeface loadBoldFont(Context context) {
        return loadFont(context, R.string.font_bold);
    }

    public static Typeface loadSemiboldFont(Context context) {
        return loadFont(context, R.string.font_semibold);
    }

    public static Typeface loadLightFont(Context context) {
        return loadFont(context, R.string.font_light);
    }

    /**
     * The role getters map onto the four weights: title regular, body bold, accent semibold,
     * numbers light.
     */
    public static Typeface getTitleTypeface(Context context) {
        return loadRegularFont(context);
    }

    public static Typeface getBodyTypeface(Context context) {
        return loadBoldFont(context);
    }

    public static Typeface getAccentTypeface(Context context) {
        return loadSemiboldFont(context);
    }

    public static Typeface getNumberTypeface(Context context) {
        return loadLightFont(context);
    }

    /** Dismisses the dialog if there is one and it is showing. */
    public static void dismissDialog(ProgressDialog dialog) {
        try {
            // Any exception from isShowing or dismiss is printed and not rethrown.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alias of dismissDialog.
     */
    public static void dismissDialogSafely(ProgressDialog dialog) {
        dismissDialog(dialog);
    }

    /** Creates, shows and returns a progress dialog that can't be cancelled. */
    public static ProgressDialog createProgressDialogWithMessage(Context context, int width, int height, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (message != null) dialog.setMessage(message);
        // Back can't close it, so the caller must dismiss it, for example with dismissDialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context context, int width, int height) {
        return createProgressDialogWithMessage(context, width, height, null);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used, so the keyboard of that
        // window is still hidden.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both read as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setStatusBarColor(Context context, String colorCode) {
        // Below API 21, or for a non-Activity context, nothing happens.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity) context).getWindow();
            // setStatusBarColor shows only when the window draws the system bar backgrounds and
            // the status bar is not translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // parseColor throws IllegalArgumentException for text it can't read.
            window.setStatusBarColor(Color.parseColor(colorCode));
        }
    }

    /** A top-to-bottom gradient from colorUp to colorDown. */
    public static void setGradientBackground(View view, String colorUp, String colorDown) {
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(colorUp), Color.parseColor(colorDown)}));
    }

    /** A one-button message; with no confirm callback the dialog closes itself. */
    public static void showMessageDialog(String message, Context context) {
        new ConfirmDialog(context, 0).setMessage(message).setConfirmText("Ok").setCancelShown(false).show();
    }

    public static void shareOnFacebook(Context context, String text, String url) {
        // The url is encoded with Uri.encode so its own ? and & stay inside the sharer's u
        // parameter.
        openUrl(context, "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url));
    }

    public static void shareOnTwitter(Context context, String text, String url, String via, String hashTags) {
        String tweet = "https://twitter.com/intent/tweet?text=" + Uri.encode(text) + "&url=" + Uri.encode(url);
        // via and hashTags are added only when non-empty; Uri.encode turns the comma in "a,b" into
        // %2C.
        if (via != null && !via.isEmpty()) tweet += "&via=" + Uri.encode(via);
        if (hashTags != null && !hashTags.isEmpty()) tweet += "&hashtags=" + Uri.encode(hashTags);
        openUrl(context, tweet);
    }

    private static void openUrl(Context context, String url) {
        try {
            // Opens the link in whatever app handles ACTION_VIEW; with none, the exception is
            // printed and the call does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The file's bytes as Base64, or "" when it can't be read. */
    public static String encodeImageToBase64(String filePath) {
        File file = new File(filePath);
        // Sized from file.length(), which is 0 for a missing file; opening that file then throws,
        // and the method returns "".
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may fill only part of the buffer, so the loop repeats until the buffer is full
            // or the stream ends with -1.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            // Base64.DEFAULT breaks the output into lines with newline characters.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
