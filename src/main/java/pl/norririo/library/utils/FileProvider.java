/*
 * Downloads url to path only when that file is absent, then returns it; the status is unchecked
 * and request exceptions reach the caller.
 */
package pl.norririo.library.utils;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;

public class FileProvider {

    public static File getFile(String url, String path) {
        File file = new File(path);

        if (!file.exists()) {
            HttpRequest request = HttpRequest.get(url);
            request.receive(file);
        }

        return file;
    }

}
