/*
 * Converts between dp and pixels, reads the size of the default display, and tracks rotation
 * changes for a two-pane layout. Below HONEYCOMB_MR2 the size comes from the older width and
 * height getters, and from then on from Display.getSize. Each call reads the display again, and
 * nothing is cached.
 */
package pl.norririo.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Surface rotation values for a quarter turn and a three-quarter turn, for comparing with
     * Display.getRotation.
     */
    public static final int ORIENTATION_LANDSCAPE_I = Surface.ROTATION_90;
    public static final int ORIENTATION_LANDSCAPE_II = Surface.ROTATION_270;

    private static final String TAG = ScreenUtils.class.getSimpleName();

    /**
     * One dp is one pixel at 160 dpi, so the factor is densityDpi / 160; at 320 dpi, 10 dp gives
     * 20 px. The cast truncates, so at 240 dpi, 1 dp gives 1.5 and then 1.
     */
    public static int convertDpToPixel(Context context, float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Inverse of convertDpToPixel with the same truncation; at 240 dpi, 5 px gives 3.33 and then 3
     * dp.
     */
    public static int convertPixelToDp(Context context, float px){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return (int) dp;
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getMaxScreenSize(Context context){
        // Starts at 0 so that the two max calls give the longer side; a 720 by 1280 screen gives
        // 1280 in either orientation.
        int maxScreenSize = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
            maxScreenSize = Math.max(display.getWidth(),maxScreenSize);
            maxScreenSize = Math.max(display.getHeight(),maxScreenSize);
        }else{
            Point size = new Point();
            display.getSize(size);
            maxScreenSize = Math.max(size.x,maxScreenSize);
            maxScreenSize = Math.max(size.y,maxScreenSize);
        }
        return maxScreenSize;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        }
        return width;
    }
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            height = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            height = size.y;
        }
        Log.d(TAG, "screen height: " + height);
        return height;
    }

    /**
     * isLandscape is true only when the rotation differs from previousRotation and a two-pane
     * layout is in use, so it reflects that change rather than the rotation value itself. The
     * returned rotation is the new one in that case and the passed one otherwise, so callers store
     * it and pass it back on the next call.
     */
    public static Screen checkScreenOrientation(Context context,
            Display screenDisplay,
            final int previousRotation,
            boolean bGotTwoPane){

        final int rotation = screenDisplay.getRotation();
        boolean isLandscape = false;
        int pR = previousRotation;

        //checkScreenOrientation - we do have two pane layout and the rotation of the screen has changed
        if(rotation != previousRotation && bGotTwoPane){
            Log.d("checkScreenOrientation","ObjectList - ObjectListActivity - : "
                    +
                    "previousRotation " + previousRotation + "\nrotation "
                    + rotation
                    );
            pR = rotation;
            isLandscape = true;
            Log.d("checkScreenOrientation","ObjectList - ObjectListActivity - " +
                    "isLandscape: " + isLandscape);
        }

        return new Screen(pR, isLandscape);
    }

    /**
     * Result of checkScreenOrientation; its fields are set only by the constructor.
     */
    public static class Screen{
        int previousRotation;
        boolean isLandscape;

        public Screen(int previousRotation, boolean isLandscape) {
            this.previousRotation = previousRotation;
            this.isLandscape = isLandscape;
        }

        public boolean getIsLandscape() {
            return isLandscape;
        }

        public int getPreviousRotation() {
            return previousRotation;
        }
    }

}
