package pl.norririo.library.map;

import org.osmdroid.views.MapView;

/**
 * Class to manage map
 */
public class Map {
	
	/**
	 * The field is private and has no accessor, so only this class can reach the view.
	 */
	private MapView mapView;
	
}
