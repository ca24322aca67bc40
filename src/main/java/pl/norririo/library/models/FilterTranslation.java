/*
 * A plain holder for one row of filter_translation: a filter's name in one language, keyed by the
 * filter id and a language string. filterId is a primitive long defaulting to 0, while lang and
 * name stay null under the no-argument constructor until set.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "filter_translation".
 */
public class FilterTranslation {

    private long filterId;
    private String lang;
    private String name;

    public FilterTranslation() {
    }

    public FilterTranslation(long filterId, String lang, String name) {
        this.filterId = filterId;
        this.lang = lang;
        this.name = name;
    }

    public long getFilterId() {
        return filterId;
    }

    public void setFilterId(long filterId) {
        this.filterId = filterId;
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
