/*
 * IntentService that passes the URL from its extra to the shared Universal Image Loader instance,
 * with options that cache in memory and on disc. The listener only logs each stage, so the call's
 * one effect is the loader fetching and caching the image for later display.
 */
package pl.norririo.library.utils;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class ImageLoaderDownloaderService extends IntentService {

    public static final String URL_PARAM = "url_param";
    private static final String TAG = IntentService.class.getSimpleName();
    /**
     * Built once in the static block and reused for every intent.
     */
    private static DisplayImageOptions options;

    static {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    public ImageLoaderDownloaderService() {
        super("ImageLoaderDownloaderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(URL_PARAM);
        // ImageLoader.getInstance() must already be initialized by the app before this service
        // handles an intent.
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.i(TAG, "onLoadingStarted");
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.i(TAG, "onLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Log.i(TAG, "onLoadingComplete");
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.i(TAG, "onLoadingCancelled");
            }
        });
    }

}
