/*
 * Holds one row of multimedia: its own id, the owning itemId and an int type whose known codes are
 * listed by the nested TYPE enum.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "multimedia".
 */
public class Multimedia {

    private long id;
    private long itemId;
    private int type;

    public Multimedia() {
    }

    public Multimedia(long id) {
        this.id = id;
    }

    public Multimedia(long id, long itemId, int type) {
        this.id = id;
        this.itemId = itemId;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // KEEP METHODS - put your custom methods here
    public enum TYPE {
        IMAGE(1),
        OLD_PHOTO(2),
        SOUND(3);

        private int type;

        TYPE(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
    // KEEP METHODS END

}
