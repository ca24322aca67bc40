/*
 * Holds one row of item_param_group_translation: the name of the item param group identified by
 * itemParamGroupId in language lang, with plain getters and setters and no checks on the values.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_param_group_translation".
 */
public class ItemParamGroupTranslation {

    private long itemParamGroupId;
    private String lang;
    private String name;

    public ItemParamGroupTranslation() {
    }

    /**
     * Stores the arguments as given; a null lang or name is accepted here, since nothing validates
     * them.
     */
    public ItemParamGroupTranslation(long itemParamGroupId, String lang, String name) {
        this.itemParamGroupId = itemParamGroupId;
        this.lang = lang;
        this.name = name;
    }

    public long getItemParamGroupId() {
        return itemParamGroupId;
    }

    public void setItemParamGroupId(long itemParamGroupId) {
        this.itemParamGroupId = itemParamGroupId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
