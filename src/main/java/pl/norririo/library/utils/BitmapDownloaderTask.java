/*
 * AsyncTask that downloads an image file in the background and decodes it into an ImageView on the
 * UI thread. doInBackground saves the URL to the given path through FileDownloader. onPostExecute
 * sets the bitmap only if the task was not cancelled, the file and view still exist and, when a
 * tag was supplied, the view's tag still equals it. The constructor arguments choose between a
 * full-size decode and a scaled decode.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class BitmapDownloaderTask extends AsyncTask<String, String, File> {
    /**
     * Weak so a pending download does not keep a discarded view alive; onPostExecute checks for
     * null before use.
     */
    private final WeakReference<ImageView> imageViewWeakReference;
    private Context context = null;
    /**
     * Width and height both at the default 0 select a full-size decode in onPostExecute.
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private Object tag = null;

    public BitmapDownloaderTask(Context context, ImageView imageView) {
        imageViewWeakReference = new WeakReference<ImageView>(imageView);
        this.context = context;
    }

    public BitmapDownloaderTask(ImageView imageView) {
        imageViewWeakReference = new WeakReference<ImageView>(imageView);
    }

    public BitmapDownloaderTask(ImageView imageView, int bitmapWidth, int bitmapHeight) {
        imageViewWeakReference = new WeakReference<ImageView>(imageView);
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    public BitmapDownloaderTask(ImageView imageView, int bitmapWidth, int bitmapHeight, Object tag) {
        imageViewWeakReference = new WeakReference<ImageView>(imageView);
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.tag = tag;
    }

    public BitmapDownloaderTask(ImageView imageView, Object tag) {
        imageViewWeakReference = new WeakReference<ImageView>(imageView);
        this.tag = tag;
    }

    @Override
    protected File doInBackground(String... params) {
        System.out.println(params[0] + " " + params[1]);
        return FileDownloader.download(params[0], params[1], false);
    }

    @Override
    protected void onPostExecute(File file) {
        // A cancelled task drops its file, so no view is updated.
        if (isCancelled()) {
            file = null;
        }

        if (imageViewWeakReference != null) {
            ImageView imageView = imageViewWeakReference.get();
            if (imageView != null && file != null) {
                if (tag != null && tag.equals(imageView.getTag())) {
                    // With a nonzero size, a context selects FileUtils' context-based decode,
                    // which is not passed bitmapWidth and bitmapHeight; without a context the
                    // width and height are passed on.
                    if ((bitmapWidth == 0) && (bitmapHeight == 0)) {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
                    } else {
                        if (context != null) {
                            imageView.setImageBitmap(FileUtils.decodeScaledBitmapFromSdCard(context, file.getPath()));
                        } else {
                            imageView.setImageBitmap(FileUtils.decodeScaledBitmapFromSdCard(file.toString(), bitmapWidth, bitmapHeight));
                        }
                    }
                } else if (tag == null) {
                    // Without a tag every view takes the image. A view whose tag no longer
                    // matches now shows another item and is left alone.
                    if ((bitmapWidth == 0) && (bitmapHeight == 0)) {
                        imageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
                    } else {
                        if (context != null) {
                            imageView.setImageBitmap(FileUtils.decodeScaledBitmapFromSdCard(context, file.getPath()));
                        } else {
                            imageView.setImageBitmap(FileUtils.decodeScaledBitmapFromSdCard(file.toString(), bitmapWidth, bitmapHeight));
                        }
                    }
                }
            }
        }
    }
}
