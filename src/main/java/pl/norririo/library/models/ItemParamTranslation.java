/*
 * Holds one row of item_param_translation, pairing itemParamId with a name in language lang; the
 * fields are only stored and returned.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_param_translation".
 */
public class ItemParamTranslation {

    /**
     * Defaults to 0 when the no-argument constructor is used, so set it before the object is
     * written anywhere.
     */
    private long itemParamId;
    private String lang;
    private String name;

    public ItemParamTranslation() {
    }

    public ItemParamTranslation(long itemParamId, String lang, String name) {
        this.itemParamId = itemParamId;
        this.lang = lang;
        this.name = name;
    }

    public long getItemParamId() {
        return itemParamId;
    }

    public void setItemParamId(long itemParamId) {
        this.itemParamId = itemParamId;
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
