/*
 * Orders items by the value of the first entry in their integer-parameter list, smallest first. A
 * null item or an empty list makes the pair compare as 0.
 */
package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemHasItemParamInt;

public class ItemParamIntComparator implements Comparator<Item> {

	@Override
	public int compare(Item lhs, Item rhs) {
		if (lhs != null && rhs != null && lhs.getItemHasItemParamIntList().size() != 0 && rhs.getItemHasItemParamIntList().size() != 0) {
			// Only the first entry counts; any later entries are ignored.
			ItemHasItemParamInt lParamInt = lhs.getItemHasItemParamIntList().get(0);
			ItemHasItemParamInt rParamInt = rhs.getItemHasItemParamIntList().get(0);
			return(lParamInt.getValue() > rParamInt.getValue()) ? 1 : (lParamInt.getValue() < rParamInt.getValue()) ? -1 : 0;
		} else {
			return 0;
		}
	}
}
