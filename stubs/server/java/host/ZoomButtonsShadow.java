/*
 * Part of the Android host stand-in (Robolectric): Robolectric builds ZoomButtonsController
 * without its buttons, so the calls that osmdroid's MapView makes on them are taken here instead.
 * Registered in src/test/resources/robolectric.properties.
 */
package host;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

@Implements(ZoomButtonsController.class)
public class ZoomButtonsShadow extends ShadowZoomButtonsController {

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    /**
     * Android's ZoomButtonsController shows or hides its controls on this call, but here the call
     * does nothing.
     */
    @Implementation
    protected void setVisible(boolean visible) {
    }
}
