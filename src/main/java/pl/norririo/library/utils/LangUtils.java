package pl.norririo.library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Language utility for changing and getting application language and get system specific language.
 */
public class LangUtils {

    /**
     * Holds the list reference passed to setAvailableLanguages rather than a copy, so later
     * changes to that list show up here. Empty until set.
     */
    private static List<LANG> availableLanguages = new ArrayList<>();
    private static LANG defaultLanguage = LANG.ENGLISH;

    public enum LANG{
        POLISH("pl","pl_PL"),
        ENGLISH("en","en_EN"),
        GERMAN("de","de_DE"),
        CZECH("cs","cs_CZ"),
        RUSSIAN("ru","ru_RU");

        private String lang;
        private String locale;

        LANG(String lang, String locale) {
            this.lang = lang;
            this.locale = locale;
        }

        /**
         * Only "pl" maps to POLISH; every other code, including "de", "cs" and "ru", gives
         * ENGLISH. A null argument throws.
         */
        public static LANG getLang(String lang){
            if(lang.compareTo("pl")==0){
                return POLISH;
            }else{
                return ENGLISH;
            }
        }

        public String getLang() {
            return lang;
        }

        public String getLocale() {
            return locale;
        }
    }

    public static void setAvailableLanguages(List<LANG> availableLang){
        availableLanguages = availableLang;
    }

    public static List<LANG> getAvailableLanguages() {
        return availableLanguages;
    }

    public static void setDefaultLanguage(LANG defaultLang){
        defaultLanguage = defaultLang;
    }

    /**
     * Change internal application language
     * @param language language string for example: pl_PL, en_US
     */
    public static void setLang(Context context, String language) {
        // "pl_PL" is language "pl" and country "PL"; a bare "pl" has no country.
        String[] parts = language.split("_", 2);
        Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");

        // Changes the JVM-wide default locale, which getDefaultLang reads, alongside the resource
        // configuration of the given context.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Get internal application language string
     * @return string with current language
     */
    public static String getCurrentLangString(){
        return getDefaultLang().getLang();
    }

    public static Locale getCurrentLocale(){
        String[] parts = getDefaultLang().getLocale().split("_", 2);
        Locale currentLocale = new Locale(parts[0], parts[1]);
        Log.w("DevTrace", currentLocale.getLanguage());
        return currentLocale;
    }

    /**
     * Returns the first available language whose code equals the default locale's language, in
     * list order. With no match or an empty list it returns defaultLanguage.
     */
    public static LANG getDefaultLang(){
        for (LANG lang: availableLanguages) {
            if(Locale.getDefault().getLanguage().equals(lang.getLang())){
                return lang;
            }
        }
        return defaultLanguage;
    }

    @Deprecated
    public static String getLocaleString(Context context){

        // getIdentifier returns 0 when no "app_lang" string exists, and getString(0) then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier("app_lang", "string", context.getPackageName());
        return context.getString(resId);
    }


}
