/*
 * Holds the name of a trip step in one language, tied to the step by tripStepId;
 * TripStepTranslationDao stores and reads it.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "trip_step_translation".
 */
public class TripStepTranslation {

    private long tripStepId;
    /**
     * Must be non-null when stored, since the DAO binds it as a string into a NOT NULL column.
     */
    private String lang;
    /**
     * Same rule as lang: a null name cannot be bound.
     */
    private String name;

    public TripStepTranslation() {
    }

    public TripStepTranslation(long tripStepId, String lang, String name) {
        this.tripStepId = tripStepId;
        this.lang = lang;
        this.name = name;
    }

    public long getTripStepId() {
        return tripStepId;
    }

    public void setTripStepId(long tripStepId) {
        this.tripStepId = tripStepId;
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
