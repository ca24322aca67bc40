/*
 * Orders events by parsed start date, earliest first, using that date's own compareTo.
 */
package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Event;

public class EventDateComparator implements Comparator<Event> {

	@Override
	public int compare(Event lhs, Event rhs) {
		return lhs.getParsedDateStart().compareTo(rhs.getParsedDateStart());
	}
}
