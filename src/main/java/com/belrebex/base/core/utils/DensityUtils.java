/*
 * Gathers static helpers that screens call directly; many public methods are alternate names that
 * only forward to one implementation, such as the dp variants and the density-adaptation variants.
 * Pixel conversions read display metrics from the given context, else the application context,
 * else the system, so density adaptation written into an activity's metrics changes results only
 * when that activity is passed. Sign-in account maps are stored as JSON text in PreferenceCache
 * under three separate keys and are read and rewritten whole. Besides the random generator, the
 * one piece of state kept between calls is the last company-notice dialog, which stops a second
 * notice from stacking on the first.
 */
package com.belrebex.base.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.CurrentActivityHolder;
import com.belrebex.component.AppContext;
import com.belrebex.uban.ApiConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendarel.alert.AlertInfo;
import com.zendarel.cache.PreferenceCache;
import com.zendarel.notice.CompanyNoticeBean;
import com.zendarel.utils.JsonUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Screen and unit helpers (dp/px, density adaptation, status bar, keyboard), and the small
 * app-wide helpers the screens share: JSON, URL parameters, list splitting, name rules, saved
 * accounts, gallery and QR images, and the edition's feature switches.
 */
public class DensityUtils {

    /** Width, in dp, that the screens are laid out for; density adaptation fits it to the screen. */
    private static final float DESIGN_WIDTH_DP = 360f;

    /**
     * Preference keys for three separate string-to-string maps; readMap and writeMap handle each
     * key as one JSON object.
     */
    private static final String KEY_SAVED_ACCOUNTS = "saved_accounts";
    private static final String KEY_PHONE_ACCOUNT_MAP = "phone_account_map";
    private static final String KEY_LOGIN_ACCOUNTS = "login_accounts";

    /**
     * Palette that getNameColor indexes by a name's hash; String.hashCode is fixed by the
     * language, so a given name gets the same colour on every screen and run.
     */
    private static final int[] NAME_COLORS = {
            0xFF4A90E2, 0xFF50B7C1, 0xFF7ED321, 0xFFF5A623, 0xFFE86A5D, 0xFF9B7BDB
    };

    /**
     * Shared by every randomInt call.
     */
    private static final Random RANDOM = new Random();

    /**
     * The last company notice shown; showCompanyNotice checks it so a second notice is dropped
     * while one is still on screen.
     */
    private static AlertDialog noticeDialog;

    // ---------------------------------------------------------------- dp and px

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the application context, and with none set yet to the
        // system metrics; the system metrics are not the ones adaptDensity writes, so only an
        // adapted activity passed here yields adapted values.
        Context c = context != null ? context : AppContext.getContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px instead of 27.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /**
     * This and the following overloads up to dpToPx only forward to dp2px(Context, float); those
     * without a context use the application context's metrics.
     */
    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity so the result follows the user's font size: at density 3 and font
        // scale 1.1, 14 sp gives 46.2 + 0.5, cast to 46 px.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Pixels of the current orientation as the chosen context's metrics report them;
        // adaptDensity does not change these pixel counts.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean isPad() {
        Context context = AppContext.getContext();
        // The smallest width does not change with rotation, so a device counts as a pad in both
        // orientations.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        // Masks the size bucket out of screenLayout; the platform's size constants rise from small
        // to extra large, so >= LARGE also accepts extra-large screens.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // ---------------------------------------------------------------- density adaptation

