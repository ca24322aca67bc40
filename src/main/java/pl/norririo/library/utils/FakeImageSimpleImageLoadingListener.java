/*
 * Image-loading listener that only stores an ImageView for subclasses; it overrides no callbacks,
 * so every event gets the base class's default handling.
 */
package pl.norririo.library.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

@SuppressWarnings("all")
public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {

    protected ImageView fakeImageView;

    public FakeImageSimpleImageLoadingListener(ImageView fakeImageView) {
        this.fakeImageView = fakeImageView;
    }

}
