/*
 * HTTP download helpers built on HttpRequest. The two file methods write a URL to a path only when
 * the file is missing or a download is forced, and on failure delete the file and return null;
 * both use configure for timeouts. The String overload returns the response body instead of
 * writing a file.
 */
package pl.norririo.library.utils;

import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;

public class FileDownloader {

    private static final String TAG = FileDownloader.class.getName();

    /**
     * Connect timeout in milliseconds; configure sets the read timeout to one and a half times
     * this, 20000 * 3 / 2 = 30000.
     */
    private static final int TIMEOUT = 20000;

    /**
     * An existing file is returned unchecked unless force_download is true. Only a 404 counts as
     * failure here; any other status keeps whatever body was written. Request exceptions are
     * logged and swallowed with the same delete-and-null result.
     */
    public static File download(String url, String file_name, boolean force_download) {
        File file = new File(file_name);
        if (!file.exists() || force_download) {
            try {
                HttpRequest request = configure(HttpRequest.get(url), TIMEOUT);
                HttpRequest response = request.receive(file);
                if (response.code() == 404 && file != null && file.exists()) {
                    file.delete();
                    file = null;
                }
            } catch (Exception exc) {
                Log.e(TAG, "download problem", exc);
                if (file != null && file.exists()) {
                    file.delete();
                    file = null;
                }
            }
        }

        return file;
    }

    private static HttpRequest configure(HttpRequest request, int timeout) {
        request.connectTimeout(timeout).readTimeout(timeout * 3 / 2);
        return request;
    }

    /**
     * Returns the body as text, or null on a 404 or any exception. This request gets no timeouts
     * from configure.
     */
    public static String download(String url) {
        String result = null;
        try {
            HttpRequest response = HttpRequest.get(url);
            if (response.code() != 404) {
                result = response.body();
            }
        } catch (Exception exc) {
            Log.e(TAG, "download problem", exc);
        }
        return result;
    }

    /**
     * Stricter than download: any status for which ok() is false deletes the file and returns
     * null.
     */
    public static File downloadPhoto(String url, String file_name, boolean forceDownload) throws IOException {

        File file = new File(file_name);
        if (!file.exists() || forceDownload) {
            try {

                HttpRequest request = configure(HttpRequest.get(url), TIMEOUT);
                HttpRequest response = request.receive(file);
                Log.d(TAG, "response: " + response);
                if (!response.ok() && file != null && file.exists()) {
                    file.delete();
                    file = null;
                }

            } catch (HttpRequest.HttpRequestException exc) {
                // Request failures surface as their IOException cause instead of returning null.
                // The empty or partial file is deleted first, so no later call takes it as done.
                file.delete();
                throw exc.getCause();
            } catch (Exception exc) {

                Log.e(TAG, "download problem", exc);
                exc.printStackTrace();
                if (file != null && file.exists()) {
                    file.delete();
                    file = null;
                }
            }
        }
        return file;
    }

}
