/*
 * Builds a plain-text paragraph that lists an item's integer, float and string parameters, in that
 * order, each under a heading for its parameter group in the requested language.
 */
package pl.norririo.library.utils;

import java.util.List;

import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemHasItemParamFloat;
import pl.norririo.library.models.ItemHasItemParamInt;
import pl.norririo.library.models.ItemHasItemParamString;
import pl.norririo.library.models.ItemParamGroupTranslation;

public class ItemUtils {

    public static final String NEW_LINE = "\n";

    /**
     * groupName carries across all three loops, so a heading is written only when a parameter's
     * group differs from the previous parameter's group, and a group that reappears after another
     * gets its heading again. Int Width 3 in group Size followed by float Depth 1.5 in group Size
     * gives "Size\nWidth 3 (i)\nDepth 1.5 (f)\n". The suffixes (i), (f) and (s) mark the source
     * list. A missing translation for lang throws.
     */
    public static String prepareParagraph(Item item, String lang) {
        String paragraph = new String();
        String groupName = new String();

        List<ItemHasItemParamInt> paramsInt = item.getItemHasItemParamIntList();
        for (ItemHasItemParamInt param : paramsInt) {
            ItemParamGroupTranslation ipgt = param.getItemParam().getItemParamGroup().getItemParamGroupTranslationByLang(lang);
            // compareTo != 0 is exact, case-sensitive inequality of the two names.
            if (ipgt.getName().compareTo(groupName) != 0) {
                groupName = ipgt.getName();
                paragraph += groupName + NEW_LINE;
            }
            paragraph += param.getItemParam().getItemParamTranslationByLang(lang).getName() + " " + param.getValue() + " (i)" + NEW_LINE;
        }

        List<ItemHasItemParamFloat> paramsFloat = item.getItemHasItemParamFloatList();
        for (ItemHasItemParamFloat param : paramsFloat) {
            ItemParamGroupTranslation ipgt = param.getItemParam().getItemParamGroup().getItemParamGroupTranslationByLang(lang);
            if (ipgt.getName().compareTo(groupName) != 0) {
                groupName = ipgt.getName();
                paragraph += groupName + NEW_LINE;
            }
            paragraph += param.getItemParam().getItemParamTranslationByLang(lang).getName() + " " + param.getValue() + " (f)" + NEW_LINE;
        }

        List<ItemHasItemParamString> paramsString = item.getItemHasItemParamStringList();
        for (ItemHasItemParamString param : paramsString) {
            ItemParamGroupTranslation ipgt = param.getItemParam().getItemParamGroup().getItemParamGroupTranslationByLang(lang);
            if (ipgt.getName().compareTo(groupName) != 0) {
                groupName = ipgt.getName();
                paragraph += groupName + NEW_LINE;
            }
            paragraph += param.getItemParam().getItemParamTranslationByLang(lang).getName() + " " + param.getValue() + " (s)" + NEW_LINE;
        }

        return paragraph;
    }
}
