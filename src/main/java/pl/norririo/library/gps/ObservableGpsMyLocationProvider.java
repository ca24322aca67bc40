/*
 * Extends osmdroid's GpsMyLocationProvider so that every location update, after the superclass has
 * handled it, is also passed to a single listener given at construction, either the context itself
 * or a separate object.
 */
package pl.norririo.library.gps;

import android.content.Context;
import android.location.Location;

import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;

public class ObservableGpsMyLocationProvider extends GpsMyLocationProvider {

	public interface ObservableGpsMyLocationProviderListener {

	    void onLocationChanged(final Location location);
	    
	}
	
	public ObservableGpsMyLocationProvider(Context context) {
		super(context);
		// The context must implement the listener interface, or the cast throws
		// ClassCastException.
		this.observableGpsMyLocationProviderListener = (ObservableGpsMyLocationProviderListener) context;
	}
	
	public ObservableGpsMyLocationProvider(Context context, Object object) {
		super(context);
		this.observableGpsMyLocationProviderListener = (ObservableGpsMyLocationProviderListener) object;
	}
	
	private ObservableGpsMyLocationProviderListener observableGpsMyLocationProviderListener;

	public void onLocationChanged(Location location) {  
		super.onLocationChanged(location);
		// Forwards the provider's getLastKnownLocation(), read after super has handled the update,
		// rather than the raw argument.
		observableGpsMyLocationProviderListener.onLocationChanged(getLastKnownLocation());
	}
}
