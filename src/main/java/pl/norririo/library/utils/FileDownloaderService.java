/*
 * IntentService that saves one URL to one path per intent, both read from extras, and does nothing
 * when either is missing or the file already exists. On a 404 or any exception the partly written
 * file is deleted. Nothing is reported back to the caller.
 */
package pl.norririo.library.utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;

public class FileDownloaderService extends IntentService {

    public static final String PATH_PARAM = "path_param";
    public static final String URL_PARAM = "url_param";

    public FileDownloaderService() {
        super("FileDownloaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(URL_PARAM);
        String path = intent.getStringExtra(PATH_PARAM);
        if (path != null && url != null) {
            File file = new File(path);
            if (!file.exists()) {
                try {
                    Log.d("lala", "lo");
                    System.out.println(path);
                    System.out.println(url);
                    // No timeouts are set on this request, unlike FileDownloader.
                    HttpRequest request = HttpRequest.get(url);
                    HttpRequest response = request.receive(file);
                    if (response.code() == 404 && file != null && file.exists()) {
                        System.out.println("deleting file...");
                        file.delete();
                    }
                } catch (Exception exc) {
                    if (file != null && file.exists()) {
                        System.out.println("deleting file...");
                        file.delete();
                    }
                }
            }
        }
    }

}
