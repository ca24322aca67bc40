/*
 * Extends the osmdroid MapView so that it handles only gestures that begin close to its centre. A
 * press there claims the gesture from the parent views until the finger lifts. Every other touch
 * is kept from the map. All constructors pass straight through to MapView.
 */
package pl.dormeren.ziemiasandomierska.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.views.MapView;

public class BetterMapView extends MapView {

	/**
	 * Becomes true on a press inside the centre zone and false on every ACTION_UP.
	 */
	boolean stateStarted = false; 

	protected BetterMapView(Context context, int tileSizePixels,
			ResourceProxy resourceProxy,
			MapTileProviderBase aTileProvider,
			Handler tileRequestCompleteHandler, AttributeSet attrs) {
		super(context, tileSizePixels, resourceProxy, aTileProvider, tileRequestCompleteHandler,
				attrs);
	}
	
	public BetterMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BetterMapView(Context context, int tileSizePixels) {
		super(context, tileSizePixels);
	}

	public BetterMapView(Context context, int tileSizePixels,
			ResourceProxy resourceProxy) {
		super(context, tileSizePixels, resourceProxy);
	}

	public BetterMapView(Context context, int tileSizePixels,
			ResourceProxy resourceProxy, MapTileProviderBase aTileProvider) {
		super(context, tileSizePixels, resourceProxy, aTileProvider);
	}

	public BetterMapView(Context context, int tileSizePixels,
			ResourceProxy resourceProxy, MapTileProviderBase aTileProvider,
			Handler tileRequestCompleteHandler) {
		super(context, tileSizePixels, resourceProxy, aTileProvider,
				tileRequestCompleteHandler);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// Only a touch starting near the center of the view is handed to the map;
		// other touches are left to the parent.
		int h = getHeight();
		int w = getWidth();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
				// The zone is a box around the centre, within 10% of the width horizontally and
				// 13% of the height vertically. For example, with w = 1000 and h = 800, the press
				// must satisfy |x - 500| < 100 and |y - 400| < 104.
				if(Math.abs(ev.getX()-w/2)<w*0.1f&&Math.abs(ev.getY()-h/2)<h*0.13f){
					stateStarted = true;
	                // Stops parent views from intercepting later events of this gesture, so the
	                // map keeps receiving the drag.
	                getParent().requestDisallowInterceptTouchEvent(true);
	            } 
			break;
		}
		case MotionEvent.ACTION_UP: {
				stateStarted = false;
                // Runs on every release, including gestures that began outside the zone, and hands
                // event interception back to the parent.
                getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		}
		// ACTION_UP has already cleared the flag, so the release event itself never reaches
		// MapView.onTouchEvent. While the flag is set, events go to the map and the method returns
		// false; otherwise the map is skipped and true is returned.
		if(stateStarted) super.onTouchEvent(ev);
		return !stateStarted;
	}
	
}