    /**
     * Scales this screen's density so that the design width fills the screen width; text keeps
     * the user's font scale.
     */
    public static void adaptDensity(Activity activity) {
        // Width and font scale are taken from the application's resources; the writes below go to
        // the activity's own metrics.
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        // Keeps the user's font setting: scaledDensity 3.3 over density 3.0 gives a font scale of
        // 1.1.
        float fontScale = appMetrics.scaledDensity / appMetrics.density;
        // A 1080-pixel-wide screen gives 1080 / 360 = 3.0, so a layout 360 dp wide spans exactly
        // the screen width.
        float density = appMetrics.widthPixels / DESIGN_WIDTH_DP;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        // Only dimensions resolved after this point use the new values, so this has to run before
        // the screen inflates its layout.
        activityMetrics.density = density;
        activityMetrics.scaledDensity = density * fontScale;
        // DENSITY_DEFAULT is 160 dpi, the baseline for density 1; density 3.0 gives 480.
        activityMetrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * This and the following methods through beforeCreate forward to adaptDensity unchanged.
     */
    public static void adapt(Activity activity) {
        adaptDensity(activity);
    }

    public static void adaptScreen(Activity activity) {
        adaptDensity(activity);
    }

    public static void adjust(Activity activity) {
        adaptDensity(activity);
    }

    public static void adjustDensity(Activity activity) {
        adaptDensity(activity);
    }

    public static void applyDensity(Activity activity) {
        adaptDensity(activity);
    }

    public static void setCustomDensity(Activity activity) {
        adaptDensity(activity);
    }

    public static void setDensity(Activity activity) {
        adaptDensity(activity);
    }

    public static void apply(Activity activity) {
        adaptDensity(activity);
    }

    public static void beforeCreate(Activity activity) {
        adaptDensity(activity);
    }

    /**
     * Lets the screen draw into a display cutout on the short edges.
     */
    public static void adjustForNotch(Activity activity) {
        // The cutout mode field exists from Android 9 (API 28); on older releases the window is
        // left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Short-edge mode lets content extend into a cutout on the short edges in portrait and
            // landscape alike.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Applies the configured language to the app's resources.
     */
    public static void applyConfig(ApiConfig config) {
        Context context = AppContext.getContext();
        // The language comes from the static ApiConfig.locale.
        Locale locale = ApiConfig.locale;
        // Without an application context or a configured language the current resources are kept.
        if (context == null || locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The configuration is pushed through updateConfiguration only on a real change, so
        // repeated calls with the same language cost nothing.
        if (!locale.equals(configuration.locale)) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    // ---------------------------------------------------------------- status bar

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from Android 5.0 (API 21); earlier releases keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw the system bar backgrounds itself, or the colour set next is
            // not shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Light status bar: dark icons on the screen's light title bar.
     */
    public static void setStatusBarMode(Activity activity) {
        // The light status bar flag exists from Android 6.0 (API 23); earlier releases keep light
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORing into the current flags keeps any other system UI flags the screen has set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // ---------------------------------------------------------------- keyboard and views

    public static void showSoftInput(Context context, EditText editText) {
        // The input method attaches to the focused view, so focus is requested before asking for
        // the keyboard.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks this as a request the user did not make explicitly, which the
            // input method may decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closing by the field's window token hides the keyboard for that whole window,
            // whichever of its views holds focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Alias of showSoftInput; hideKeyboard below likewise forwards to hideSoftInput.
     */
    public static void showKeyboard(Context context, EditText editText) {
        showSoftInput(context, editText);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        hideSoftInput(context, editText);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * A row and its check box both answer with the same listener.
     */
    public static void setClickListener(View row, View checkBox, View.OnClickListener listener) {
        // A tap on the row and a tap on the box run the same handler; the view passed to it tells
        // which one was tapped.
        row.setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
    }

    public static boolean isAllEmpty(EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Null fields count as empty, and with no fields given the result is true.
            if (editText != null && !TextUtils.isEmpty(editText.getText())) {
                return false;
            }
        }
        return true;
    }

    public static void loadIcon(SimpleDraweeView view, String url) {
        // Same as loadImage.
        loadImage(view, url);
    }

    /** The text with every occurrence of the keyword (any case) in the colour. */
    public static CharSequence highlight(String text, String keyword, int color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // An empty keyword returns before the loop, where indexOf of an empty string would match
        // at the same position forever.
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Both sides are lowercased with Locale.ROOT so matching ignores case without depending on
        // the device language.
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        int at;
        // Matches don't overlap: after a hit the search resumes past it, so "anna ann" with "an"
        // colours 0–2 and 5–7.
        while ((at = lower.indexOf(key, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + key.length();
        }
        return span;
    }

    /** Shows the text with the keyword in the colour resource. */
    public static void setHighlightText(TextView textView, String text, String keyword, int colorRes) {
        // colorRes is a colour resource id, resolved through the view's context, not a colour
        // value.
        textView.setText(highlight(text, keyword, ContextCompat.getColor(textView.getContext(), colorRes)));
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        // An empty URL is skipped, so the view keeps its current image; otherwise Fresco loads the
        // image asynchronously.
        if (!TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * The view drawn into a bitmap, scaled by the given factor (1 keeps its size).
     */
    public static Bitmap viewToBitmap(View view, int scale) {
        // A scale below 1 is treated as 1.
        int s = Math.max(1, scale);
        // A view not yet laid out reports 0 width or height; clamping to 1 keeps createBitmap from
        // failing on zero dimensions. A 200 x 100 view at scale 2 gives 400 x 200.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth() * s), Math.max(1, view.getHeight() * s),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas makes the view draw itself at the larger size instead of stretching a
        // small bitmap afterwards.
        canvas.scale(s, s);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmaps stacked top to bottom, as wide as the widest.
     */
    public static Bitmap mergeBitmaps(Bitmap[] bitmaps) {
        int width = 0;
        int height = 0;
        // Null entries are skipped in both passes, so they take no space.
        for (Bitmap b : bitmaps) {
            if (b != null) {
                width = Math.max(width, b.getWidth());
                height += b.getHeight();
            }
        }
        // An empty or all-null array still yields a 1 x 1 image. Widths 300 and 200 with heights
        // 100 and 50 give 300 x 150.
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill shows to the right of any image narrower than the widest, since each is
        // drawn at the left edge.
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap b : bitmaps) {
            if (b != null) {
                canvas.drawBitmap(b, 0, top, null);
                // Each image starts where the previous one ended; in the example the second starts
                // at y = 100.
                top += b.getHeight();
            }
        }
        return result;
    }

    public static int getNameColor(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            // A null or empty name gets the first palette colour.
            return NAME_COLORS[0];
        }
        // hashCode can be negative and so can its remainder; abs brings the index into range, e.g.
        // a hash of -7 gives -7 % 6 = -1, so index 1.
        return NAME_COLORS[Math.abs(name.hashCode() % NAME_COLORS.length)];
    }

    public static int nameToColor(Context context, String name) {
        return getNameColor(context, name);
    }

    // ---------------------------------------------------------------- QR codes

    public static Bitmap createQrCode(String content, int size) {
        // Empty content or a non-positive size returns null without calling the encoder.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text be encoded; MARGIN 1 keeps a quiet zone one module wide around
        // the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major: pixel (x, y) sits at y * size + x, the layout setPixels reads with a
            // stride of size.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            // An encoder failure returns null like the empty-input case, so callers check for null
            // only.
            return null;
        }
    }

    public static Bitmap createQRCode(String content, int size) {
        return createQrCode(content, size);
    }

    public static Bitmap createCodeBitmap(String content, int size) {
        return createQrCode(content, size);
    }

    // ---------------------------------------------------------------- gallery and files

    /**
     * Puts the image file fileName in the folder filePath into the system gallery; the gallery's URL, or null when it fails.
     */
    public static String insertImageToGallery(Context context, String filePath, String fileName) {
        try {
            // The full path is joined from folder and name; the name also becomes the gallery
            // title.
            String file = filePath + File.separator + fileName;
            // insertImage copies the file into the media store and returns the new entry's content
            // URL.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), file, fileName, null);
            // Scanning the original path makes the file itself show up in media apps too; the scan
            // runs asynchronously with no callback.
            scanFile(context, file);
            return url;
        } catch (Exception e) {
            // Any failure, such as a missing file that insertImage cannot open, comes back as
            // null.
            return null;
        }
    }

    public static void saveToGallery(Context context, String filePath, String fileName) {
        // This and notifyMediaScanner drop the returned URL and just insert and scan.
        insertImageToGallery(context, filePath, fileName);
    }

    public static void notifyMediaScanner(Context context, String filePath, String fileName) {
        insertImageToGallery(context, filePath, fileName);
    }

    public static void scanFile(Context context, String path) {
        // A null context or empty path does nothing.
        if (context != null && !TextUtils.isEmpty(path)) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public static void handleCapturedImage(Context context, String path) {
        scanFile(context, path);
    }

    /**
     * The file path behind a content URI, or null when the provider does not give one.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Other URIs are asked for their DATA column; try-with-resources closes the cursor on
        // every way out.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow fails when the provider lacks the column; that, like any
                // query error, lands in the catch and gives null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // ---------------------------------------------------------------- system state

    public static boolean isMainThread() {
        // True only on the main looper's thread; a background thread with its own looper gives
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // No process list from the system means false.
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process named exactly as the package, the app's main process, is checked.
            if (info.processName.equals(packageName)) {
                // Any other importance, such as visible or service, returns false; a package with
                // no listed process also returns false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry the system is willing to list.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // className must be the fully qualified class name to match.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // A task matches when the class is its top or its base activity; activities in between
            // are not seen.
            if ((task.topActivity != null && task.topActivity.getClassName().equals(className))
                    || (task.baseActivity != null && task.baseActivity.getClassName().equals(className))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Connected, not merely connecting; a null active network means offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Mobile data, Ethernet and other types return false even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        // Uses the application context, so it works from code that has no screen.
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context reads as not granted.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(String permission) {
        return hasPermission(AppContext.getContext(), permission);
    }

    public static boolean isPermissionGranted(String permission) {
        return hasPermission(AppContext.getContext(), permission);
    }

    public static boolean isAppInstalled(String packageName) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceId(Context context) {
        // A null from the system becomes "", so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * The phone's IMEI where the app may read it, else "".
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        // Without the permission the call returns "" before touching the telephony service.
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            // A refusal from the system despite the permission check also gives "".
            return "";
        }
    }

    /**
     * Launcher icon badges are a device feature this build does not drive; the count is not shown.
     */
    public static void setBadgeCount(int count) {
    }

    /**
     * Shows the stored company notice over the current screen, once at a time.
     */
    public static void showCompanyNotice(CompanyNoticeBean notice) {
        Activity activity = CurrentActivityHolder.getInstance().getActivity();
        // Unlike showAlert, the dialog is built on the calling thread, so this has to be called on
        // the main thread.
        if (notice == null || activity == null || activity.isFinishing()) {
            return;
        }
        // A notice still on screen wins; the new one is dropped, not queued.
        if (noticeDialog != null && noticeDialog.isShowing()) {
            return;
        }
        // Kept in the field so the check above sees it; the OK button just dismisses it.
        noticeDialog = new AlertDialog.Builder(activity)
                .setTitle(notice.title)
                .setMessage(notice.content)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Shows an app message as an alert over the screen in front (its button opens the message's
     * link); true when there is a screen to show it on, false otherwise (the caller then notifies).
     */
    public static boolean showAlert(final AlertInfo info) {
        final Activity activity = CurrentActivityHolder.getInstance().getActivity();
        // Nothing is shown without a live screen in front; false tells the caller to fall back.
        if (info == null || activity == null || activity.isFinishing()) {
            return false;
        }
        // Posted to the screen's UI thread so callers on any thread can use it; true is returned
        // before the dialog appears.
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(info.getTitle())
                    .setMessage(info.getDescription())
                    .setNegativeButton(android.R.string.cancel, null);
            // The OK button is added only when the message carries an action link; cancel is
            // always there.
            if (!TextUtils.isEmpty(info.getAction())) {
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    try {
                        // The link is opened as an ACTION_VIEW intent, so whatever app handles its
                        // scheme opens it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAction())));
                    } catch (ActivityNotFoundException ignored) {
                        // nothing on the device opens the link
                    }
                });
            }
            builder.show();
        });
        return true;
    }

    // ---------------------------------------------------------------- JSON

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }

    /**
     * An object as the JSON text that fromJson reads back.
     */
    public static String serialize(Object object) {
        // Same call as toJson.
        return JsonUtils.toJson(object);
    }

    public static String mapToJson(Map<?, ?> map) {
        return JsonUtils.toJson(map);
    }

    /**
     * JSON with the keys in sorted order.
     */
    public static String toJsonSorted(Map<String, ?> map) {
        // TreeMap sorts keys in natural String order, so maps with equal contents give the same
        // text; a null key would make the copy throw NullPointerException, and a null map passes
        // null to JsonUtils.
        return JsonUtils.toJson(map == null ? null : new TreeMap<>(map));
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        // A TypeToken keeps generic type arguments, so a target such as List<User> is read as
        // users rather than untyped maps.
        return JsonUtils.fromJson(json, typeToken.getType());
    }

    public static <T> T fromJsonByType(String json, TypeToken<T> typeToken) {
        return JsonUtils.fromJson(json, typeToken.getType());
    }

    /**
     * Class form, for targets without type arguments.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    // ---------------------------------------------------------------- URLs

    /**
     * Adds key=value (the value URL-encoded) with "?" or "&" as the URL needs. With an empty key
     * the value is taken as ready-made parameters ("a=1&b=2") and appended as it is.
     */
    public static String appendParam(String url, String key, String value) {
        if (url == null) {
            // A null URL stays null.
            return null;
        }
        String param;
        if (TextUtils.isEmpty(key)) {
            // Empty key and empty value leave the URL unchanged.
            if (TextUtils.isEmpty(value)) {
                return url;
            }
            param = value;
        } else {
            // The value is URL-encoded but the key is not; a null value becomes empty, e.g. key b
            // with null gives b=.
            param = key + "=" + encode(value);
        }
        // A URL already ending in ? or & takes the parameter directly, without a doubled
        // separator.
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + param;
        }
        // Examples: "a" with b = "c d" gives "a?b=c+d"; "a?x=1" gives "a?x=1&b=c+d".
        return url + (url.contains("?") ? "&" : "?") + param;
    }

    public static String appendParams(String url, String key, String value) {
        // appendParams and appendUrlParam with a single key forward to appendParam.
        return appendParam(url, key, value);
    }

    public static String appendUrlParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null) {
            // A null map returns the URL as it was.
            return url;
        }
        String result = url;
        // Entries are added in the map's iteration order; the first gets ? when the URL had no
        // query yet, the rest get &.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result = appendParam(result, entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * The parameters of a query string (or of the query part of a URL), decoded, in order.
     */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        // Everything after the first ? is the query; without one the whole string is taken as the
        // query.
        int q = query.indexOf('?');
        String part = q >= 0 ? query.substring(q + 1) : query;
        // Example: "p?a=1&b=x%20y&c" gives a=1, b="x y" and c=""; empty pieces, as from "&&", are
        // skipped.
        for (String pair : part.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            // A repeated key keeps its first position in the LinkedHashMap but takes the later
            // value.
            params.put(decode(k), decode(v));
        }
        return params;
    }

    private static String encode(String value) {
        try {
            // null encodes as the empty string; spaces become + in this form encoding.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the platform, so this branch, which returns the raw
            // value, is not reached in practice.
            return value;
        }
    }

    private static String decode(String value) {
        try {
            // Both + and %20 decode to a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as %zz throws IllegalArgumentException; the text is then
            // kept undecoded.
            return value;
        }
    }

    // ---------------------------------------------------------------- lists and numbers

    /**
     * The list cut into consecutive pieces of at most size items (for SQL "IN" limits).
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            // Null or empty input gives an empty list, never null.
            return parts;
        }
        // A size of 0 or less is treated as 1, so the loop always advances.
        int step = Math.max(1, size);
        for (int i = 0; i < list.size(); i += step) {
            // Each piece is copied out of the subList view, so it stays usable if the source list
            // changes later. Five items in pieces of 2 give sizes 2, 2 and 1.
            parts.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + step))));
        }
        return parts;
    }

    public static <T> List<List<T>> splitList(List<T> list, int size) {
        return partition(list, size);
    }

    public static ArrayList<String> toList(String[] array) {
        ArrayList<String> list = new ArrayList<>();
        // A null array gives an empty list.
        if (array != null) {
            for (String s : array) {
                list.add(s);
            }
        }
        return list;
    }

    /** A user id as a number; 0 when it is empty or not a number. */
    public static long toUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42; "4a" or a number beyond
            // the long range gives 0.
            return Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String[] toArray(List<String> list) {
        // A null list gives an empty array.
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public static float round(float value, int scale) {
        // Going through Float.toString avoids the float's binary expansion: 2.675f becomes 2.68 at
        // scale 2, where new BigDecimal(2.675f) would hold 2.67499… and round to 2.67.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** The number with the given count of decimals, rounded half up ("3.5"). */
    public static String formatDecimal(double value, int digits) {
        // toPlainString avoids exponent notation and keeps trailing zeros: 3.456 with 1 digit
        // gives "3.5", 0.00001 with 6 gives "0.000010".
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** An app string with its arguments filled in. */
    public static String getString(int resId, Object... args) {
        // Needs the application context to be set; args fill the resource's format placeholders.
        return AppContext.getContext().getString(resId, args);
    }

    public static int randomInt(int bound) {
        // Random.nextInt rejects a bound of 0 or less, so those return 0; otherwise the result
        // runs from 0 to bound - 1.
        return bound <= 0 ? 0 : RANDOM.nextInt(bound);
    }

    /** A stored send time of today (the invite-all pages keep their button off for the rest of that day). */
    public static boolean isEmpty(long value) {
        // 0 stands for no stored time and returns false.
        return value != 0 && isToday(value);
    }

    public static boolean isToday(long timeMillis) {
        // Both calendars use the device's default time zone; year and day of year must both match,
        // so the same date in another year is not today.
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------------------------------------------------------- names and phone numbers

    public static boolean isChinese(char c) {
        // Compares single UTF-16 units against the main CJK Unified Ideographs range up to U+9FA5
        // and Extension A; characters outside the basic plane never match.
        return (c >= 0x4E00 && c <= 0x9FA5) || (c >= 0x3400 && c <= 0x4DBF);
    }

    /** Letters, digits and Chinese characters make up names; punctuation and symbols do not. */
    public static boolean isNameChar(char c) {
        // Character.isLetterOrDigit accepts letters and digits of any script, so Latin, Cyrillic
        // and the like count too.
        return isChinese(c) || Character.isLetterOrDigit(c);
    }

    public static boolean isChineseName(String name) {
        // Null or empty is not a Chinese name; otherwise every character must pass isChinese.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (!isChinese(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A name is valid when, trimmed, it is not empty and holds only name characters and inner
     * spaces.
     */
    public static boolean isValidName(String name) {
        // Null or blank names are invalid.
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        String trimmed = name.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            // The name was trimmed, so only inner spaces reach this check: "Ab  Cd" passes,
            // "Ab-Cd" fails on the hyphen.
            if (!isNameChar(c) && c != ' ') {
                return false;
            }
        }
        return true;
    }

    public static boolean isLegalName(String name) {
        // isLegalName and isNameValid forward to isValidName.
        return isValidName(name);
    }

    public static boolean isNameValid(String name) {
        return isValidName(name);
    }

    /** Names longer than six characters are cut to six and end with "…". */
    public static String limitName(String name) {
        if (name == null) {
            return "";
        }
        // Length counts UTF-16 units: "Alexander" becomes "Alexan…"; six or fewer stay whole.
        return name.length() > 6 ? name.substring(0, 6) + "…" : name;
    }

    /** A Chinese name of three or more characters is shortened to its last two (the given name). */
    public static String getShortName(String name) {
        if (name == null) {
            return "";
        }
        // Only names made entirely of Chinese characters and longer than two are cut; a
        // two-character name or one with any other character is returned as it is.
        if (name.length() > 2 && isChineseName(name)) {
            return name.substring(name.length() - 2);
        }
        return name;
    }

    /**
     * Digits only, without the country code 86 (written +86, 0086 or 86 before an 11-digit number).
     */
    public static String normalizePhone(String raw) {
        if (raw == null) {
            return null;
        }
        // Everything but digits and + is removed first, so spaces, dashes and brackets don't
        // matter.
        String digits = raw.replaceAll("[^0-9+]", "");
        if (digits.startsWith("+86")) {
            // +86 followed by the number leaves just the number.
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            // 0086 is the same prefix written with the international call zeros.
            digits = digits.substring(4);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            // A bare 86 is stripped only when 11 digits follow (13 in total), so an 11-digit
            // number that merely starts with 86 is kept.
            digits = digits.substring(2);
        }
        // Any + left elsewhere is dropped, leaving digits only.
        return digits.replace("+", "");
    }

    /** Samsung's messaging app separates recipients with commas; the others take semicolons. */
    public static boolean isSemicolonSmsModel(String model, String brand) {
        // The brand is matched case-insensitively by substring; a null brand gets semicolons.
        return brand == null || !brand.toLowerCase(Locale.ROOT).contains("samsung");
    }

    public static boolean isEnglish() {
        // Falls back to the device default when no app language is configured; any English
        // variant, such as en-GB, counts.
        Locale locale = ApiConfig.locale != null ? ApiConfig.locale : Locale.getDefault();
        return "en".equals(locale.getLanguage());
    }

    // ---------------------------------------------------------------- accounts used to sign in

    private static HashMap<String, String> readMap(String key) {
        // When nothing comes back (null), an empty map is used instead, so callers can add entries
        // without a check.
        HashMap<String, String> map = JsonUtils.fromJson(PreferenceCache.getInstance().getString(key),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        return map != null ? map : new HashMap<String, String>();
    }

    private static void writeMap(String key, HashMap<String, String> map) {
        // The whole map replaces what was stored, and null is written as an empty object; changes
        // to a map read earlier reach storage only through this.
        PreferenceCache.getInstance().putString(key, JsonUtils.toJson(map == null ? new HashMap<>() : map));
    }

    /** The saved accounts (phone to password) under the name the code screens and the security page use. */
    public static HashMap<String, String> getAccountMap() {
        // Reads the same stored map as getSavedAccounts, and saveAccountMap writes it, so the two
        // pairs are interchangeable.
        return getSavedAccounts();
    }

    public static void saveAccountMap(HashMap<String, String> map) {
        saveAccounts(map);
    }

    public static HashMap<String, String> getSavedAccounts() {
        return readMap(KEY_SAVED_ACCOUNTS);
    }

    public static void saveAccounts(HashMap<String, String> map) {
        writeMap(KEY_SAVED_ACCOUNTS, map);
    }

    public static HashMap<String, String> getPhoneAccountMap() {
        // Kept under its own key, apart from the saved accounts; writing one never alters the
        // other.
        return readMap(KEY_PHONE_ACCOUNT_MAP);
    }

    public static void savePhoneAccountMap(HashMap<String, String> map) {
        writeMap(KEY_PHONE_ACCOUNT_MAP, map);
    }

    public static HashMap<String, String> getLoginAccounts() {
        // A third store under its own key.
        return readMap(KEY_LOGIN_ACCOUNTS);
    }

    public static void saveLoginAccounts(HashMap<String, String> map) {
        writeMap(KEY_LOGIN_ACCOUNTS, map);
    }

    // ---------------------------------------------------------------- the edition's switches

    /** This build is the standard edition: the call, agenda, service, full and pro editions are not. */
    public static boolean isDefaultEdition() {
        // Each edition switch from here to useNumericKeyboard returns a constant, so every call in
        // this build gives the same answer.
        return true;
    }

    public static boolean isCallEdition() {
        return false;
    }

    public static boolean isAgendaEdition() {
        return false;
    }

    public static boolean isServiceEdition() {
        return false;
    }

    public static boolean isFullEdition() {
        return false;
    }

    public static boolean isProEdition() {
        return false;
    }

    public static boolean isLimited() {
        return false;
    }

    public static boolean isBenefitEnabled() {
        return false;
    }

    public static boolean isCodeLoginDefault() {
        return false;
    }

    public static boolean isCaptchaEnabled() {
        return false;
    }

    public static boolean isStrictPasswordRule() {
        return false;
    }

    public static boolean supportsOnlineService() {
        return true;
    }

    public static boolean supportsAppConfig() {
        return true;
    }

    public static boolean hasServiceHotlines() {
        return true;
    }

    public static boolean isAppsEnabled() {
        return true;
    }

    public static boolean isHelpEnabled() {
        return true;
    }

    public static boolean isHelpPageEnabled() {
        return true;
    }

    public static boolean isTongxunHidden() {
        return false;
    }

    public static boolean isNumberVisible() {
        return true;
    }

    public static boolean isVirtualNumberEnabled() {
        return false;
    }

    public static boolean isVirtualCodeIgnored() {
        return false;
    }

    public static boolean isAvatarDialogEnabled() {
        return true;
    }

    public static boolean useTextAvatar() {
        return false;
    }

    public static boolean useNumericKeyboard() {
        return false;
    }

    /**
     * The link a chat card opens an agenda page by: the page bridge's "openotherpage" call (SchemaController) with
     * the page's type (3 a meeting, 7 a team schedule, …) and id, as CommonRedirectActivity reads native links.
     */
    public static String buildActionUrl(int type, long id) {
        // Uri.encode percent-escapes the JSON so it travels as one query value: type 3 and id 42
        // give data=%7B%22type%22%3A3%2C%22id%22%3A42%7D.
        return "native://openotherpage?data=" + android.net.Uri.encode("{\"type\":" + type + ",\"id\":" + id + "}");
    }
}
