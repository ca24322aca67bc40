/*
 * Holds the path segments, query tokens and enum values that WebUtils joins into server URLs.
 * SERVER_URL is a non-final static, and every builder in WebUtils reads it at call time, so a
 * value assigned to it affects every URL built afterwards. Each enum maps its constants to the
 * lowercase string the server receives.
 */
package pl.norririo.library.api;

public class WebConstants {

    public static String SERVER_APPLICATION_NAME = "";

    public static String SERVER_URL = "";

    public static final String RATE = "rate";

    public static final String HASH_SEGMENT = "hash";
    public static final String RATING_SEGMENT = "rating";
    public static final String GET_SEGMENT = "get";
    public static final String TRACK_SEGMENT = "track";
    public static final String SEGMENT_SEPARATOR = "/";
    /**
     * WebUtils.getUpdateZipUrl appends the version right after this letter with no separator,
     * giving for example "v2".
     */
    public static final String VERSION_SEGMENT = "v";
    public static final String JSON_SEGMENT = "json";
    public static final String TILES_SEGMENT = "tiles";
    public static final String PHOTO_SEGMENT = "photo";
    public static final String THUMB_SEGMENT = "thumb";
    public static final String AUDIO_SEGMENT = "audio";
    public static final String CATEGORY_SEGMENT = "category";
    public static final String FILTER_SEGMENT = "filter";
    public static final String ID_SEGMENT = "id";
    public static final String UPDATE_SEGMENT = "update";
    public static final String NEWS_SEGMENT = "news";
    public static final String MIN_ID_SEGMENT = "minId";
    public static final String API_SEGMENT = "api";
    public static final String MAP_SEGMENT = "map";
    public static final String TRIP_SEGMENT = "trip";
    public static final String MEDIA_SEGMENT = "media";
    public static final String WEATHER_SEGMENT = "weather";
    public static final String UMK_WEATHER_SEGMENT = "weather_umk";
    public static final String FORECAST_SEGMENT = "forecast";
    public static final String PDF_SEGMENT = "pdf";
    public static final String SALT = "SALT_PLACEHOLDER";
    public static final String EQUALS_MARK_SEGMENT = "=";
    public static final String QUESTION_MARK_SEGMENT = "?";
    /**
     * Used as a path segment, not a query key: WebUtils.getLastModifiedUrl builds S +
     * "/update/modifiedAt".
     */
    public static final String LAST_MODIFIED_DATABASE_TIME_SEGMENT = "modifiedAt";
    public static final String APPMODULES_SEGMENT = "appmodules";

    /**
     * WebUtils sends these strings as the value of a size query parameter; for example, GEO_128
     * becomes "size=geo_128".
     */
    public enum PHOTO_SIZE {
        GEO_24("geo_24"),
        GEO_128("geo_128"),
        GEO_256("geo_256"),
        GEO_400("geo_400"),
        DEFAULT("default");

        private String photoSize;

        private PHOTO_SIZE(String size) {
            photoSize = size;
        }

        public String getPhotoSizeString() {
            return photoSize;
        }
    }

    public enum FILE_EXTENSION {
        PNG("png"),
        GPX("gpx"),
        JPG("jpg"),
        MP3("mp3"),
        PDF("pdf"),
        JSON("json");

        private String fileExtension;

        private FILE_EXTENSION(String extension) {
            fileExtension = extension;
        }

        public String getFileExtensionString() {
            return fileExtension;
        }

        /**
         * For example, MP3 gives ".mp3" and JSON gives ".json".
         */
        public String getFileExtensionWithDotString() {
            return "." + fileExtension;
        }
    }

    public enum ITEM_TYPE {
        OBJECT("object"),
        TRIP("trip"),
        EVENT("event"),
        SHOW("show");

        private String itemType;

        private ITEM_TYPE(String type) {
            itemType = type;
        }

        /**
         * Compares the string exactly and case-sensitively against "object", "trip" and "event",
         * in that order. Any other string, such as "Trip" or "museum", falls through to SHOW. A
         * null argument throws NullPointerException because compareTo is called on it.
         */
        public static ITEM_TYPE getItemType(String type) {
            return type.compareTo(OBJECT.getType()) == 0 ? OBJECT : (type
                    .compareTo(TRIP.getType()) == 0 ? TRIP : (type
                    .compareTo(EVENT.getType()) == 0 ? EVENT : SHOW));
        }

        public String getType() {
            return itemType;
        }
    }


}
