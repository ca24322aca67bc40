/*
 * Carries one stored point: its own id, the itemId it belongs to, and latitude, longitude and
 * altitude as doubles. TrackpointDao fills it through the five-argument constructor or the
 * setters.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "trackpoint".
 */
public class Trackpoint {

    private long id;
    /**
     * Kept as a plain number; no related object is loaded from it here.
     */
    private long itemId;
    private double latitude;
    private double longitude;
    private double altitude;

    public Trackpoint() {
    }

    public Trackpoint(long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, which TrackpointDao.readEntity relies on.
     */
    public Trackpoint(long id, long itemId, double latitude, double longitude, double altitude) {
        this.id = id;
        this.itemId = itemId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

}
