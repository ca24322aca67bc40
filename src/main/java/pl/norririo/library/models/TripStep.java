/*
 * Holds one step of a trip: its id, the tripId it belongs to and an int day. TripStepDao stores
 * it, and Trip.getTripStepList loads steps by tripId.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "trip_step".
 */
public class TripStep {

    private long id;
    /**
     * Compared with Trip's itemId when a trip's steps are loaded.
     */
    private long tripId;
    private int day;

    public TripStep() {
    }

    public TripStep(long id) {
        this.id = id;
    }

    public TripStep(long id, long tripId, int day) {
        this.id = id;
        this.tripId = tripId;
        this.day = day;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

}
