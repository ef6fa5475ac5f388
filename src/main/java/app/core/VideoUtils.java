package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import app.info.AppInfo;
import app.net.rx.LifecycleTransformer;
import app.util.store.AppContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableTransformer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The app's shared helpers: its context and resources, sizes in pixels, toasts, time and frame
 * arithmetic, digests and request signing. The editor's helpers extend it in
 * app.video.util.VideoUtils.
 */
public class VideoUtils {

    /** The engine's frame step: 30 frames a second on a microsecond timeline. */
    public static final long FRAME_DURATION_US = 33333L;

    /** The application context (the same one under the three names callers use). */
    public static Context appContext = AppContext.appContext;
    public static Context sAppContext = appContext;
    public static Context context = appContext;

    /** Application-wide ViewModels: one store for the whole process. */
    public static final ViewModelStoreOwner viewModelStoreOwner = new ApplicationStoreOwner();
    public static final ViewModelProvider.Factory viewModelFactory = new ViewModelProvider.NewInstanceFactory();

    private static final class ApplicationStoreOwner implements ViewModelStoreOwner {
        private final ViewModelStore store = new ViewModelStore();

        @Override
        public ViewModelStore getViewModelStore() {
            return store;
        }
    }

    protected VideoUtils() {
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * The square area around a painted selection that the AI select model looks at
     * (VersaAiSelectSegExecutor.clipBmp): the paint rect's larger side times scaleFactor, at least
     * marginRatio of the visible rect's smaller side, centred on the paint rect, shifted back inside
     * the visible rect and cut to bounds (the bitmap).
     */
    public static android.graphics.Rect getSafeRect(float scaleFactor, float marginRatio, android.graphics.RectF paint,
                                                    android.graphics.RectF visible, android.graphics.RectF bounds) {
        float side = Math.max(Math.max(paint.width(), paint.height()) * scaleFactor,
                Math.min(visible.width(), visible.height()) * marginRatio);
        side = Math.min(side, Math.min(visible.width(), visible.height()));
        float left = paint.centerX() - side / 2f;
        float top = paint.centerY() - side / 2f;
        left = Math.max(visible.left, Math.min(left, visible.right - side));
        top = Math.max(visible.top, Math.min(top, visible.bottom - side));
        android.graphics.RectF area = new android.graphics.RectF(left, top, left + side, top + side);
        if (!area.intersect(bounds)) {
            return new android.graphics.Rect();
        }
        return new android.graphics.Rect(Math.round(area.left), Math.round(area.top), Math.round(area.right), Math.round(area.bottom));
    }

    // ---- sizes ----

    public static int dpToPx(float dp) {
        return dpToPx(sAppContext, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(sAppContext, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(float sp) {
        return (int) (densityScaledPx(sp) + 0.5f);
    }

    /** sp to pixels, unrounded (for text sizes). */
    public static float densityScaledPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, sAppContext.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- resources ----

    public static String getStringRes(int resId) {
        return sAppContext.getString(resId);
    }

    public static String getString(int resId) {
        return sAppContext.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return sAppContext.getString(resId, args);
    }

    public static String getStringFormatted(int resId, Object... args) {
        return sAppContext.getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sAppContext, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(sAppContext, resId);
    }

    public static int getDimenPx(int resId) {
        return sAppContext.getResources().getDimensionPixelSize(resId);
    }

    // ---- toasts ----

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showInfoToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /** Centres the toast on the screen, as the app's own toasts are shown. */
    public static void fixToast(Toast toast) {
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
    }

    /** False for an activity that is finishing or destroyed; any other context counts as alive. */
    public static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    // ---- text ----

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /** Microseconds as minutes and seconds, e.g. 75,500,000 gives "01:15". */
    public static String formatTime(long timeUs) {
        long seconds = Math.max(0L, timeUs) / 1000000L;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Microseconds as seconds with two decimals, e.g. 1,500,000 gives "1.50". */
    public static String toSecondFormat(long timeUs) {
        return String.format(Locale.US, "%.2f", timeUs / 1000000.0);
    }

    /** An ARGB colour as "#AARRGGBB". */
    public static String formatHex(int color) {
        return String.format("#%08X", color);
    }

    /** A music id as the name of its local file. */
    public static String toFileName(String musicId) {
        return musicId + ".mp3";
    }

    /** The storage key of an uploaded file: a digest of its path, keeping the extension. */
    public static String getObjectKey(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return md5String(path) + (dot >= 0 ? name.substring(dot) : "");
    }

    // ---- collections ----

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> List<T> listOfNonNull(T element) {
        return element != null ? Collections.singletonList(element) : Collections.<T>emptyList();
    }

    public static boolean validIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return validIndex(list, index);
    }

    // ---- digests ----

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The MD5 of the file's bytes, or null when it cannot be read. */
    private static byte[] md5Of(File file) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return digest.digest();
        } catch (IOException e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String md5String(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String digest(String text) {
        return md5String(text);
    }

    /** Lower-case hex MD5 of the file, or null when it cannot be read. */
    public static String md5Hex(File file) {
        byte[] md5 = md5Of(file);
        return md5 == null ? null : hex(md5);
    }

    /** Base64 of the file's MD5 (as a Content-MD5 header carries it), or null when unreadable. */
    public static String md5Base64(File file) {
        byte[] md5 = md5Of(file);
        return md5 == null ? null : Base64.encodeToString(md5, Base64.NO_WRAP);
    }

    /** True when the file's hex MD5 equals the expected one (case is ignored). */
    public static boolean verifyFileMd5Hex(String expected, File file) {
        String actual = md5Hex(file);
        return expected != null && actual != null && expected.equalsIgnoreCase(actual);
    }

    public static boolean checkMd5(String expected, File file) {
        return verifyFileMd5Base64(expected, file);
    }

    public static boolean verifyFileMd5Base64(String expected, File file) {
        String actual = md5Base64(file);
        return expected != null && expected.equals(actual);
    }

    // ---- request signing ----

    /**
     * The request's parameters to sign: its query parameters, the app key ("appkey") and the time
     * in seconds ("ts"), sorted by name.
     */
    public static NavigableMap<String, String> buildSignParams(Request request, String appKey) {
        NavigableMap<String, String> params = new TreeMap<>();
        HttpUrl url = request.url();
        for (int i = 0; i < url.querySize(); i++) {
            String value = url.queryParameterValue(i);
            params.put(url.queryParameterName(i), value == null ? "" : value);
        }
        params.put("appkey", appKey);
        params.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
        return params;
    }

    /**
     * The sign of the parameters: hex MD5 of "k1=v1&k2=v2..." in the map's order, followed by the
     * private key.
     */
    public static String signParams(Map<String, String> params, String privateKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5String(sb.append(privateKey).toString());
    }

    // ---- lifecycle ----

    /** Work on the io pool, results on the main thread, disposed with the owner. */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> toRxTransformer(LifecycleOwner owner) {
        return new LifecycleTransformer(owner);
    }

    public static <T> ObservableTransformer<T, T> bindLifecycle(LifecycleOwner owner) {
        return toRxTransformer(owner);
    }

    public static <T> ObservableTransformer<T, T> bindToLifecycle(LifecycleOwner owner) {
        return toRxTransformer(owner);
    }

    // ---- network and files ----

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A file of that name in the app's cache folder. */
    public static String getCacheFilePath(Context context, String name) {
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }

    // ---- geometry and sizes ----

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The angle in degrees of the vector from (x1, y1) to (x2, y2). */
    public static float calcAngle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** More pixels than 1920x1080. */
    public static boolean isLargerThan1080p(int width, int height) {
        return (long) width * height > 1920L * 1080L;
    }

    /** At most the pixels of 3840x2160 (4K). */
    public static boolean isWithinPixelLimit(int width, int height) {
        return (long) width * height <= 3840L * 2160L;
    }

    /** A size fit for UHD editing: set, and within 3840x2160 in either orientation. */
    public static boolean isRatioValid(int width, int height) {
        return width > 0 && height > 0 && Math.max(width, height) <= 3840 && Math.min(width, height) <= 2160;
    }

    /** Width rounded to a multiple of 4 and height to a multiple of 2, as the encoder needs. */
    public static int[] alignSize(int[] size) {
        return new int[]{size[0] / 4 * 4, size[1] / 2 * 2};
    }

    /**
     * Fits the size within 1080p (shorter side at most 1080, longer at most 1920), keeping the
     * ratio, and aligns it. A smaller size is scaled up only when allowUpscale is set; swap
     * exchanges the sides of the result.
     */
    public static int[] computeEvenSize(int width, int height, boolean swap, boolean allowUpscale) {
        int shortSide = Math.min(width, height);
        int longSide = Math.max(width, height);
        float scale = Math.min(1080f / shortSide, 1920f / longSide);
        if (scale > 1f && !allowUpscale) {
            scale = 1f;
        }
        int[] size = alignSize(new int[]{Math.round(width * scale), Math.round(height * scale)});
        return swap ? new int[]{size[1], size[0]} : size;
    }

    public static int[] computeSize(int width, int height, boolean swap, boolean allowUpscale) {
        return computeEvenSize(width, height, swap, allowUpscale);
    }

    /**
     * Export bitrate in bits a second for a quality level (0-4, each a step of 25%) at a
     * resolution (0: 720p, 1: 1080p, 2: 2K, 3: 4K).
     */
    public static long getBitrateByLevel(int level, int clarity) {
        long[] base = {4000000L, 8000000L, 14000000L, 24000000L};
        long rate = base[Math.max(0, Math.min(clarity, base.length - 1))];
        return rate * (2 + Math.max(0, Math.min(level, 4))) / 4;
    }

    // ---- frames (30 a second on a microsecond timeline) ----

    /** The index of the frame that holds the time. */
    public static int frameIndex(long timeUs) {
        return (int) (timeUs / FRAME_DURATION_US);
    }

    /** The start time of the frame that holds the time (frame-keyed maps use it). */
    public static long alignToFrame(long timeUs) {
        return toFrameIndex(timeUs) * FRAME_DURATION_US;
    }

    public static long toFrameIndex(long timeUs) {
        return timeUs / FRAME_DURATION_US;
    }

    /** The time snapped down to the start of its frame. */
    public static long toFramePts(long timeUs) {
        return timeUs / FRAME_DURATION_US * FRAME_DURATION_US;
    }

    /** The frames a duration spans, a partial last frame included. */
    public static int durationToFrameCount(long durationUs) {
        return (int) ((durationUs + FRAME_DURATION_US - 1) / FRAME_DURATION_US);
    }

    // ---- bitmaps ----

    public static Bitmap drawableToBitmap(Resources resources, int resId) {
        Drawable drawable = ResourcesCompat.getDrawable(resources, resId, null);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A blurred copy: scaled down to an eighth and back up. */
    public static Bitmap blurBitmap(Context context, Bitmap source) {
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Uploads the bitmap into a GL texture on the current context and returns its id; the given
     * texture is reused when it is set (not 0). recycle frees the bitmap afterwards.
     */
    public static int uploadBitmapTexture(Bitmap bitmap, int textureId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return textureId;
        }
        int texture = textureId;
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return texture;
    }

    // ---- views ----

    /**
     * Press feedback: while touched, target scales to the given factor over duration ms and back
     * on release. Touches still reach the click listener.
     */
    public static void setTouchListener(View touchView, final View target, final float scale, final long duration) {
        touchView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    target.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    target.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /** The fragment a ViewPager shows at the position (its adapter instantiates or returns it). */
    public static Fragment getPagerFragment(ViewPager viewPager, int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        return (Fragment) adapter.instantiateItem(viewPager, position);
    }

    /** The fragment a ViewPager2 shows at the position, found by the "f" + item id tag. */
    public static Fragment getPager2Fragment(ViewPager2 viewPager, int position) {
        FragmentStateAdapter adapter = (FragmentStateAdapter) viewPager.getAdapter();
        Context context = viewPager.getContext();
        if (adapter == null || !(context instanceof FragmentActivity)) {
            return null;
        }
        return ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(position));
    }

    /**
     * The fragment a FragmentStateAdapter holds for the position, or null while it has none. The
     * adapter keeps its fragments by item id in its private mFragments.
     */
    @SuppressWarnings("unchecked")
    public static Fragment getAdapterFragment(FragmentStateAdapter adapter, int position) {
        try {
            java.lang.reflect.Field field = FragmentStateAdapter.class.getDeclaredField("mFragments");
            field.setAccessible(true);
            return ((LongSparseArray<Fragment>) field.get(adapter)).get(adapter.getItemId(position));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    // ---- images and bindings ----

    /** Loads the image at url into the view, with the placeholder while loading and error on failure. */
    public static void loadCoverImage(ImageView view, String url, Drawable placeholder, Drawable error) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view);
    }

    /** Downloads the image at url and hands its encoded bytes to the callback on the main thread. */
    public static void loadImageBytes(Context context, String url, final Function1<? super byte[], Unit> callback) {
        Glide.with(context).as(byte[].class).load(url).into(new CustomTarget<byte[]>() {
            @Override
            public void onResourceReady(@NonNull byte[] resource, @Nullable Transition<? super byte[]> transition) {
                callback.invoke(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** An amount of money shown in yuan, e.g. "12.50" shows "¥12.50". */
    public static void setRmbText(TextView view, String amount) {
        view.setText("\u00a5" + (amount == null ? "" : amount));
    }

    /** Points the app's data and temp paths at its external files and cache folders. */
    public static void resetPaths(Context context) {
        File data = context.getExternalFilesDir(null);
        File temp = context.getExternalCacheDir();
        if (data != null) {
            data.mkdirs();
            AppInfo.APP_DATA = data.getAbsolutePath();
        }
        if (temp != null) {
            temp.mkdirs();
            AppInfo.APP_TEMP = temp.getAbsolutePath();
        }
    }

    /** A template draft could not be saved: tells the user (the listener itself is unused). */
    public static void showDraftSaveError(Object listener) {
        AppContext.showDraftSaveError(listener);
    }
}
