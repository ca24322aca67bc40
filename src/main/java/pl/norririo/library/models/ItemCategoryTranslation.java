/*
 * Holds one row of item_category_translation: a category's name and tags in one language, keyed by
 * the category id and the language string. The id is a primitive long defaulting to 0, and the
 * three strings stay null under the no-argument constructor until set.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_category_translation".
 */
public class ItemCategoryTranslation {

    private long itemCategoryId;
    private String lang;
    private String name;
    private String tags;

    public ItemCategoryTranslation() {
    }

    public ItemCategoryTranslation(long itemCategoryId, String lang, String name, String tags) {
        this.itemCategoryId = itemCategoryId;
        this.lang = lang;
        this.name = name;
        this.tags = tags;
    }

    public long getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(long itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
