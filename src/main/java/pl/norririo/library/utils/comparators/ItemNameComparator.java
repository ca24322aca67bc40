package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Item;
import pl.norririo.library.utils.LangUtils;

public class ItemNameComparator implements Comparator<Item> {

	@Override
	public int compare(Item lhs, Item rhs) {
		// Compares names in the current language, ignoring case. An item without a name in that
		// language sorts after every named one.
		try {
			String lhsName = lhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName();
			String rhsName = rhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName();
			if (lhsName == null || rhsName == null) {
				return lhsName == rhsName ? 0 : (lhsName == null ? 1 : -1);
			}
			return String.CASE_INSENSITIVE_ORDER.compare(lhsName, rhsName);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
