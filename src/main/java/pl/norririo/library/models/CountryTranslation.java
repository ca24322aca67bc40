/*
 * Plain entity for one translated country name, holding a long id together with a language string
 * and the name in that language.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "country_translation".
 */
public class CountryTranslation {

    private long id;
    private String lang;
    private String name;

    public CountryTranslation() {
    }

    public CountryTranslation(long id, String lang, String name) {
        this.id = id;
        this.lang = lang;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
