/*
 * Represents one dated occurrence tied to an item and stored through greenDAO, with its start and
 * end kept as text. The text is turned into Date values and a display string on demand, using the
 * shared static formats. The results are cached in fields that the date setters clear. The nested
 * comparators order events by the item's translated name, parsed start, the item's distance or the
 * raw start text. The name and distance comparators resolve the item through getItem, so those
 * events must be attached to a session.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import pl.norririo.library.utils.LangUtils;

public class Event implements Serializable {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat shorterDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat prettyDateFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm");
    public static SimpleDateFormat shorterPrettyDateFormat = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Static and mutable, so it is shared by every event; it stays DATE until some code assigns
     * another value.
     */
    public static SORT_TYPE GLOBAL_SORT_TYPE=SORT_TYPE.DATE;

    public enum SORT_TYPE{
        DISTANCE,
        DATE,
        NONE
    }

    static public class EventNameComparator implements Comparator<Event>
    {
        @Override
        public int compare(Event o1, Event o2) {
            // getItem loads the item on first use and throws DaoException if this event has no
            // session. The names are then compared ignoring case.
            String name1 = o1.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName();
            String name2 = o2.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName();
            return String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
        }
    }

    static public class EventStartDateComparator implements Comparator<Event>
    {
        @Override
        public int compare(Event o1, Event o2) {
            Date date1 = o1.getParsedDateStart();
            Date date2 = o2.getParsedDateStart();
            int ret = 0;
            // An event whose start is missing or cannot be parsed sorts after one that parsed, and
            // two such events compare equal.
            if (date1==null && date2==null)
                ret = 0;
            else if (date1==null)
                ret = 1;
            else if (date2==null)
                ret = -1;
            else
                ret = date1.compareTo(date2);

            return ret;
        }
    }

    static public class EventDistanceComparator implements Comparator<Event>
    {
        @Override
        public int compare(Event o1, Event o2) {
            // Sorts ascending by the item's distance: a nearer item gives -1 and sorts first, and
            // equal distances give 0.
            return o1.getItem().getDistance() > o2.getItem().getDistance() ? 1 :
                    o1.getItem().getDistance() < o2.getItem().getDistance() ? -1 : 0;
        }
    }

    public static class EventDateComparator implements Comparator<Event>{
        @Override
        public int compare(Event a, Event b) {
            // Compares the raw strings, so both dateStart values must be non-null. For zero-padded
            // text in the 'yyyy-MM-dd HH:mm' form, character order matches time order; for
            // example, '... 09:05' sorts before '... 10:00' on the same day.
            return a.dateStart.compareTo(b.dateStart);
        }
    }

    private long itemId;
    private String dateStart;
    private String dateEnd;
    private Long objectId;
    private int renew;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     * transient field because it is basically a helper field and should never have a @Column annotation.
     *
     */
    private transient EventDao myDao;

    private Item item;
    /**
     * Holds the itemId that item was loaded for, so getItem can tell when itemId has changed and
     * the cached item is stale.
     */
    private Long item__resolvedKey;

    /**
     * Lazily filled caches, cleared by the setters of dateStart and dateEnd.
     */
    private String preparedDate = null;
    private Date parsedDateStart = null;
    private Date parsedDateEnd = null;

    public Event() {
    }

    public Event(long itemId, String dateStart, String dateEnd, Long objectId, int renew) {
        this.itemId = itemId;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.objectId = objectId;
        this.renew = renew;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
        // Clearing both caches makes getParsedDateStart and getPreparedDate rebuild from the new
        // text on their next call.
        parsedDateStart = null;
        preparedDate = null;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
        parsedDateEnd = null;
        preparedDate = null;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public int getRenew() {
        return renew;
    }

    public void setRenew(int renew) {
        this.renew = renew;
    }

    /** To-one relationship, resolved on first access. */
    public Item getItem() {
        // Loads again when nothing was resolved yet or itemId changed since. For example,
        // resolving for 3 and then calling setItemId(5) gives a mismatch and loads key 5. load
        // returns null if no row has that key.
        if (item__resolvedKey == null || !item__resolvedKey.equals(itemId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemDao targetDao = daoSession.getItemDao();
            item = targetDao.load(itemId);
            item__resolvedKey = itemId;
        }
        return item;
    }

    public void setItem(Item item) {
        if (item == null) {
            throw new DaoException("To-one property 'itemId' has not-null constraint; cannot set to-one to null");
        }    
        this.item = item;
        // Copies the item's key into itemId so the foreign key written by the DAO matches the
        // object set here.
        itemId = item.getId();
        item__resolvedKey = itemId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    public Date getParsedDateStart() {
        if(parsedDateStart==null && dateStart!=null) {
            try {
                // On a ParseException the cache stays null, so the method returns null and tries
                // to parse again on every later call.
                parsedDateStart = dateFormat.parse(dateStart);
            } catch (ParseException e) {}
        }
        return parsedDateStart;
    }

    public Date getParsedDateEnd() {
        if(parsedDateEnd==null && dateEnd!=null) {
            try {
                parsedDateEnd = dateFormat.parse(dateEnd);
            } catch (ParseException e) {}
        }
        return parsedDateEnd;
    }

    /** Builds a human-readable date range, cached after the first call. */
    public String getPreparedDate() {
        // Built once, until a setter changes a date.
        if(preparedDate!=null)
            return preparedDate;
        // Both dates must parse, because Calendar.setTime throws on a null Date. A missing or
        // malformed start or end therefore breaks this method.
        Date dateS = getParsedDateStart();
        Date dateE = getParsedDateEnd();
        Calendar now = Calendar.getInstance();
        now.setTime(dateS);
        Calendar later = Calendar.getInstance();
        later.setTime(dateE);
        // When start and end are equal, a time other than midnight shows the raw start text as
        // stored, such as '... 18:30'. A midnight time shows only the day in 'dd MMM yyyy'.
        if(dateS.compareTo(dateE)==0) {
            if(now.get(Calendar.HOUR_OF_DAY)!=0 || now.get(Calendar.MINUTE)!=0 || now.get(Calendar.SECOND)!=0) {
                preparedDate = getDateStart();
            } else {
                preparedDate = shorterPrettyDateFormat.format(dateS);
            }
        } else {
            // A start at midnight is treated as a whole-day event and the end's time is never
            // shown. An end on a different day or year gives a day range, and the same day gives a
            // single day.
            if(now.get(Calendar.HOUR_OF_DAY)==0 && now.get(Calendar.MINUTE)==0 && now.get(Calendar.SECOND)==0) {
                if((now.get(Calendar.DAY_OF_YEAR)!=later.get(Calendar.DAY_OF_YEAR)) || now.get(Calendar.YEAR)!=later.get(Calendar.YEAR)) {
                    preparedDate = shorterPrettyDateFormat.format(dateS) + " - " + shorterPrettyDateFormat.format(dateE);
                } else {
                    preparedDate = shorterPrettyDateFormat.format(dateS);
                }
            } else {
                // A start with a time of day shows both full date-times; for example, a 10:00
                // start and a 12:00 end become 'dd MMM yyyy, 10:00 - dd MMM yyyy, 12:00'.
                preparedDate = prettyDateFormat.format(dateS) + " - " + prettyDateFormat.format(dateE);
            }
        }
        return preparedDate;
    }
}
