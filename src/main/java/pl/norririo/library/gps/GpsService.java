/*
 * Runs as an Android service that, once created, feeds GPS and network location updates and
 * satellite status into one inner listener, which keeps the newest location and a fix flag in
 * static fields. Other code reads that state through static getters without binding, since onBind
 * returns null. Separate static helpers ask the LocationManager directly for the last known
 * positions, pick the newer of GPS and network, measure distances and open directions in a maps
 * app through an ACTION_VIEW intent. onCreate must run before getLastLocation or isInRange give
 * data, and onDestroy undoes whichever status registration onCreate chose.
 */
package pl.norririo.library.gps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import pl.norririo.library.utils.StringUtils;

public class GpsService extends Service {

	/**
	 * lm and ll are set up in onCreate and released in onDestroy; ll is cast to
	 * GpsLocationListener for the status paths.
	 */
	private LocationManager lm;
	private LocationListener ll;
	/**
	 * Non-null only when onCreate took the API 24+ path, which is how onDestroy knows which status
	 * registration to remove.
	 */
	private GnssStatus.Callback gnssStatusCallback;

	public static final String GPSSERVICE = "GPS_SERVICE";
	
	private static final String TAG = GpsService.class.getName();
	
	// odleglosc przy ktorej zpontowac ze znajdujemy sie na wirtualnym punkcie lub inne zdarzenie
	public static final float RANGE = 300;
	
	// gps
	private static boolean fixed = false;
	
	private static int accuracy;
	
	/**
	 * Passed to requestLocationUpdates in onCreate, which first resets both to 0, so the setters
	 * change nothing for a request that is already active.
	 */
	private static int minTime;
	private static int minDistance;
	/**
	 * Written by the listener from whichever provider reported last, GPS or network, and null
	 * until the first non-null update arrives.
	 */
	private static Location lastLocation;
	
	/**
	 * Fallback position at latitude 0, longitude 0, returned by getLastKnowLocation when nothing
	 * is known and also used as the reference point for the "FromCenter" distances.
	 */
	public static Location DEFAULT_LOCATION = new Location("default_location");	
	static {
		DEFAULT_LOCATION.setLatitude(0);
		DEFAULT_LOCATION.setLongitude(0);
	}
	
	public static Location MY_LOCATION;

	/**
	 * Instance field written by the inner listener, holding the elapsedRealtime in milliseconds of
	 * the last update, for the 3000 ms freshness check.
	 */
	private long lastLocationTime;
	
	public static boolean isFixed() {
		return fixed;
	}

	public static int getMinTime() {
		return minTime;
	}

	public static void setMinTime(int minTime) {
		GpsService.minTime = minTime;
	}

	public static int getMinDistance() {
		return minDistance;
	}

	public static void setMinDistance(int minDistance) {
		GpsService.minDistance = minDistance;
	}
	
	public static Location getLastLocation() {
		return lastLocation; 
	}
	
	/**
	 * Needs lastLocation to be set, which only happens after the service has received a location.
	 * distanceBetween writes metres into distance[0], and the test is strict: 250 m gives true,
	 * exactly 300 m gives false.
	 */
	public static boolean isInRange(double latitude, double longitude) {
		Location lastLocation = getLastLocation();
		float[] distance = new float[1];
		Location.distanceBetween(latitude, longitude, lastLocation.getLatitude(), lastLocation.getLongitude(), distance);
		return distance[0] < RANGE;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; its results are shared through the static fields, not through a
		// binder.
		return null;
	}

