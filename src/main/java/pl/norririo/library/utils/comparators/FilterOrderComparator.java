/*
 * Orders filters by ascending order number. Equal numbers compare as 0, so a stable sort keeps
 * their input order.
 */
package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Filter;

public class FilterOrderComparator implements Comparator<Filter> {
	@Override
	public int compare(Filter lhs, Filter rhs) {
		return lhs.getOrderNr() > rhs.getOrderNr() ? 1 : lhs.getOrderNr() < rhs.getOrderNr() ? -1 : 0;
	}
}
