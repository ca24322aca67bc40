package pl.norririo.library.api;

import android.util.Log;

import java.util.Map;

/**
 * Static builders for server URLs. Every result starts with WebConstants.SERVER_URL, called S in
 * the examples below.
 */
public class WebUtils {

    private static final String TAG = WebUtils.class.getSimpleName();

    private WebUtils() {
    }

    /**
     * Each map entry becomes "/" + key + "/" + value, in the map's own iteration order, followed
     * by a trailing "/". For example, {"a": "1", "b": "2"} gives "/a/1/b/2/".
     */
    private static String prepareUrl(Map<String, String> paramsMap) {
        String url = "";
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            url += "/" + entry.getKey() + "/" + entry.getValue();
        }
        url += "/";
        return url;
    }

    public static String getServerUrl() {
        String url = WebConstants.SERVER_URL;
        return url;
    }

    public static String getServerUrlWithSegmentSeparator() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR;
        return url;
    }

    public static String getMediaUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.MEDIA_SEGMENT;
        return url;
    }

    public static String getFilterUrl() {
        String url = getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.FILTER_SEGMENT;
        return url;
    }

    /**
     * The prepared part begins with its own "/", so {"a": "1"} gives S + "/media/filter/a/1/".
     */
    public static String getFilterUrlWithParams(Map<String, String> paramsMap) {
        String url = getFilterUrl();
        url += prepareUrl(paramsMap);
        return url;
    }

    private static String getPhotoUrl() {
        String url = getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.PHOTO_SEGMENT;
        return url;
    }

    /**
     * With objectId 12 and GEO_128 this gives S + "/media/photo/12?size=geo_128&". A null size
     * leaves out the query.
     */
    public static String getObjectPhotoWithParams(long objectId,
                                                  WebConstants.PHOTO_SIZE photoSize) {
        String url = getPhotoUrl() + WebConstants.SEGMENT_SEPARATOR + objectId;
        if (photoSize != null) {
            url += WebConstants.QUESTION_MARK_SEGMENT
                    + "size"
                    + WebConstants.EQUALS_MARK_SEGMENT
                    + photoSize.getPhotoSizeString()
                    + "&";
        }
        return url;
    }

    /**
     * With objectId 12 and size 300 this gives S + "/media/photo/12?size=px_300&". A size of zero
     * or less leaves out the query.
     */
    public static String getObjectPhotoWithParams(long objectId,
                                                  int photoSize) {
        String url = getPhotoUrl() + WebConstants.SEGMENT_SEPARATOR + objectId;
        if (photoSize > 0) {
            url += WebConstants.QUESTION_MARK_SEGMENT
                    + "size"
                    + WebConstants.EQUALS_MARK_SEGMENT
                    + "px_"
                    + photoSize
                    + "&";
        }
        return url;
    }

    /**
     * With objectId 5 and GEO_256 this gives S + "/trip/map/5?size=geo_256&". A null size leaves
     * out the query.
     */
    public static String getTripMapImageWithParams(long objectId,
                                                   WebConstants.PHOTO_SIZE photoSize) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRIP_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.MAP_SEGMENT + WebConstants.SEGMENT_SEPARATOR + objectId;
        if (photoSize != null) {
            url += WebConstants.QUESTION_MARK_SEGMENT
                    + "size"
                    + WebConstants.EQUALS_MARK_SEGMENT
                    + photoSize.getPhotoSizeString()
                    + "&";
        }
        return url;
    }

    /**
     * Same rule as the pixel photo variant: zero or a negative size leaves out the query.
     */
    public static String getTripMapImageWithParams(long objectId,
                                                   int photoSize) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRIP_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.MAP_SEGMENT + WebConstants.SEGMENT_SEPARATOR + objectId;
        if (photoSize > 0) {
            url += WebConstants.QUESTION_MARK_SEGMENT
                    + "size"
                    + WebConstants.EQUALS_MARK_SEGMENT
                    + "px_"
                    + photoSize
                    + "&";
        }
        return url;
    }

    private static String getThumbUrl() {
        String url = getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.THUMB_SEGMENT;
        return url;
    }

    /**
     * News images come from the thumb path: S + "/media/thumb/<newsId>", plus "?size=...&" when a
     * size is given.
     */
    public static String getNewsPhotoWithParams(long newsId,
                                                WebConstants.PHOTO_SIZE photoSize) {
        String url = getThumbUrl() + WebConstants.SEGMENT_SEPARATOR + newsId;
        if (photoSize != null) {
            url += WebConstants.QUESTION_MARK_SEGMENT
                    + "size"
                    + WebConstants.EQUALS_MARK_SEGMENT
                    + photoSize.getPhotoSizeString()
                    + "&";
        }
        return url;
    }

    private static String getAudioUrl() {
        String url = getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.AUDIO_SEGMENT;
        return url;
    }

    public static String getAudioWithParams(long audioId) {
        String url = getAudioUrl() + WebConstants.SEGMENT_SEPARATOR + audioId;
        return url;
    }

    /**
     * Gives S + "/trip/track/<tripId>", the same address getTripTrackUrl returns.
     */
    public static String getGPXUrl(long tripId) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.TRIP_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.TRACK_SEGMENT + WebConstants.SEGMENT_SEPARATOR + tripId;
        return url;
    }

    public static String getPDFUrl(long multimediaId) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.MEDIA_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.PDF_SEGMENT + WebConstants.SEGMENT_SEPARATOR + multimediaId;
        return url;
    }

    /**
     * The version goes straight after "v" with no separator. Version "3" ends the URL with "/v3".
     */
    public static String getUpdateZipUrl(String deviceId, String hash,
                                         String version) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.ID_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + deviceId + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.HASH_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + hash + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.VERSION_SEGMENT + version;
        return url;
    }

    /**
     * photo_size is used without a null check, so a null size throws NullPointerException.
     */
    public static String getCategoryPhotoWithParams(long categoryId, WebConstants.PHOTO_SIZE photo_size) {
        String url = getServerUrl()
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.MEDIA_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.CATEGORY_SEGMENT + WebConstants.SEGMENT_SEPARATOR + categoryId
                + WebConstants.QUESTION_MARK_SEGMENT + "size" + WebConstants.EQUALS_MARK_SEGMENT + photo_size.getPhotoSizeString() + "&";
        Log.d(TAG, "Url: " + url);
        return url;
    }

    public static String getCategoryMarker(long categoryId) {
        String url = getServerUrl()
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.MEDIA_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.CATEGORY_SEGMENT + WebConstants.SEGMENT_SEPARATOR + categoryId + WebConstants.QUESTION_MARK_SEGMENT + "type" + WebConstants.EQUALS_MARK_SEGMENT + "marker" + "&";
        return url;
    }

    /**
     * As with category photos, photo_size must not be null.
     */
    public static String getFilterPhotoWithParams(long filterId, WebConstants.PHOTO_SIZE photo_size) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.MEDIA_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.FILTER_SEGMENT + WebConstants.SEGMENT_SEPARATOR + filterId +
                WebConstants.QUESTION_MARK_SEGMENT + "size" + WebConstants.EQUALS_MARK_SEGMENT + photo_size.getPhotoSizeString() + "&";
        return url;
    }

    public static String getUpdateUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.JSON_SEGMENT;
        return url;
    }

    /**
     * Ends with "minId=", so the caller must add the id value to the end.
     */
    public static String getNewsFromLastUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.NEWS_SEGMENT + WebConstants.QUESTION_MARK_SEGMENT +
                WebConstants.MIN_ID_SEGMENT + WebConstants.EQUALS_MARK_SEGMENT;
        return url;
    }

    public static String getTransportUpdateURL() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.JSON_SEGMENT + WebConstants.QUESTION_MARK_SEGMENT + "schedule" + WebConstants.EQUALS_MARK_SEGMENT + "1";
        return url;
    }

    public static String getTripTrackUrl(long multimediaId) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRIP_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRACK_SEGMENT + WebConstants.SEGMENT_SEPARATOR + multimediaId;
        return url;
    }

    public static String getWeatherUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.WEATHER_SEGMENT;
        return url;
    }

    /**
     * The flag becomes 1 or 0, e.g. true gives S + "/api/weather?forecast=1".
     */
    public static String getWeatherUrl(boolean forecast) {
        String url = getWeatherUrl() + WebConstants.QUESTION_MARK_SEGMENT + WebConstants.FORECAST_SEGMENT + WebConstants.EQUALS_MARK_SEGMENT
                + (forecast ? 1 : 0);
        Log.d(TAG, "url: " + url);
        return url;
    }

    public static String getAppModulesUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.APPMODULES_SEGMENT;
        return url;
    }

    public static String getUmkWeatherUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.UMK_WEATHER_SEGMENT;
        Log.d(TAG, "weatherUrl: " + url);
        return url;
    }

    public static String getNewsUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.NEWS_SEGMENT;
        return url;
    }

    public static String getNewsUrl(long newsId) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.NEWS_SEGMENT + WebConstants.SEGMENT_SEPARATOR + newsId;
        return url;
    }

    public static String getLastModifiedUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.LAST_MODIFIED_DATABASE_TIME_SEGMENT;
        return url;
    }

    public static String getUpdateTrackUrl(long id) {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRACK_SEGMENT + WebConstants.SEGMENT_SEPARATOR + id;
        return url;
    }

    public static String getRating() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.RATING_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.GET_SEGMENT;
        return url;
    }

    public static String getRateUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.RATING_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.RATE;
        return url;
    }

}
