/*
 * Keeps one shared instance that measures the display and serves drawables and text properties
 * read from entries of the XSS.data zip in the app's assets. getInstance(context, prefix) creates
 * or updates the instance and recomputes the metrics. refreshDisplayMetrics sets the size class,
 * density ratios and decode options that later drawable loads and size conversions depend on.
 * Loaded drawables are held in a map of soft references keyed by entry name, so repeated getters
 * reuse them until the VM reclaims them or clearBuffer empties the map. saveContext and
 * restoreContext swap contexts and flag that getInstance() or checkNeedReConfig must recompute the
 * metrics.
 */
package cn.org.bjca.anysign.android.R2.api.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ConfigManager {
    /**
     * These are entry names inside the XSS.data zip, and readAssetEntry matches them exactly,
     * including case.
     */
    private static final String SINGLE_BACKGROUND_SMALL = "single_background_small.png";
    private static final String MULTIPLE_BACKGROUND = "multiple_background.jpg";
    private static final String MULTIPLE_BACKGROUND_SCROLL = "multiple_background_scroll.png";
    private static final String CONFIG_FILE_NAME = "XSS.config";
    private static final String ERASER = "eraser.png";
    private static final String PEN = "pen.png";
    private static final String OK = "ok.png";
    private static final String CANCEL = "cancel.png";
    private static final String CLEAR = "clear.png";
    private static final String ERASER_PRESSED = "eraser_pressed.png";
    private static final String PEN_PRESSED = "pen_pressed.png";
    private static final String OK_PRESSED = "ok_pressed.png";
    private static final String CANCEL_PRESSED = "cancel_pressed.png";
    private static final String CLEAR_PRESSED = "clear_pressed.png";
    private static final String DOODLE_FRAME = "doodle_frame.png";
    private static final String SIG_LOCATOR_FRAME = "sig_locator_frame.png";
    private static final String AA_ROUND_PEN_CAP = "aa_round_pen_cap.png";
    private static final String DELETE = "delete.png";
    private static final String DELETE_PRESSED = "delete_pressed.png";
    /**
     * Size classes are compared by value: tests such as <= SCREEN_SIZE_7_INCH mean the two smaller
     * classes, so the values must stay in ascending order of size.
     */
    public static final int SCREEN_SIZE_5_5_INCH = 0;
    public static final int SCREEN_SIZE_7_INCH = 1;
    public static final int SCREEN_SIZE_10_INCH = 2;
    private static final String GRID_DELETE = "grid_delete.png";
    private static final String GRID_DELETE_PRESSED = "grid_delete_p.png";
    private static final String SCROLL_UP = "scroll_up.png";
    private static final String SCROLL_UP_PRESSED = "scroll_up_pressed.png";
    private static final String SCROLL_DOWN = "scroll_down.png";
    private static final String SCROLL_DOWN_PRESSED = "scroll_down_pressed.png";
    private static final String BUBBLE = "bubble.png";
    private static ConfigManager instance; // singleton，负责全局的配置信息

    private BitmapFactory.Options decodeOptions; // 统一bitmap的参数，读出更适合当前屏幕的图像

    /**
     * Holds a caller-supplied bitmap set by setBitmapBuffer; clearBuffer recycles it.
     */
    private SoftReference<Bitmap> bitmapBuffer;
    /**
     * Caches state lists and loaded drawables, keyed by entry name or state-list key. Once the VM
     * clears a reference, the next getter reads the zip again.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache;
    private float extraScale;
    /**
     * These are filled from the properties entry on their first getter call and reused after that.
     */
    private String sealType;
    private String serverCert;

    private int screenWidth;
    private int screenHeight;

    /**
     * Stays in the 10-inch class until refreshDisplayMetrics runs, which the constructor does at
     * once.
     */
    private int screenSizeClass = SCREEN_SIZE_10_INCH;

    private int deviceDensity = 0;

    /**
     * Equals densityDpi / 160. For a 480 dpi screen this is 3.0, and sqrtDensityRatio is about
     * 1.732.
     */
    private float dpToPixelRatio = 1f;
    private double sqrtDensityRatio = 1d;

    private Context context;

    private static final String RECORD_INFORMER = "record_informer.png";
    private static final String PHOTO_SHOOT = "photo_shoot.png";
    /**
     * Names without an extension are keys for state lists built in code, not zip entries.
     */
    private static final String CAMERA_SWITCH_STATE = "state_list_camera_switch";
    private static final String CAMERA_USE_FRONT = "camera_use_front.png";
    private static final String CAMERA_USE_BACK = "camera_use_back.png";
    private static final String CAMERA_USE_BACK_DISABLED = "camera_use_back_disabled.png";
    private static final String CAMERA_USE_FRONT_DISABLED = "camera_use_front_disabled.png";
    private static final String PIC_PREVIEW_OK_BTN = "btn_pic_preview_ok";
    private static final String PIC_PREVIEW_CANCEL_BTN = "btn_pic_preview_cancel";
    private static final String PHOTO_BTN = "photo_btn.png";
    private static final String PHOTO_BTN_PRESSED = "photo_btn_pressed.png";

    private static final String TWO_SCREEN_EDIT_BACKGROUND = "two_screen_edit_background.png";
    private static final String TWO_SCREEN_DOODLE_FRAME = "two_screen_doodle_frame.png";
    private static final String TWO_SCREEN_BACKGROUND = "two_screen_background.png";
    private static final float PT_RATIO = 0.45f;

    private static final int BASE_DENSITY = 160;
    /**
     * Set by saveContext and copied back into context by restoreContext.
     */
    private Context savedContext;

    /**
     * Package-private so StatusBarOffsetTask can write both fields. Until it runs, statusBarHeight
     * stays -1, so subtracting it in getAppUsableAreaHeight adds one pixel.
     */
    int statusBarHeight = -1;
    int contentTop;

    private static final String SEAL_TYPE_KEY = "SEAL_TYPE";
    private static final String SERVER_CERT_KEY = "SERVER_CERT";

    private boolean needsReconfig = false;
    private int layoutOffset;
    private SoftReference<Bitmap> spareBitmapBuffer;
    /**
     * When set, properties are read from the entry <prefix>.config instead of XSS.config.
     */
    private String configPrefix;
    private Object hintSerial;

    private static final int truncateToInt(float value) {
        return (int) value;
    }

    /**
     * Reads and parses the whole properties entry on every call, then looks up one key. A missing
     * entry throws BadFormatException, a missing key throws ConfigNotFoundException, and any
     * IOException is wrapped in BadFormatException. getSealType and getServerCert cache what it
     * returns.
     */
    private String loadConfigProperty(String key) throws ConfigNotFoundException, BadFormatException {
        try {
            byte[] rawData = readAssetEntry(null == configPrefix ? CONFIG_FILE_NAME : configPrefix + ".config");
            if (null == rawData) {
                throw new BadFormatException("error occured while trying to load config file.");
            }

            java.util.Properties p = new java.util.Properties();
            p.load(new ByteArrayInputStream(rawData));
            String result = p.getProperty(key);
            if (result == null) {
                throw new ConfigNotFoundException("property not found:" + key);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw new BadFormatException(
                    "error occured while trying to load config file, check xss.data in your assets folder", e);
        }
    }

    /**
     * Recomputes every metric from the default display. The size class comes from the diagonal in
     * inches. For example, 1080x1920 px at 440 dpi on both axes gives 2.45 by 4.36 inches, a
     * diagonal of about 5.0. That is below 6.0, so the class is SCREEN_SIZE_5_5_INCH. Diagonals
     * above 7.5 give the 10-inch class, and 6.0 through 7.5 inclusive give the 7-inch class.
     */
    private void refreshDisplayMetrics() {
        DisplayMetrics m = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();

        defaultDisplay.getMetrics(m);
        int activityWidth = screenWidth = m.widthPixels;
        int activityHeight = screenHeight = m.heightPixels;

        // xdpi and ydpi hold physical width and height in inches: pixels divided by that axis's
        // dots per inch.
        double xdpi = activityWidth / m.xdpi;
        double ydpi = activityHeight / m.ydpi;

        double size = Math.sqrt(Math.pow(xdpi, 2) + Math.pow(ydpi, 2));
        screenSizeClass = size > 7.5d ? SCREEN_SIZE_10_INCH : size < 6.0d ? SCREEN_SIZE_5_5_INCH : SCREEN_SIZE_7_INCH;

        int density = m.densityDpi;

        deviceDensity = density;
        dpToPixelRatio = (float) density / (float) BASE_DENSITY;
        sqrtDensityRatio = Math.pow(dpToPixelRatio, 0.5d);

        // Marks assets as authored at 160 dpi so decoding scales them to the screen density. At
        // 320 dpi, a 100 px wide image decodes 200 px wide.
        BitmapFactory.Options optsWithDensity = new BitmapFactory.Options();
        optsWithDensity.inDensity = BASE_DENSITY;
        optsWithDensity.inScreenDensity = density;
        optsWithDensity.inTargetDensity = density;
        decodeOptions = optsWithDensity;
        // The status bar offset is not measured here; the work is posted to the content view's
        // queue. Contexts that are not activities leave statusBarHeight and contentTop unchanged.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            View findViewById = window.findViewById(Window.ID_ANDROID_CONTENT);

            findViewById.post(new StatusBarOffsetTask(this, window));
        }
        needsReconfig = false;
    }

    /**
     * Applies the same density-derived settings as refreshDisplayMetrics from a given dpi. It
     * leaves the screen size, size class and flags untouched.
     */
    private void applyDeviceDensity(int deviceDensity) {
        this.deviceDensity = deviceDensity;
        dpToPixelRatio = (float) deviceDensity / (float) BASE_DENSITY;
        sqrtDensityRatio = Math.pow(dpToPixelRatio, 0.5d);

        BitmapFactory.Options optsWithDensity = new BitmapFactory.Options();
        optsWithDensity.inDensity = BASE_DENSITY;
        optsWithDensity.inScreenDensity = deviceDensity;
        optsWithDensity.inTargetDensity = deviceDensity;
        decodeOptions = optsWithDensity;
    }

    /**
     * Replaces the cache map along with the metrics, so drawables decoded under the old options
     * are not returned again.
     */
    private void reinitialize() {
        refreshDisplayMetrics();
        drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    private void setScreenSizeClass(int screenSizeClass) {
        this.screenSizeClass = screenSizeClass;
    }

    /**
     * Opens the XSS.data asset as a zip and walks entries in order until the first exact name
     * match, then copies that entry through a 1 KB buffer. It returns null if no entry matches.
     * Each call reopens and rescans the archive from the start.
     */
    private byte[] readAssetEntry(String targetFileName) throws IOException {
        InputStream in = context.getAssets().open("XSS.data");
        ZipInputStream zipInputStream = new ZipInputStream(in);
        ZipEntry entry = null;
        byte[] result = null;
        byte[] buffer = new byte[1024];
        while ((entry = zipInputStream.getNextEntry()) != null) {
            if (entry.getName().equals(targetFileName)) {
                // read data into stream and then transform to byte array
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                int bytesRead = 0;
                // read returns -1 at the end of the current entry, so only that entry's bytes are
                // copied.
                while ((bytesRead = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    o.write(buffer, 0, bytesRead);
                }
                o.flush();
                result = o.toByteArray();
                break;
            }
        }
        zipInputStream.close();
        return result;
    }

    /**
     * Returns the cached drawable while its soft reference still holds one; otherwise it decodes
     * the entry and caches the result. The two smaller size classes decode without options, so
     * images keep their pixel size. The 10-inch class uses decodeOptions to scale by density. A
     * missing entry or an IOException returns null and caches nothing.
     */
    private Drawable loadNinePatch(String fileName) {
        Drawable result = null;
        try {
            SoftReference<Drawable> drawableReference = drawableCache.get(fileName);
            if (null != drawableReference) {
                result = drawableReference.get();
                if (null != result) {
                    return result;
                }
            }
            byte[] data = readAssetEntry(fileName);
            if (null != data) {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                if (context != null) {
                    if (screenSizeClass <= SCREEN_SIZE_7_INCH) {
                        result = NinePatchDrawable.createFromResourceStream(context.getResources(), null, inputStream,
                                null, null);
                    } else {
                        result = NinePatchDrawable.createFromResourceStream(context.getResources(), null, inputStream,
                                null, decodeOptions);
                    }

                } else {
                    result = NinePatchDrawable.createFromStream(inputStream, null);
                }
                drawableCache.put(fileName, new SoftReference<Drawable>(result));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same cache and size-class rules as loadNinePatch but always builds a plain
     * BitmapDrawable. Without a context it uses the constructor that takes no Resources.
     */
    private Drawable loadBitmapDrawable(String fileName) {
        Drawable result = null;
        try {
            SoftReference<Drawable> drawableReference = drawableCache.get(fileName);
            if (null != drawableReference) {
                result = drawableReference.get();
                if (null != result) {
                    return result;
                }
            }
            byte[] data = readAssetEntry(fileName);
            if (null != data) {
                BitmapFactory.Options opts = decodeOptions;
                if (context != null) {
                    if (screenSizeClass <= SCREEN_SIZE_7_INCH) {
                        result = new BitmapDrawable(context.getResources(),
                                BitmapFactory.decodeByteArray(data, 0, data.length, null));
                    } else {
                        result = new BitmapDrawable(context.getResources(),
                                BitmapFactory.decodeByteArray(data, 0, data.length, opts));
                    }

                } else {
                    if (screenSizeClass <= SCREEN_SIZE_7_INCH) {
                        result = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length, null));
                    } else {
                        result = new BitmapDrawable(BitmapFactory.decodeByteArray(data, 0, data.length, opts));
                    }

                }
                drawableCache.put(fileName, new SoftReference<Drawable>(result));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the cached state list for this key, or a new empty one that is cached at once.
     * Callers spot a new list by getCurrent() being null and only then add states, so a filled
     * list is built once while its reference survives. The key must not equal a file name cached
     * by the loaders, or the cast fails.
     */
    private StateListDrawable getOrCreateStateList(String key) {
        StateListDrawable result;
        SoftReference<Drawable> resultReference = drawableCache.get(key);
        if (null != resultReference) {
            result = (StateListDrawable) resultReference.get();
            if (null != result) {
                return result;
            }
        }
        result = new StateListDrawable();
        drawableCache.put(key, new SoftReference<Drawable>(result));
        return result;
    }

    /**
     * Recomputes metrics first if restoreContext set the flag. The instance must already exist
     * from an earlier getInstance(Context, String) call.
     */
    public static ConfigManager getInstance() {
        if (instance.needsReconfig) {
            instance.refreshDisplayMetrics();
        }
        return instance;
    }

    /**
     * Creates the instance on the first call. On every call it replaces the prefix and context
     * only when the argument is non-null, then recomputes metrics. The drawable cache is kept, so
     * changing the prefix or context does not evict drawables already loaded.
     */
    public static ConfigManager getInstance(Context context, String configPrefix) {
        if (null == instance) {
            instance = new ConfigManager(context);
        }
        if (null != configPrefix) {
            instance.configPrefix = configPrefix;
        }
        if (null != context) {
            instance.context = context;
        }
        instance.refreshDisplayMetrics();
        return instance;
    }

    private ConfigManager(Context context) {
        this.context = context;
        refreshDisplayMetrics();
        drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    public void checkNeedReConfig() {
        if (needsReconfig) {
            refreshDisplayMetrics();
        }
    }

    /**
     * Empties the drawable map and recycles the held bitmap, so callers must not draw that bitmap
     * afterwards. bitmapBuffer is set to null only when its bitmap was still reachable.
     */
    public void clearBuffer() {
        if (null != drawableCache) {
            drawableCache.clear();
        }
        if (bitmapBuffer != null) {
            Bitmap bmp = bitmapBuffer.get();
            if (null != bmp) {
                bmp.recycle();
                bitmapBuffer = null;
            }
        }
    }

    public float dipToPixel(float dip) {
        return dpToPixelRatio * dip;
    }

    /**
     * Rounds to the nearest pixel: 7 dip at a ratio of 1.5 gives 10.5 + 0.5, which truncates to
     * 11.
     */
    public int dipToPixel(int dip) {
        return (int) (dip * dpToPixelRatio + 0.5f);
    }

    public Drawable getAARoundPenCap() {
        return loadBitmapDrawable(AA_ROUND_PEN_CAP);
    }

    /**
     * On API 12 and below, it also subtracts the height from getSystemBarHeight. statusBarHeight
     * is -1 until StatusBarOffsetTask has run.
     */
    public int getAppUsableAreaHeight() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1 ? screenHeight - getSystemBarHeight() - statusBarHeight : screenHeight
                - statusBarHeight;
    }

    public int getAppUsableAreaHeightFullScreen() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1 ? screenHeight - getSystemBarHeight() : screenHeight;
    }

    public Bitmap getBitmapBuffer() {
        return bitmapBuffer != null ? bitmapBuffer.get() : null;
    }

    public Drawable getBubble() {
        return loadNinePatch(BUBBLE);
    }

    /**
     * StateListDrawable uses the first state that matches, so the four enabled/checked
     * combinations are added before the wild-card fallback.
     */
    public StateListDrawable getCameraSwitchBg() {
        StateListDrawable result = getOrCreateStateList(CAMERA_SWITCH_STATE);
        if (result.getCurrent() == null) {
            result.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
                    loadBitmapDrawable(CAMERA_USE_FRONT));
            result.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked },
                    loadBitmapDrawable(CAMERA_USE_BACK));
            result.addState(new int[] { -android.R.attr.state_enabled, android.R.attr.state_checked },
                    loadBitmapDrawable(CAMERA_USE_FRONT_DISABLED));
            result.addState(new int[] { -android.R.attr.state_enabled, -android.R.attr.state_checked },
                    loadBitmapDrawable(CAMERA_USE_BACK_DISABLED));
            result.addState(StateSet.WILD_CARD, loadBitmapDrawable(CAMERA_USE_BACK_DISABLED));
        }
        return result;
    }

    public Drawable getCancel() {
        return loadBitmapDrawable(CANCEL);
    }

    public Drawable getCancelP() {
        return loadBitmapDrawable(CANCEL_PRESSED);
    }

    public Drawable getClear() {
        return loadBitmapDrawable(CLEAR);
    }

    public Drawable getClearP() {
        return loadBitmapDrawable(CLEAR_PRESSED);
    }

    public Drawable getDelete() {
        return loadBitmapDrawable(DELETE);
    }

    public Drawable getDeleteP() {
        return loadBitmapDrawable(DELETE_PRESSED);
    }

    public int getDeviceDensity() {
        return deviceDensity;
    }

    public Drawable getDoodleFrameWork() {
        return loadBitmapDrawable(DOODLE_FRAME);
    }

    public float getDpToPixalRatio() {
        return dpToPixelRatio;
    }

    public Drawable getEraser() {
        return loadBitmapDrawable(ERASER);
    }

    public Drawable getEraserP() {
        return loadBitmapDrawable(ERASER_PRESSED);

    }

    /**
     * Only the 10-inch class treats px as dip and converts it. Smaller classes get the value back
     * unchanged, matching the unscaled decode used for their images.
     */
    public float getFitPxSize(float px) {
        return screenSizeClass > SCREEN_SIZE_7_INCH ? dipToPixel(px) : px;
    }

    public int getFitPxSize(int px) {
        return screenSizeClass > SCREEN_SIZE_7_INCH ? dipToPixel(px) : px;
    }

    /**
     * For the two smaller classes: 160 to 239 dpi returns size unchanged, below 160 scales by the
     * full ratio (40 at 120 dpi gives 30), and 240 dpi or more scales by the square root of the
     * ratio (40 at 480 dpi gives 40 x 1.732, truncated to 69). The 10-inch class always uses
     * dipToPixel.
     */
    public int getFlexablePxSize(int size) {
        int result = 0;
        int densityDpi = deviceDensity;

        if (screenSizeClass <= SCREEN_SIZE_7_INCH) {
            if (BASE_DENSITY <= densityDpi && densityDpi < DisplayMetrics.DENSITY_HIGH) {
                result = size;
            } else if (densityDpi <= BASE_DENSITY) {
                result = dipToPixel(size);
            } else {
                result = (int) (size * sqrtDensityRatio);
            }
        } else {
            result = dipToPixel(size);
        }

        return result;
    }

    public Drawable getGridDelete() {
        return loadBitmapDrawable(GRID_DELETE);
    }

    public Drawable getGridDeleteP() {
        return loadBitmapDrawable(GRID_DELETE_PRESSED);
    }

    public Object getHintSerial() {
        return hintSerial;
    }

    public Drawable getMultiBackgroundScroll() {
        return loadNinePatch(MULTIPLE_BACKGROUND_SCROLL);
    }

    public Drawable getMultipleBackground() {
        return loadBitmapDrawable(MULTIPLE_BACKGROUND);
    }

    public Drawable getOK() {
        return loadBitmapDrawable(OK);
    }

    public Drawable getOKP() {
        return loadBitmapDrawable(OK_PRESSED);
    }

    public Drawable getPen() {
        return loadBitmapDrawable(PEN);
    }

    public Drawable getPenP() {
        return loadBitmapDrawable(PEN_PRESSED);
    }

    public Drawable getPhotoShoot() {
        return loadBitmapDrawable(PHOTO_SHOOT);
    }

    /**
     * Uses the same images as the OK button but a separate cache key, so each button gets its own
     * StateListDrawable instance.
     */
    public StateListDrawable getPicPreviewBtnCalcelBg() {
        StateListDrawable result = getOrCreateStateList(PIC_PREVIEW_CANCEL_BTN);
        if (result.getCurrent() == null) {
            result.addState(new int[] { -android.R.attr.state_pressed }, loadNinePatch(PHOTO_BTN));
            result.addState(new int[] { android.R.attr.state_pressed }, loadNinePatch(PHOTO_BTN_PRESSED));
            result.addState(new int[] { android.R.attr.state_focused }, loadNinePatch(PHOTO_BTN_PRESSED));
            result.addState(StateSet.WILD_CARD, loadNinePatch(PHOTO_BTN));
        }
        return result;
    }

    public StateListDrawable getPicPreviewBtnOkBg() {
        StateListDrawable result = getOrCreateStateList(PIC_PREVIEW_OK_BTN);
        if (result.getCurrent() == null) {
            result.addState(new int[] { -android.R.attr.state_pressed }, loadNinePatch(PHOTO_BTN));
            result.addState(new int[] { android.R.attr.state_pressed }, loadNinePatch(PHOTO_BTN_PRESSED));
            result.addState(new int[] { android.R.attr.state_focused }, loadNinePatch(PHOTO_BTN_PRESSED));
            result.addState(StateSet.WILD_CARD, loadNinePatch(PHOTO_BTN));
        }
        return result;
    }

    /**
     * Decodes the entry again on every call, with default options and no cache. Returns null when
     * the entry is missing or reading fails.
     */
    public Bitmap getRecordInformer() {
        Bitmap bitmap = null;
        try {
            byte[] data = readAssetEntry(RECORD_INFORMER);
            if (null != data) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public int getScreenHeightPixals() {
        return screenHeight;
    }

    public int getScreenSize() {
        return screenSizeClass;
    }

    public int getScreenWidthPixals() {
        return screenWidth;
    }

    public Drawable getScrollDown() {
        return loadBitmapDrawable(SCROLL_DOWN);
    }

    public Drawable getScrollDownPressed() {
        return loadBitmapDrawable(SCROLL_DOWN_PRESSED);
    }

    public Drawable getScrollUp() {
        return loadBitmapDrawable(SCROLL_UP);
    }

    public Drawable getScrollUpPressed() {
        return loadBitmapDrawable(SCROLL_UP_PRESSED);
    }

    /**
     * A thrown exception leaves sealType null, so the next call tries the config file again.
     */
    public String getSealType() throws ConfigNotFoundException, BadFormatException {
        if (sealType == null) {
            String property = loadConfigProperty(SEAL_TYPE_KEY);
            sealType = property;
            return property;
        }
        return sealType;

    }

    public String getServerCert() throws ConfigNotFoundException, BadFormatException {
        if (serverCert == null) {
            String property = loadConfigProperty(SERVER_CERT_KEY);
            serverCert = property;
            return property;
        }
        return serverCert;
    }

    public Drawable getSigLocatorFrame() {
        return loadNinePatch(SIG_LOCATOR_FRAME);
    }

    public Drawable getSingleBackground() {
        return loadNinePatch(SINGLE_BACKGROUND_SMALL);
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * Looks up the platform dimension status_bar_height by name. With no context or no such id, it
     * falls back to 48 dip, which is 72 px at a ratio of 1.5.
     */
    public int getSystemBarHeight() {
        if (context != null) {
            try {
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    return resources.getDimensionPixelSize(resourceId);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dipToPixel(48);
    }

    public Drawable getTwoScreenDoodleFrame() {
        return loadBitmapDrawable(TWO_SCREEN_DOODLE_FRAME);
    }

    public Drawable getTwoScreenEditBg() {
        return loadNinePatch(TWO_SCREEN_EDIT_BACKGROUND);
    }

    public Drawable getTwoScreenMainBg() {
        return loadNinePatch(TWO_SCREEN_BACKGROUND);
    }

    /**
     * Collects each REQUIRED_ACTIVITIES name that does not appear in the package's manifest
     * activities, comparing full class names. On any exception, such as a null context, it returns
     * the names gathered so far.
     */
    public ArrayList<String> getUndeclaredActivities() {
        ArrayList<String> result = new ArrayList<String>();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);

            ActivityInfo[] activities = pInfo.activities;
            boolean found = false;
            for (String item : ActivityWhitelist.REQUIRED_ACTIVITIES) {
                found = false;
                if (activities != null) {
                    for (ActivityInfo activityInfo : activities) {
                        if (activityInfo.name.equals(item)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    result.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects each REQUIRED_PERMISSIONS entry absent from the package's requested permissions. On
     * any exception it returns what was gathered so far.
     */
    public ArrayList<String> getUnsupportedPermissions() {
        ArrayList<String> result = new ArrayList<String>();
        try {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);

            String[] permissions = pInfo.requestedPermissions;

            boolean found = false;
            for (String item : PermissionWhitelist.REQUIRED_PERMISSIONS) {
                found = false;
                if (permissions != null) {
                    for (String permission : permissions) {
                        if (permission.equals(item)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    result.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean isBelow7InchDevice() {
        return screenSizeClass <= SCREEN_SIZE_7_INCH;
    }

    /**
     * Compares the pixel count with 2073600, so the result does not depend on orientation.
     */
    public boolean isFHDScreenRes() {
        return screenWidth * screenHeight >= 2073600;
    }

    /**
     * Both ranges are inclusive: 39 and 200 qualify, while 40 and 199 do not.
     */
    public boolean isSignDataType(int type) {
        return (type >= 20 && type <= 39) || (type >= 200 && type <= 399);
    }

    /**
     * Adds 1 before truncating: 30 px at a ratio of 3 gives 11, not 10.
     */
    public int pixelToDp(int size) {
        return (int) (size / dpToPixelRatio + 1);
    }

    /**
     * 30 px at a ratio of 3 gives 10 x 0.45 + 1 = 5.5, which truncates to 5.
     */
    public int pixelToPt(int size) {
        return (int) (size / dpToPixelRatio * PT_RATIO + 1);
    }

    /**
     * Afterwards the context is null, so asset reads and manifest checks need a context set again
     * through setContext or getInstance(Context, String).
     */
    public void recycle() {
        clearBuffer();
        context = null;
        savedContext = null;
    }

    /**
     * Metrics are not recomputed here; the flag defers that to the next getInstance() or
     * checkNeedReConfig call.
     */
    public void restoreContext() {
        context = savedContext;
        needsReconfig = true;
    }

    public void saveContext() {
        savedContext = context;
    }

    /**
     * Clears the old soft reference without recycling its bitmap, unlike clearBuffer.
     */
    public void setBitmapBuffer(Bitmap bitmapBuffer) {
        if (null != this.bitmapBuffer) {
            this.bitmapBuffer.clear();
        }
        this.bitmapBuffer = new SoftReference<Bitmap>(bitmapBuffer);
    }

    public void setContext(Context context) {
        this.context = context;
        refreshDisplayMetrics();
    }

    public void setHintSerial(Object hintSerial) {
        this.hintSerial = hintSerial;
    }

}
