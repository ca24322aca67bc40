/*
 * Stand-in for MapEventsReceiver of osmdroid's bonus pack (org.osmdroid.bonuspack.overlays),
 * which no package registry serves. Written for this project from its callers.
 */
package org.osmdroid.bonuspack.overlays;

import org.osmdroid.api.IGeoPoint;

/**
 * Receives the taps that a MapEventsOverlay sees on the map, as map positions.
 */
public interface MapEventsReceiver {

    boolean singleTapUpHelper(IGeoPoint p);

    boolean longPressHelper(IGeoPoint p);
}
