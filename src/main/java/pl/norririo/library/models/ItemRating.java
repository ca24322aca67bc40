/*
 * Holds the rating data of one item from item_rating, keyed by itemId.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_rating".
 */
public class ItemRating {

    private long itemId;
    /**
     * Boxed Float and Integer let rating and ratingCount stay null, which is what the one-argument
     * constructor does: new ItemRating(5) has itemId 5 and no rating or count.
     */
    private Float rating;
    private Integer ratingCount;

    public ItemRating() {
    }

    public ItemRating(long itemId) {
        this.itemId = itemId;
    }

    public ItemRating(long itemId, Float rating, Integer ratingCount) {
        this.itemId = itemId;
        this.rating = rating;
        this.ratingCount = ratingCount;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(Integer ratingCount) {
        this.ratingCount = ratingCount;
    }

}
