/*
 * Builds server URLs by joining WebConstants segments onto the base that getServerUrl reads on
 * each call, so no URL is cached. Short builders such as getMediaUrl feed longer ones, which gives
 * paths like S + "/media/photo/7". The image builders can add a size query that always ends in
 * "&", and a few builders log their result. Ids, hashes and versions are inserted as given, with
 * no encoding.
 */
package pl.norririo.library.api;

import android.util.Log;

import java.util.Map;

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

    /**
     * Returns SERVER_URL unchanged, so every builder below adds its own "/" before each segment.
     */
    public static String getServerUrl() {
        return WebConstants.SERVER_URL;
    }

    public static String getServerUrlWithSegmentSeparator() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR;
    }

    /**
     * This is the common prefix S + "/media" for the filter, photo, thumb and audio builders.
     */
    public static String getMediaUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.MEDIA_SEGMENT;
    }

    public static String getFilterUrl() {
        return getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.FILTER_SEGMENT;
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
        return getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.PHOTO_SEGMENT;
    }

    /**
     * A null size returns the bare path. Otherwise the size string is added as a query; for
     * example, (7, GEO_128) gives S + "/media/photo/7?size=geo_128&".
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
     * This is the pixel variant. Only a positive size adds a query, with "px_" in front of the
     * number; for example, (7, 200) gives S + "/media/photo/7?size=px_200&". A size of 0 or less
     * gives the bare path.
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
     * The query rule is the same as for the PHOTO_SIZE photo builder, but on the path S +
     * "/trip/map/<id>"; for example, (5, GEO_24) gives S + "/trip/map/5?size=geo_24&".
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
     * The query rule is the same as for the pixel photo builder: (5, 300) gives S +
     * "/trip/map/5?size=px_300&", and a size of 0 or less gives just S + "/trip/map/5".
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
        return getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.THUMB_SEGMENT;
    }

    /**
     * Uses the thumb path rather than the photo path; for example, (3, DEFAULT) gives S +
     * "/media/thumb/3?size=default&", and a null size gives S + "/media/thumb/3".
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
        return getMediaUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.AUDIO_SEGMENT;
    }

    /**
     * Gives S + "/media/audio/<id>" with no query.
     */
    public static String getAudioWithParams(long audioId) {
        return getAudioUrl() + WebConstants.SEGMENT_SEPARATOR + audioId;
    }

    /**
     * Builds the same path as getTripTrackUrl, S + "/trip/track/<id>".
     */
    public static String getGPXUrl(long tripId) {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.TRIP_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.TRACK_SEGMENT + WebConstants.SEGMENT_SEPARATOR + tripId;
    }

    /**
     * Gives S + "/media/pdf/<id>"; for example, 12 gives S + "/media/pdf/12".
     */
    public static String getPDFUrl(long multimediaId) {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.MEDIA_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.PDF_SEGMENT + WebConstants.SEGMENT_SEPARATOR + multimediaId;
    }

    /**
     * The version follows "v" with no slash. For example, ("d1", "h9", "2") gives S +
     * "/id/d1/hash/h9/v2".
     */
    public static String getUpdateZipUrl(String deviceId, String hash,
                                         String version) {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.ID_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + deviceId + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.HASH_SEGMENT + WebConstants.SEGMENT_SEPARATOR
                + hash + WebConstants.SEGMENT_SEPARATOR
                + WebConstants.VERSION_SEGMENT + version;
    }

    /**
     * Unlike the photo builders, the size query is always added here. photo_size must therefore be
     * non-null, or getPhotoSizeString throws NullPointerException. For example, (4, GEO_24) gives
     * S + "/media/category/4?size=geo_24&", and the URL is logged before it is returned.
     */
    public static String getCategoryPhotoWithParams(long categoryId, WebConstants.PHOTO_SIZE photo_size) {
        String url = getServerUrl()
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.MEDIA_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.CATEGORY_SEGMENT + WebConstants.SEGMENT_SEPARATOR + categoryId
                + WebConstants.QUESTION_MARK_SEGMENT + "size" + WebConstants.EQUALS_MARK_SEGMENT + photo_size.getPhotoSizeString() + "&";
        Log.d(TAG, "Url: " + url);
        return url;
    }

    /**
     * Uses the same category path with a fixed query; for example, 4 gives S +
     * "/media/category/4?type=marker&".
     */
    public static String getCategoryMarker(long categoryId) {
        return getServerUrl()
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.MEDIA_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.CATEGORY_SEGMENT + WebConstants.SEGMENT_SEPARATOR + categoryId + WebConstants.QUESTION_MARK_SEGMENT + "type" + WebConstants.EQUALS_MARK_SEGMENT + "marker" + "&";
    }

    /**
     * The id goes into the path and the size is required, as in getCategoryPhotoWithParams.
     * getFilterUrlWithParams instead turns map entries into path segments. For example, (2,
     * GEO_256) gives S + "/media/filter/2?size=geo_256&".
     */
    public static String getFilterPhotoWithParams(long filterId, WebConstants.PHOTO_SIZE photo_size) {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.MEDIA_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.FILTER_SEGMENT + WebConstants.SEGMENT_SEPARATOR + filterId +
                WebConstants.QUESTION_MARK_SEGMENT + "size" + WebConstants.EQUALS_MARK_SEGMENT + photo_size.getPhotoSizeString() + "&";
    }

    /**
     * Gives S + "/update/json".
     */
    public static String getUpdateUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.JSON_SEGMENT;
    }

    /**
     * Ends in "minId=" with no value, so the caller appends the minimum id; for example, appending
     * 15 gives S + "/update/news?minId=15".
     */
    public static String getNewsFromLastUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.NEWS_SEGMENT + WebConstants.QUESTION_MARK_SEGMENT +
                WebConstants.MIN_ID_SEGMENT + WebConstants.EQUALS_MARK_SEGMENT;
    }

    /**
     * Uses the same path as getUpdateUrl plus a fixed query, giving S + "/update/json?schedule=1".
     */
    public static String getTransportUpdateURL() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.JSON_SEGMENT + WebConstants.QUESTION_MARK_SEGMENT + "schedule" + WebConstants.EQUALS_MARK_SEGMENT + "1";
    }

    public static String getTripTrackUrl(long multimediaId) {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRIP_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRACK_SEGMENT + WebConstants.SEGMENT_SEPARATOR + multimediaId;
    }

    /**
     * Gives S + "/api/weather" with no query. The boolean overload builds on this string.
     */
    public static String getWeatherUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.WEATHER_SEGMENT;
    }

    /**
     * The flag becomes a digit: true gives S + "/api/weather?forecast=1" and false gives
     * "...?forecast=0".
     */
    public static String getWeatherUrl(boolean forecast) {
        String url = getWeatherUrl() + WebConstants.QUESTION_MARK_SEGMENT + WebConstants.FORECAST_SEGMENT + WebConstants.EQUALS_MARK_SEGMENT
                + (forecast ? 1 : 0);
        Log.d(TAG, "url: " + url);
        return url;
    }

    /**
     * Gives S + "/api/appmodules".
     */
    public static String getAppModulesUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.APPMODULES_SEGMENT;
    }

    /**
     * Gives S + "/api/weather_umk" and logs it before returning.
     */
    public static String getUmkWeatherUrl() {
        String url = getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.UMK_WEATHER_SEGMENT;
        Log.d(TAG, "weatherUrl: " + url);
        return url;
    }

    /**
     * Gives S + "/api/news"; the overload below appends "/<id>".
     */
    public static String getNewsUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.NEWS_SEGMENT;
    }

    public static String getNewsUrl(long newsId) {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.API_SEGMENT
                + WebConstants.SEGMENT_SEPARATOR + WebConstants.NEWS_SEGMENT + WebConstants.SEGMENT_SEPARATOR + newsId;
    }

    /**
     * Gives S + "/update/modifiedAt".
     */
    public static String getLastModifiedUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.LAST_MODIFIED_DATABASE_TIME_SEGMENT;
    }

    /**
     * Gives S + "/update/track/<id>". This differs from getTripTrackUrl, which builds
     * "/trip/track/<id>".
     */
    public static String getUpdateTrackUrl(long id) {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.UPDATE_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.TRACK_SEGMENT + WebConstants.SEGMENT_SEPARATOR + id;
    }

    /**
     * Gives S + "/rating/get".
     */
    public static String getRating() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.RATING_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.GET_SEGMENT;
    }

    /**
     * Gives S + "/rating/rate", with the last segment taken from WebConstants.RATE.
     */
    public static String getRateUrl() {
        return getServerUrl() + WebConstants.SEGMENT_SEPARATOR + WebConstants.RATING_SEGMENT + WebConstants.SEGMENT_SEPARATOR + WebConstants.RATE;
    }

}
