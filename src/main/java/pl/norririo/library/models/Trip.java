/*
 * Describes a trip stored under an item's id, with a distance, duration and difficulty. It also
 * has lazy links to that Item, to its TripHasObject rows and to its TripStep rows. The links load
 * through the DaoSession that TripDao hands over when it attaches the entity, so calling a link
 * getter on a Trip that never passed through TripDao throws DaoException. The Item link reloads
 * whenever itemId changes, while each list loads once and then stays cached on the object.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;
import java.util.List;

/**
 * Entity mapped to table "trip".
 */
public class Trip {

    /**
     * Both the table's primary key and the id of the linked Item.
     */
    private long itemId;
    private float distance;
    private int duration;
    private int difficulty;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Item item;
    /**
     * The itemId that item was loaded for; null means nothing has been loaded yet.
     */
    private Long item__resolvedKey;

    /**
     * Null until first read; once loaded, even an empty list is kept and not queried again.
     */
    private List<TripHasObject> tripHasObjectList;
    private List<TripStep> tripStepList;

    public Trip() {
    }

    public Trip(long itemId) {
        this.itemId = itemId;
    }

    public Trip(long itemId, float distance, int duration, int difficulty) {
        this.itemId = itemId;
        this.distance = distance;
        this.duration = duration;
        this.difficulty = difficulty;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /** To-one relationship, resolved on first access. */
    public Item getItem() {
        // itemId is boxed so it can be compared with the cached key through equals.
        Long __key = this.itemId;
        // Example: after a load for itemId 3, setItemId(4) makes the keys differ, so the next call
        // loads Item 4.
        if (item__resolvedKey == null || !item__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemDao targetDao = daoSession.getItemDao();
            // The load runs outside the lock; the block below then sets item and its key together.
            // A missing Item row gives null, and that null is cached for this key.
            Item itemNew = targetDao.load(__key);
            synchronized (this) {
                item = itemNew;
                item__resolvedKey = __key;
            }
        }
        return item;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<TripHasObject> getTripHasObjectList() {
        if (tripHasObjectList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TripHasObjectDao targetDao = daoSession.getTripHasObjectDao();
            // Loads the TripHasObject rows whose trip_id equals this trip's itemId.
            tripHasObjectList = targetDao._queryTrip_TripHasObjectList(itemId);
        }
        return tripHasObjectList;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<TripStep> getTripStepList() {
        if (tripStepList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TripStepDao targetDao = daoSession.getTripStepDao();
            // Loads the TripStep rows whose trip_id equals this trip's itemId.
            tripStepList = targetDao._queryTrip_TripStepList(itemId);
        }
        return tripStepList;
    }

}
