/*
 * Builds the app's file locations under external storage, at the package name's files folder with
 * pages, gpx and audio below it, and decodes stored images at reduced size. Every path getter runs
 * its folder through dir before returning, so the parent folder already exists. getCacheDir and
 * getDatabasePath only return platform locations.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import pl.norririo.library.api.WebConstants;

/**
 * Where the app keeps its downloaded files. Every getter creates the folder it names, because
 * the downloaders do not.
 */
public class FileUtils {

    /**
     * External storage root; osmdroid keeps its tile cache below it.
     */
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * For example /mnt/sdcard/pl.dormeren.ziemiasandomierska/files.
     */
    public static File getFilesDir(Context context) {
        return dir(new File(getExternalStorageDir(), context.getPackageName() + File.separator + "files"));
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * The folder of the database files, ending with a separator.
     */
    public static String getDatabasePath(Context context) {
        // Only a path is computed: the parent of the "dormeren" database path is the app's
        // database folder, and the trailing separator lets a file name be appended directly.
        return context.getDatabasePath("dormeren").getParent() + File.separator;
    }

    public static String getPagePath(Context context, String fileName) {
        return new File(dir(new File(getFilesDir(context), "pages")), fileName).getAbsolutePath();
    }

    public static String getGpxPath(Context context, int tripId) {
        // The name is the trip id plus the GPX extension from WebConstants, so each trip maps to
        // exactly one path.
        return new File(dir(new File(getFilesDir(context), "gpx")), tripId + WebConstants.FILE_EXTENSION.GPX.getFileExtensionWithDotString()).getAbsolutePath();
    }

    public static String getAudioPath(Context context, int multimediaId) {
        return new File(dir(new File(getFilesDir(context), "audio")), multimediaId + WebConstants.FILE_EXTENSION.MP3.getFileExtensionWithDotString()).getAbsolutePath();
    }

    /**
     * Decodes the file scaled down to about the size of the screen.
     */
    public static Bitmap decodeScaledBitmapFromSdCard(Context context, String path) {
        int size = ScreenUtils.getMaxScreenSize(context);
        return decodeScaledBitmapFromSdCard(path, size, size);
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * reqWidth and reqHeight.
     */
    public static Bitmap decodeScaledBitmapFromSdCard(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels; if the file can't be
        // read the sizes stay non-positive, the loop never runs, and the second decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubling stops before either side would fall below the request: 4000x3000 asked for
        // 1000x1000 accepts 2 (2000x1500), rejects 4 (1000x750), and decodes at 2000x1500.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static File dir(File dir) {
        // The result of mkdirs is not checked, so the same File comes back whether the folder was
        // created, already existed or could not be made.
        dir.mkdirs();
        return dir;
    }
}
