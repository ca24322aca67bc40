package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Item;
import pl.norririo.library.utils.LangUtils;

public class ItemNameComparator implements Comparator<Item> {

	@Override
	public int compare(Item lhs, Item rhs) {
		// Compares names in the current language, ignoring case. If a translation or name is
		// missing, the NullPointerException is caught and lhs is reported as smaller.
		try {
			return String.CASE_INSENSITIVE_ORDER.compare(lhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName(), rhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
		} catch (NullPointerException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
