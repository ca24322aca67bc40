package pl.norririo.library.models;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.dormeren.ziemiasandomierska.DormerenApplication;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void applicationOpensDatabaseWithEveryTable() {
        DaoSession session = DormerenApplication.getDormerenDaoSession();
        Cursor cursor = session.getDatabase().rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name != 'android_metadata'", null);
        cursor.moveToFirst();
        assertEquals(42, cursor.getInt(0));
        cursor.close();
    }
}
