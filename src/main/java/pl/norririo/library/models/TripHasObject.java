/*
 * Links a trip to an object, with a float distance, stored as one row of trip_has_object with no
 * key of its own. TripHasObjectDao fills the entity and attaches the DaoSession. After that,
 * getItem loads the Item whose id equals objectId and caches it until objectId changes. Without an
 * attached session, getItem throws DaoException.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "trip_has_object".
 */
public class TripHasObject {

    /**
     * Matched against Trip's itemId when a trip loads its object list.
     */
    private long tripId;
    /**
     * Used as the Item key by getItem.
     */
    private long objectId;
    private float distance;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Item item;
    /**
     * The objectId that item was loaded for; null until the first load.
     */
    private Long item__resolvedKey;


    public TripHasObject() {
    }

    public TripHasObject(long tripId, long objectId, float distance) {
        this.tripId = tripId;
        this.objectId = objectId;
        this.distance = distance;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** To-one relationship, resolved on first access. */
    public Item getItem() {
        // The Item is looked up by objectId, not tripId. For example, tripId 4 with objectId 17
        // resolves Item 17.
        Long __key = this.objectId;
        if (item__resolvedKey == null || !item__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemDao targetDao = daoSession.getItemDao();
            // The load happens outside the lock, and the block below then stores item and key
            // together. A missing Item row yields null, which is cached for this key.
            Item itemNew = targetDao.load(__key);
            synchronized (this) {
                item = itemNew;
                item__resolvedKey = __key;
            }
        }
        return item;
    }

}
