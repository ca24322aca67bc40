/*
 * Plain entity for one translated city name: the id of the city it belongs to, a language string
 * and the name in that language.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "city_translation".
 */
public class CityTranslation {

    private long cityId;
    private String lang;
    private String name;

    public CityTranslation() {
    }

    public CityTranslation(long cityId, String lang, String name) {
        this.cityId = cityId;
        this.lang = lang;
        this.name = name;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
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
