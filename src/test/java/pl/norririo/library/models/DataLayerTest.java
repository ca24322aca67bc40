/*
 * Robolectric tests of the data layer. Each test fills tables with DatabaseHelper.updateTable,
 * through the rows and update helpers, and then reads them back through the DAO session that
 * DormerenApplication opens. Later tests rely on updateTable replacing a table's whole content,
 * which the second test checks. The last tests check that dates are parsed from entity text and
 * how sorts order entries that lack a value.
 */
package pl.norririo.library.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dormeren.ziemiasandomierska.DormerenApplication;
import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.utils.comparators.ItemNameComparator;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void applicationOpensDatabaseWithEveryTable() {
        DaoSession session = DormerenApplication.getDormerenDaoSession();
        // Counts the tables in the schema but leaves out android_metadata, which Android's
        // SQLiteDatabase creates by itself, so only the app's own tables are counted.
        Cursor cursor = session.getDatabase().rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name != 'android_metadata'", null);
        cursor.moveToFirst();
        assertEquals(42, cursor.getInt(0));
        cursor.close();
    }

    /**
     * Each row is copied into its own ArrayList, so every row can be resized and no row shares
     * storage with the array, unlike a bare Arrays.asList view. A null element stays null, as in
     * the item rows below.
     */
    private static List<List<String>> rows(String[]... rows) {
        List<List<String>> list = new ArrayList<>();
        for (String[] row : rows) {
            list.add(new ArrayList<>(Arrays.asList(row)));
        }
        return list;
    }

    private static void update(String table, List<String> columns, List<List<String>> rows) {
        // The column list is copied for the same reason as the rows. Robolectric's application
        // object is the context that updateTable receives.
        DatabaseHelper.updateTable(RuntimeEnvironment.getApplication(), table, new ArrayList<>(columns), rows);
    }

    @Test
    public void updateTableReplacesTheTableAndDropsUnknownColumns() {
        List<String> columns = Arrays.asList("city_id", "population", "lang", "name");
        // The population column is passed to the table as well, and the call must not fail because
        // of it.
        update("city_translation", columns, rows(new String[]{"1", "25000", "pl", "Sandomierz"}, new String[]{"2", "6000", "pl", "Opatów"}));
        // The second call replaces the table instead of appending to it: rows 1 and 2 are removed
        // and only city 3 is left, so loadAll gives the single entity Staszów.
        update("city_translation", columns, rows(new String[]{"3", "12000", "pl", "Staszów"}));

        List<CityTranslation> cities = DormerenApplication.getDormerenDaoSession().getCityTranslationDao().loadAll();
        assertEquals(1, cities.size());
        assertEquals(3, cities.get(0).getCityId());
        assertEquals("Staszów", cities.get(0).getName());
    }

    @Test
    public void unknownTableIsIgnored() {
        // No table named weather exists, so the call must return without throwing and must leave
        // the item count at 0.
        update("weather", Arrays.asList("id"), rows(new String[]{"1"}));
        assertEquals(0, DormerenApplication.getDormerenDaoSession().getItemDao().count());
    }

    @Test
    public void relationsResolveFromTheUiThreadAndFromOtherThreads() throws Exception {
        // Item 1 points at thumbnail 11, and item 2 has a null thumb_id, which is stored as a null
        // element.
        update("item", Arrays.asList("id", "type", "category_id", "city_id", "thumb_id"),
                rows(new String[]{"1", "object", "5", "1", "11"}, new String[]{"2", "trip", "5", "1", null}));
        update("item_translation", Arrays.asList("item_id", "lang", "name", "description"),
                rows(new String[]{"1", "pl", "Zamek", "<p>Zamek</p>"}, new String[]{"2", "pl", "Wąwóz", "<p>Wąwóz</p>"}));
        update("city_translation", Arrays.asList("city_id", "lang", "name"), rows(new String[]{"1", "pl", "Sandomierz"}));
        // Item 1 gets one image (11) and one sound (12). getImageMultimediaList must keep only the
        // image, which gives a size of 1.
        update("multimedia", Arrays.asList("id", "item_id", "type"),
                rows(new String[]{"11", "1", String.valueOf(Multimedia.TYPE.IMAGE.getType())}, new String[]{"12", "1", String.valueOf(Multimedia.TYPE.SOUND.getType())}));
        update("trip", Arrays.asList("item_id", "distance", "duration", "difficulty"), rows(new String[]{"2", "4.5", "120", "1"}));

        ItemDao itemDao = DormerenApplication.getDormerenDaoSession().getItemDao();
        Item place = itemDao.load(1L);
        assertEquals("Zamek", place.getItemTranslationByLang("pl").getName());
        assertEquals("Sandomierz", place.getItemCityTranslationByLang("pl").getName());
        assertEquals(11, place.getThumb().getId());
        assertEquals(1, place.getImageMultimediaList().size());
        // No English translation exists, yet getItemTranslationByLang("en") returns an object
        // whose name is null, not null itself.
        assertNull(place.getItemTranslationByLang("en").getName());

        // Item 2 is loaded on a second thread and every relation is touched there. The asserts
        // below then read those relations from the test thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Item trip = executor.submit(() -> {
            Item item = itemDao.load(2L);
            item.getItemTranslationByLang("pl");
            item.getItemCityTranslationByLang("pl");
            item.getImageMultimediaList();
            item.getTrip();
            return item;
        }).get();
        executor.shutdown();
        assertEquals("Wąwóz", trip.getItemTranslationByLang("pl").getName());
        assertEquals("Sandomierz", trip.getItemCityTranslationByLang("pl").getName());
        // No multimedia row names item 2, so its image list is empty rather than null.
        assertEquals(0, trip.getImageMultimediaList().size());
        assertEquals(120, trip.getTrip().getDuration());
    }

    @Test
    public void assetDatabaseGoesIntoTheFileThatTheSessionOpens() {
        // The session is opened first, and the assert then needs the file that DatabaseHelper
        // checks to exist.
        DormerenApplication.getDormerenDaoSession();
        assertTrue(DatabaseHelper.get(RuntimeEnvironment.getApplication()).databaseExists());
    }

    @Test
    public void datesFollowTheirTextAndMayBeMissing() throws Exception {
        // getParsedDateModify must follow the current text: after setDateModify it returns the new
        // date, not a value parsed earlier.
        ItemCategory category = new ItemCategory(5, "object", null, "2015-06-01 10:00", 1, 1);
        assertEquals(Event.dateFormat.parse("2015-06-01 10:00"), category.getParsedDateModify());
        category.setDateModify("2016-02-03 04:05");
        assertEquals(Event.dateFormat.parse("2016-02-03 04:05"), category.getParsedDateModify());

        Filter filter = new Filter(1, "object", 1, null);
        // A null date text gives a null parsed date, not an exception.
        assertNull(filter.getParsedDateModify());
        filter.setDateModify("2016-02-03 04:05");
        assertEquals(Event.dateFormat.parse("2016-02-03 04:05"), filter.getParsedDateModify());

        // A whole-day event a year long shows both of its days.
        Event year = new Event(1, "2014-06-01 00:00", "2015-06-01 00:00", null, 0);
        assertEquals(Event.shorterPrettyDateFormat.format(Event.dateFormat.parse("2014-06-01 00:00")) + " - "
                + Event.shorterPrettyDateFormat.format(Event.dateFormat.parse("2015-06-01 00:00")), year.getPreparedDate());
    }

    @Test
    public void sortsPutWhatLacksAValueLastInOneOrder() {
        // Sequences 2, null and 1 sort to 1, 2, null, because the natural order of ItemCategory
        // puts a null sequence last.
        List<ItemCategory> categories = new ArrayList<>(Arrays.asList(new ItemCategory(1, "object", null, null, 2, 1),
                new ItemCategory(2, "object", null, null, null, 1), new ItemCategory(3, "object", null, null, 1, 1)));
        Collections.sort(categories);
        assertEquals(Arrays.asList(1, 2, null), Arrays.asList(categories.get(0).getSequence(), categories.get(1).getSequence(), categories.get(2).getSequence()));

        Event.EventStartDateComparator byStart = new Event.EventStartDateComparator();
        Event dated = new Event(1, "2015-06-01 10:00", null, null, 0);
        Event unreadable = new Event(2, "soon", null, null, 0);
        Event undated = new Event(3, null, null, null, 0);
        // An unreadable start ("soon") and a missing start compare as equal in both directions,
        // while a parsed date sorts before a missing one and gives -1.
        assertEquals(0, byStart.compare(unreadable, undated));
        assertEquals(0, byStart.compare(undated, unreadable));
        assertEquals(-1, byStart.compare(dated, undated));

        // Items 1 and 3 get the names Zamek and brama, and item 2 gets no name. The expected order
        // 3, 1, 2 puts brama before Zamek, which a plain code-point comparison would not do
        // because lowercase letters come after uppercase. The item without a name goes last.
        update("item", Arrays.asList("id", "type", "category_id"), rows(new String[]{"1", "object", "5"}, new String[]{"2", "object", "5"}, new String[]{"3", "object", "5"}));
        update("item_translation", Arrays.asList("item_id", "lang", "name", "description"),
                rows(new String[]{"1", "pl", "Zamek", ""}, new String[]{"3", "pl", "brama", ""}));
        List<Item> items = DormerenApplication.getDormerenDaoSession().getItemDao().loadAll();
        Collections.sort(items, new ItemNameComparator());
        assertEquals(Arrays.asList(3L, 1L, 2L), Arrays.asList(items.get(0).getId(), items.get(1).getId(), items.get(2).getId()));
    }
}
