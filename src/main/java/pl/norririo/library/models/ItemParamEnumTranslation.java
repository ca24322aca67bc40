/*
 * Holds one row of item_param_enum_translation: the display name of the item param enum identified
 * by itemParamEnumId in the language lang, read and written through plain getters and setters.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_param_enum_translation".
 */
public class ItemParamEnumTranslation {

    private long itemParamEnumId;
    private String lang;
    private String name;

    /**
     * The no-argument constructor leaves itemParamEnumId at 0 and lang and name null until the
     * setters fill them.
     */
    public ItemParamEnumTranslation() {
    }

    public ItemParamEnumTranslation(long itemParamEnumId, String lang, String name) {
        this.itemParamEnumId = itemParamEnumId;
        this.lang = lang;
        this.name = name;
    }

    public long getItemParamEnumId() {
        return itemParamEnumId;
    }

    public void setItemParamEnumId(long itemParamEnumId) {
        this.itemParamEnumId = itemParamEnumId;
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