	@Override
	public void onCreate() {
		// min time [msek], min dist [m]
		minTime = 0;
		minDistance = 0;
		accuracy = 20;

		lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		ll = new GpsLocationListener();
		// Both providers feed the same listener with no time or distance threshold, so
		// lastLocation tracks whichever one reported most recently.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, ll);
		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, ll);
		// The listener also sets the fix state. From API 24 the platform reports it as GnssStatus,
		// the only kind an app targeting API 31 or later may register for.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Translates GNSS callbacks into the legacy GpsStatus event codes so that one
			// onGpsStatusChanged handles both API paths.
			gnssStatusCallback = new GnssStatus.Callback() {
				@Override
				public void onFirstFix(int ttffMillis) {
					((GpsLocationListener) ll).onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
				}

				@Override
				public void onSatelliteStatusChanged(GnssStatus status) {
					((GpsLocationListener) ll).onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
				}
			};
			lm.registerGnssStatusCallback(gnssStatusCallback);
		} else {
			lm.addGpsStatusListener((GpsLocationListener) ll);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY makes the system recreate the service after it is killed, which runs
		// onCreate again and re-registers the listeners.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		lm.removeUpdates(ll);
		if (gnssStatusCallback != null) {
			lm.unregisterGnssStatusCallback(gnssStatusCallback);
		} else {
			lm.removeGpsStatusListener((GpsLocationListener) ll);
		}
		super.onDestroy();
	}
	
	/**
	 * Returns the fix with the newer timestamp, using 0 for a missing one. GPS at 1000 and network
	 * at 900 gives 100 > 0, so GPS wins; on a tie, or with GPS missing, network is chosen even if
	 * it is null. Any exception, such as missing location permission, yields null.
	 */
	public static Location getLastKnowLocationWithoutDefault(Context context) {
		
			Location l = null;
			
			try {
				LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				
				Location locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				Location locationNet = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
				long GPSLocationTime = 0;
				if(locationGPS != null) {
					GPSLocationTime = locationGPS.getTime();
				}
				
				long NetLocationTime = 0;
				if(locationNet != null) {
					NetLocationTime = locationNet.getTime();
				}

				if( 0 < GPSLocationTime - NetLocationTime ) {
					l = locationGPS;
				}
				else{
					l = locationNet;
				}
				
			} catch (Exception e) {}
			
			return l;
	}
	
	/**
	 * Same GPS-versus-network choice as above, but an exception or two missing fixes gives
	 * DEFAULT_LOCATION instead, so the result is never null.
	 */
	public static Location getLastKnowLocation(Context context) {
		
			Location l = null;
			
			try {
				LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				
				Location locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				Location locationNet = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
				long GPSLocationTime = 0;
				if(locationGPS != null) {
					GPSLocationTime = locationGPS.getTime();
				}
				
				long NetLocationTime = 0;
				if(locationNet != null) {
					NetLocationTime = locationNet.getTime();
				}

				if( 0 < GPSLocationTime - NetLocationTime ) {
					l = locationGPS;
				}
				else{
					l = locationNet;
				}
				
			} catch (Exception e) {
				Log.i(TAG, "DEFAULT_LOCATION E");
				return DEFAULT_LOCATION;
			}
			
			if(l != null) {
				Log.i(TAG, "CURRENT_LOCATION");
			} else {
				Log.i(TAG, "DEFAULT_LOCATION");
				l = DEFAULT_LOCATION;
			}
			
			return l;
	}
	
	/**
	 * Metres from the last known position, or from 0,0 if none is known, with the fractional part
	 * cut off by the int cast.
	 */
	public static int getDistanceToLocation(Context context, double latitude, double longitude) {
		
		Location location = getLastKnowLocation(context);
		Location objectLocation = new Location("object_location");
		objectLocation.setLatitude(latitude);
		objectLocation.setLongitude(longitude);

		return (int) objectLocation.distanceTo(location);
		
	}
	
	/**
	 * Measures from DEFAULT_LOCATION rather than from the device, so the result depends only on
	 * the given coordinates.
	 */
	public static int getDistanceToLocationFromCenter(Context context, double latitude, double longitude) {
		
		Location location = DEFAULT_LOCATION;
		Location objectLocation = new Location("object_location");
		objectLocation.setLatitude(latitude);
		objectLocation.setLongitude(longitude);

		return (int) objectLocation.distanceTo(location);
		
	}
	
	public static String getDistanceStringToLocationFromCenter(Context context, double latitude, double longitude) {		
		int distance = getDistanceToLocationFromCenter(context, latitude, longitude);		
		return StringUtils.prepareDistanceString(distance);
	}
		
	public static String getDistanceStringToLocation(Context context, double latitude, double longitude) {		
		int distance = getDistanceToLocation( context,  latitude,  longitude);		
		return StringUtils.prepareDistanceString(distance);		
	}
	
	/**
	 * Any exception from the provider query is treated as disabled.
	 */
	public static boolean isGpsEnabled(Context context) {
		
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		try { gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); } catch(Exception ex) {};
		return gps_enabled;
		
	}
	
	/**
	 * The start is the last known location, or 0,0 if none is known. Each coordinate pair is
	 * written with String.valueOf, so latitude 52.2 and longitude 21.0 become "52.2,21.0", with
	 * daddr as the destination and saddr as the start.
	 */
	public static void getDirections(Context context, Location location) {
		
		Location myLocation = GpsService.getLastKnowLocation(context);
		  
		String url = "http://maps.google.com/maps";
        
        String destinationAddress = String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
        url += "?daddr=" + destinationAddress;
        String startAddress = String.valueOf(myLocation.getLatitude()) + "," + String.valueOf(myLocation.getLongitude());
        url += "&saddr=" + startAddress;

        Intent startIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        context.startActivity(startIntent);
		
	}
	
	/**
	 * Builds the same daddr/saddr query as the overload above, but from an explicitly given start.
	 */
	public static void getDirections(Context context, Location startLocation, Location destinationLocation) {
		  
		String url = "http://maps.google.com/maps";
        
        String destinationAddress = String.valueOf(destinationLocation.getLatitude()) + "," + String.valueOf(destinationLocation.getLongitude());
        url += "?daddr=" + destinationAddress;
        String startAddress = String.valueOf(startLocation.getLatitude()) + "," + String.valueOf(startLocation.getLongitude());
        url += "&saddr=" + startAddress;

        Intent startIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        context.startActivity(startIntent);
		
	}
	
	/**
	 * Non-static inner class, so it can write the enclosing service's lastLocationTime while also
	 * updating the static state.
	 */
	public class GpsLocationListener implements LocationListener,
			GpsStatus.Listener {

		public void onLocationChanged(Location location) {
			if (location != null) {
				// elapsedRealtime is monotonic, so changing the wall clock does not break the
				// freshness check in onGpsStatusChanged.
				lastLocationTime = SystemClock.elapsedRealtime();
				lastLocation = location;
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	
		public void onProviderEnabled(String provider) {
			
		}
		
		public void onProviderDisabled(String provider) {
			
		}

		public void onGpsStatusChanged(int event) {

			switch (event) {

			// The first fix sets the flag; only the satellite-status branch can clear it again.
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				fixed = true;
				break;

			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				if (lastLocation != null) {
					// The fix holds only while the last location is under 3000 ms old: an update
					// at 10000 gives true at 12500 and false at 13500. While lastLocation is null,
					// fixed keeps its previous value.
					fixed = (SystemClock.elapsedRealtime() - lastLocationTime) < 3000;
				}
				if (fixed) {

				}
				break;
			}
		}
	}
}
