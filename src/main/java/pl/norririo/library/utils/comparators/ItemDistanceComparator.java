/*
 * Orders items by ascending distance. When either item is null, the pair compares as equal instead
 * of throwing.
 */
package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Item;

public class ItemDistanceComparator implements Comparator<Item> {

	@Override
	public int compare(Item lhs, Item rhs) {
		if (lhs != null && rhs != null) {
			return(lhs.getDistance() > rhs.getDistance()) ? 1 : (lhs.getDistance() < rhs.getDistance()) ? -1 : 0;
		} else {
			return 0;
		}
	}
}
