/*
 * Holds one row of item_translation: the name, description and tags of the item itemId in language
 * lang, as plain strings with getters and setters.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_translation".
 */
public class ItemTranslation {

    private long itemId;
    private String lang;
    private String name;
    private String description;
    /**
     * Tags are kept as a single String; nothing in this class splits or validates it.
     */
    private String tags;

    /**
     * Leaves itemId at 0 and every string null.
     */
    public ItemTranslation() {
    }

    /**
     * Copies all five values as given, including nulls.
     */
    public ItemTranslation(long itemId, String lang, String name, String description, String tags) {
        this.itemId = itemId;
        this.lang = lang;
        this.name = name;
        this.description = description;
        this.tags = tags;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
