/*
 * Holds one row of multimedia_translation: the title of the multimedia entry multimediaId in
 * language lang, stored and returned without checks.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "multimedia_translation".
 */
public class MultimediaTranslation {

    private long multimediaId;
    private String lang;
    private String title;

    /**
     * Leaves multimediaId at 0 and lang and title null until the setters are called.
     */
    public MultimediaTranslation() {
    }

    public MultimediaTranslation(long multimediaId, String lang, String title) {
        this.multimediaId = multimediaId;
        this.lang = lang;
        this.title = title;
    }

    public long getMultimediaId() {
        return multimediaId;
    }

    public void setMultimediaId(long multimediaId) {
        this.multimediaId = multimediaId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
