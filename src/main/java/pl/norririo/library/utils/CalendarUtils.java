/*
 * Calendar and date helpers. addToCalendar opens the system calendar editor prefilled with an
 * event's times, title and location, choosing the intent form by API level. hasFestivalBegun
 * compares the clock with a fixed start instant, and getLocale reads the current configuration
 * locale.
 */
package pl.norririo.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.CalendarContract;

import java.util.Locale;

import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class CalendarUtils {

    /**
     * Epoch milliseconds; hasFestivalBegun returns false up to and including this exact instant
     * and true after it.
     */
    public static final long START_DATE = 1380218400000L;
    /**
     * 7,200,000 milliseconds, that is two hours.
     */
    public static final long HOUR_TIME_SHIFT = 7200000L;
    private static final long DEFAULT_INTERVAL = HOUR_TIME_SHIFT;

    /**
     * The title is the event's item name and the location is object's name, a comma and its
     * address, both in the language from LangUtils.getCurrentLangString; name "Hall" with address
     * "Main 1" gives "Hall, Main 1". Start and end are epoch milliseconds from the event's parsed
     * dates. A null translation, date or item throws before any activity starts.
     */
    public static void addToCalendar(Context context, Event event, Item object) {
        // API 14 and up insert on the CalendarContract events URI; older versions send ACTION_EDIT
        // with the calendar event item MIME type and the same extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getParsedDateStart().getTime())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getParsedDateEnd().getTime())
                    .putExtra(CalendarContract.Events.TITLE, event.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, object.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName() + ", " + object.getAddress())
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getParsedDateStart().getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getParsedDateEnd().getTime());
            intent.putExtra(CalendarContract.Events.TITLE, event.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, object.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName() + ", " + object.getAddress());
            intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean hasFestivalBegun() {
        return (System.currentTimeMillis() - START_DATE) > 0;
    }

    /**
     * Configuration.locale is deprecated; the class-level deprecation suppression covers this
     * read.
     */
    public static Locale getLocale(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        return conf.locale;
    }

}
