/*
 * Holds one row of region_translation: the name of region regionId in language lang, kept in plain
 * fields with getters and setters.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "region_translation".
 */
public class RegionTranslation {

    private long regionId;
    private String lang;
    private String name;

    /**
     * Leaves lang and name null; RegionTranslationDao needs both set before the entity is written.
     */
    public RegionTranslation() {
    }

    public RegionTranslation(long regionId, String lang, String name) {
        this.regionId = regionId;
        this.lang = lang;
        this.name = name;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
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
