/*
 * Extracts a zip file from the app's assets into a folder on disk, entry by entry, copying each
 * file through a 1024-byte buffer. The two-argument form writes into the folder from
 * FileUtils.getFilesDir and needs that folder to exist already. The three-argument form first
 * creates the target folder and each file's parent directories. Both log an IOException and return
 * normally, so callers get no error signal.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    private static final String TAG = ZipUtils.class.getName();

    /**
     * Files are opened without creating their parent directories. A nested entry only extracts if
     * its directory already exists or a directory entry for it came earlier in the archive.
     */
    public static void unzipAssets(Context context, String zippedFileName){
        File outputFolder = FileUtils.getFilesDir(context);
        Log.w("Zenon", "outputFolder: " + outputFolder);
        if(outputFolder != null && outputFolder.exists()) {
            byte[] buffer = new byte[1024];
            // Both streams are closed however the extraction ends.
            try (ZipInputStream inputStream = new ZipInputStream(context.getAssets().open(zippedFileName))) {
                ZipEntry zipEntry = inputStream.getNextEntry();
                while (zipEntry != null) {
                    String fileName = zipEntry.getName();
                    File file = new File(outputFolder.getAbsolutePath() + File.separator + fileName);
                    Log.i(TAG, "unzipping: " + file.getAbsolutePath());
                    if (zipEntry.isDirectory()) {
                        // If a directory cannot be made, the loop stops and later entries are
                        // skipped, but "unzipping done" is still logged.
                        if (file.exists() || file.mkdirs()) {

                        } else{
                            break;
                        }
                    } else {
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {
                            int len;
                            // read returns -1 at the end of the current entry, so each loop copies
                            // exactly one entry's bytes.
                            while ((len = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, len);
                            }
                        }
                        inputStream.closeEntry();
                    }
                    zipEntry = inputStream.getNextEntry();
                }
                inputStream.closeEntry();
                Log.i(TAG, "unzipping done");
            } catch (IOException e) {
                Log.e(TAG, "unzip problem", e);
            }
        }

    }

    /**
     * A null folder skips all extraction. mkdirs does nothing harmful when the folder already
     * exists.
     */
    public static void unzipAssets(Context context, String zippedFileName, File outputFolder){
        Log.w(TAG, "outputFolder: " + outputFolder);
        if(outputFolder != null) {
            outputFolder.mkdirs();
            Log.w(TAG, "outputFolder " + outputFolder);
        }
        if(outputFolder != null && outputFolder.exists()) {
            Log.w(TAG, "inside " + outputFolder);
            byte[] buffer = new byte[1024];
            // Both streams are closed however the extraction ends.
            try (ZipInputStream inputStream = new ZipInputStream(context.getAssets().open(zippedFileName))) {
                ZipEntry zipEntry = inputStream.getNextEntry();
                while (zipEntry != null) {
                    String fileName = zipEntry.getName();
                    File file = new File(outputFolder.getAbsolutePath() + File.separator + fileName);
                    Log.i(TAG, "unzipping: " + file.getAbsolutePath());
                    if (zipEntry.isDirectory()) {
                        Log.i(TAG, "isDir: " + zipEntry.isDirectory());
                        if (file.exists() || file.mkdirs()) {

                        } else{
                            break;
                        }
                    } else {
                        // Creates the directories for nested paths such as "a/b/c.txt", even when
                        // the archive lists no directory entries for them.
                        file.getParentFile().mkdirs();
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {
                            int len;
                            while ((len = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, len);
                            }
                        }
                        inputStream.closeEntry();
                    }
                    zipEntry = inputStream.getNextEntry();
                }
                inputStream.closeEntry();
                Log.i(TAG, "unzipping done");
            } catch (IOException e) {
                Log.e(TAG, "unzip problem", e);
            }
        }
        Log.w(TAG, "done ");
    }
}
