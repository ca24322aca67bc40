/*
 * Finds the items nearest to a given item within its category, by straight-line distance between
 * coordinates. getNearestObjects loads every item of the same category, measures each with
 * Location.distanceTo, sorts those distances ascending and reloads the closest items by id.
 * Distance is the id-and-distance pair used for that sort.
 */
package pl.norririo.library.utils;

import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;

public class DistanceUtils {

    private static final String TAG = DistanceUtils.class.getSimpleName();
    private static final String POINT_A = "point A";
    private static final String POINT_B = "point B";
    /**
     * Result size used by the two-argument getNearestObjects.
     */
    private static final int LIMIT = 5;

    public static class Distance {
        private long id;
        private float distance;

        public Distance(long id, float distance) {
            this.id = id;
            this.distance = distance;
        }

        public float getDistance() {
            return distance;
        }

        public long getId() {
            return id;
        }
    }

    public static List<Item> getNearestObjects(Item object, DaoSession daoSession) {
        return getNearestObjects(object, daoSession, LIMIT);
    }

    /**
     * The reference item needs non-null latitude and longitude, which are unboxed into the
     * Location. Null entries, items lacking a coordinate and entries failing the id check are
     * skipped. The result holds at most limit items, nearest first: with three candidates and
     * limit 5, limit drops to 3 and all three return. A zero or negative limit gives an empty
     * list.
     */
    public static List<Item> getNearestObjects(Item object, DaoSession daoSession, int limit) throws NullPointerException {
        List<Item> nearestObjects = new ArrayList<Item>();
        List<Distance> distanceList = new ArrayList<Distance>();
        Location location = new Location(POINT_A);
        location.setLatitude(object.getLatitude());
        location.setLongitude(object.getLongitude());
        List<Item> objects = daoSession.getItemDao().queryBuilder().where(
                ItemDao.Properties.CategoryId.eq(object.getCategoryId())
        ).list();
        for (Item tempObject : objects) {
            if (tempObject != null &&
                    tempObject.getLatitude() != null && tempObject.getLongitude() != null &&
                    tempObject.getId() != object.getId()) {
                distanceList.add(
                        new Distance(tempObject.getId(), getObjectsDistance(location, tempObject.getLatitude(), tempObject.getLongitude()))
                );
            }
        }
        if (distanceList.size() > 1) {
            // Float.compare sorts ascending; equal distances keep query order because
            // Collections.sort is stable.
            Collections.sort(distanceList, new Comparator<Distance>() {
                @Override
                public int compare(Distance distance, Distance distance2) {
                    return Float.compare(distance.getDistance(), distance2.getDistance());
                }
            });
        }
        if (distanceList.size() < limit) {
            limit = distanceList.size();
        }
        for (int i = 0; i < limit; i++) {
            Log.d(TAG, "Distance: " + distanceList.get(i).getDistance() + "[" + distanceList.get(i).getId() + "]");
            // Each result is reloaded with its own query by id, so building the list costs one
            // extra query per returned item.
            nearestObjects.add(
                    daoSession.getItemDao().queryBuilder().where(
                            ItemDao.Properties.Id.eq(distanceList.get(i).getId())
                    ).unique()
            );
        }
        return nearestObjects;
    }

    /**
     * Distance in meters from location to the given point, as reported by Location.distanceTo.
     */
    private static float getObjectsDistance(Location location, Double lat, Double lng) {
        Location tempObjectLocation = new Location(POINT_B);
        tempObjectLocation.setLatitude(lat);
        tempObjectLocation.setLongitude(lng);
        Log.d(TAG, "Distance between: " + location + " and: " + tempObjectLocation);
        return location.distanceTo(tempObjectLocation);
    }
}
