/*
 * Holds one row of page: a numeric id plus the slug, lang, content and images strings, any of
 * which may be null.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "page".
 */
public class Page {

    private long id;
    private String slug;
    private String lang;
    private String content;
    /**
     * Images are held as one String; this class neither splits nor checks it.
     */
    private String images;

    public Page() {
    }

    /**
     * Sets only the id, leaving every string field null, which PageDao stores as NULL columns.
     */
    public Page(long id) {
        this.id = id;
    }

    public Page(long id, String slug, String lang, String content, String images) {
        this.id = id;
        this.slug = slug;
        this.lang = lang;
        this.content = content;
        this.images = images;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

}
