/*
 * Formats values for display and builds strings for the app: URL slugs from Polish names, joined
 * lists, distances, durations, coordinates, HTML page wrappers and address lines. Every method of
 * StringUtils is static. prepareDormerenUrl passes a name through
 * substitutePolishLettersWithNormal to form its last segment. The Context-based prepareHtmlString
 * resolves a colour resource before delegating to the two-argument overload. stripUnderlines swaps
 * each link span on a TextView for the private no-underline subclass.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.norririo.library.api.WebUtils;

public class StringUtils {

    /**
     * Shows at most two decimal places and drops trailing zeros, so 100/60.0 formats as "1.67" and
     * 120/60.0 as "2". The decimal separator follows the default locale.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Fills in the server URL, numeric id, language and slug back to back, with no separator
     * between the id, the language and the slug.
     */
    private static String dormerenUrlFormat = "%s%d%s%s";

    /**
     * Only lowercase Polish letters are keys, so an uppercase one such as 'Ł' passes through the
     * lookup unchanged and is only turned into 'ł' by the final lowercasing.
     */
    private static Map<Character,Character> polishLettersMap = new HashMap<Character, Character>();
    static {
        polishLettersMap.put('ą','a');
        polishLettersMap.put('ę','e');
        polishLettersMap.put('ó','o');
        polishLettersMap.put('ś','s');
        polishLettersMap.put('ł','l');
        polishLettersMap.put('ż','z');
        polishLettersMap.put('ź','z');
        polishLettersMap.put('ć','c');
        polishLettersMap.put('ń','n');
        polishLettersMap.put(' ','-');
        polishLettersMap.put('!','\0');
        polishLettersMap.put('.','\0');
        polishLettersMap.put(',','\0');
        polishLettersMap.put('?','\0');
        polishLettersMap.put('\u201d','\0');
        polishLettersMap.put('\u201e','\0');
        polishLettersMap.put(')','\0');
        polishLettersMap.put('(','\0');
    }

    /**
     * Gives the body zero margin and 14px text. It opens html and body, and HTML_FOOTER closes
     * them, so the two must be used as a pair around content.
     */
    public static final String HTML_HEADER = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='margin:0px; font-size:14px;'>";
    public static final String HTML_FOOTER = "</body></html>";

    /**
     * Turns a name into a URL slug. Mapped characters are replaced first, and those mapped to '\0'
     * are dropped; then the whole result is lowercased, so "Stary Rynek." gives "stary-rynek". A
     * null input throws.
     */
    public static String substitutePolishLettersWithNormal(String org){
        StringBuilder sb = new StringBuilder();
        for(char c: org.toCharArray()) {
            if(polishLettersMap.containsKey(c)) {
                if(polishLettersMap.get(c) != '\0')
                    sb.append(polishLettersMap.get(c));
            }
            else
                sb.append(c);
        }
        return sb.toString().toLowerCase();
    }


    /**
     * Joins the strings with the separator between them, starting by taking the first element off
     * the caller's list, so the list passed in loses its first item. An empty list throws, and a
     * one-element list returns that element alone.
     */
    public static String implode(List<String> stringList, String string) {
        StringBuilder builder = new StringBuilder();
        builder.append(stringList.remove(0));
        for (String s : stringList) {
            builder.append(string);
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Builds a fresh list of copies and implodes it, so ("?", 3, ",") gives "?,?,?". A times of
     * zero or less leaves the list empty, and implode then throws.
     */
    public static String duplicateWithDelimiter(String string, int times, String delimiter) {
        List<String> stringList = new ArrayList<String>();
        for (int i = 0; i < times; i++) {
            stringList.add(string);
        }
        return implode(stringList, delimiter);
    }

    /**
     * Appends the delimiter only when another element follows, so no trailing delimiter is added.
     * An empty collection gives "", and null elements print as "null".
     */
    public static String join(Collection<?> s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = s.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            if (!iter.hasNext()) {
                break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
    }

    /**
     * Distances over 1000 are shown in whole kilometres by integer division, so 1999 gives "1 km",
     * while exactly 1000 stays "1000 m". The units switch to Cyrillic only when the default
     * language is Russian.
     */
    public static String prepareDistanceString(int distance) {
        String distanceString;
        
        String kmString = "km";
        String mString = "m";
        
        if(LangUtils.getDefaultLang() == LangUtils.LANG.RUSSIAN) {
        	kmString = "км";
        	mString = "м";
        }
        		
        if (distance > 1000) {
            distanceString = distance / 1000 + " " + kmString;
        } else {
            distanceString = distance + " " + mString;
        }
        return distanceString;
    }
    
    public static String prepareDurationStringHours(int duration) {
        String durationString;
        // Over an hour shows hours to one decimal, e.g. 90 gives "1.5h"; an hour or less shows
        // minutes.
        if(duration > 60) {
            // The tenth is the leftover minutes divided by 6 and truncated, so 119 gives 1 and
            // 59/6 = 9, "1.9h", while 125 gives "2.0h" because 5/6 truncates to 0.
            durationString = duration / 60 + "." + (duration % 60) / 6 +"h";
        }
        else {
            durationString = duration + " min";
        }
        return durationString;
    }
    
    /**
     * Over an hour the minutes are divided as a double and passed through decimalFormat, so 90
     * gives "1.5 h" and 100 gives "1.67 h". A duration of 60 or less stays in minutes.
     */
    public static String prepareDurationString(int duration) {
        String durationString;
        if(duration > 60) {
            durationString = decimalFormat.format(duration/60.0) +" h";
        }
        else {
            durationString = duration + " min";
        }

        return durationString;
    }

    public static String prepareDurationStringWithMinutes(int duration) {
        String durationString;
        if(duration > 60) {
            int minutes = duration / 60;
            int remainingMinutes = duration - (minutes * 60);
            // duration/60 is integer division, so only whole hours reach the formatter. 125 gives
            // "2 h 5 min", and 120 gives "2 h" because the minutes part is skipped when it is
            // zero.
            durationString = decimalFormat.format(duration/60) +" h";
            if(remainingMinutes > 0){
                durationString += " " + remainingMinutes + " min";
            }
        }
        else {
            durationString = duration + " min";
        }

        return durationString;
    }

    /**
     * Converts decimal degrees to degrees, minutes and seconds. Taking the total seconds modulo
     * 3600 leaves only the fraction of a degree: 52.5 gives 189000 % 3600 = 1800 seconds, printed
     * as 52°30'0''. Seconds are rounded and minutes truncated, the suffixes are fixed as N and E,
     * and latitude comes first, followed by a space and the longitude.
     */
    public static String prepareCoordinatesString(double latCoord, double lngCoord) {
        StringBuilder latSb = new StringBuilder();
        StringBuilder lngSb = new StringBuilder();
        double latSeconds = ((latCoord*3600) % 3600);
        double lngSeconds = ((lngCoord*3600) % 3600);

        int latMin = (int)latSeconds/60;
        int latSec = (int)Math.round(latSeconds % 60);
        lngSb.append((int)lngCoord);
        lngSb.append("°");
        lngSb.append((int)lngSeconds / 60);
        lngSb.append("'");
        lngSb.append((int)Math.round(lngSeconds % 60));
        lngSb.append("''E");
        latSb.append((int)latCoord+"°"+latMin+"'"+latSec+"''N");
        latSb.append(" ");
        latSb.append(lngSb.toString());
        return latSb.toString();
    }

    public static String prepareHtmlString(String text) {
        return HTML_HEADER + text + HTML_FOOTER;
    }

    /**
     * Like HTML_HEADER, but adds 5px padding and the given text colour, which goes into the style
     * attribute exactly as passed, e.g. "#336699".
     */
    public static String prepareHtmlString(String text, String textColorHex) {
        return "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='padding: 5px; margin:0px; font-size:14px; color: " + textColorHex + "; '>" +
                text + HTML_FOOTER;
    }

    public static String prepareHtmlString(Context context, String text, int textColorResId) {
        String textColor = getColorStringFromResources(context, textColorResId);
        return prepareHtmlString(text, textColor);
    }

    /**
     * Keeps the characters at indices 3 to 8, so a resource string in #AARRGGBB form such as
     * "#ff336699" yields "#336699". A string shorter than nine characters throws.
     */
    protected static String getColorStringFromResources(Context context, int colorResId) {
        String colorString = context.getString(colorResId);
        return "#"+colorString.subSequence(3, 9).toString();
    }

    /**
     * When useLinkStyle is set, a style block colours links and removes their underline. Otherwise
     * the page matches the two-argument overload.
     */
    public static String prepareHtmlString(String text, String textColorHex, boolean useLinkStyle) {
        String html;
        if(useLinkStyle){
            html = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type=\"text/css\">\n"+
                    "a {color:#008bb9; font-weight:bold; text-decoration:none}" +
                    "</style></head><body style='padding: 5px; margin:0px; font-size:14px; color: " + textColorHex + "; '>" +
                    text + HTML_FOOTER;
        }
        else {
            html = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='padding: 5px; margin:0px; font-size:14px; color: " + textColorHex + "; '>" +
            text + HTML_FOOTER;
        }
        return html;
    }

    /**
     * Sets both the body background and the text colour, uses no padding, and adds a head style
     * that gives image elements a grey background.
     */
    public static String prepareHtmlString(String text, String textColorHex, String bgColorHex) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type=\"text/css\">\n");
        builder.append("image {background:#d2d2d2}");
        builder.append("</style></head><body style='background-color:");
        builder.append(bgColorHex);
        builder.append("; padding: 0px; margin:0px; font-size:14px; color: " + textColorHex + "; '>");
        builder.append(text);
        builder.append(HTML_FOOTER);
        return builder.toString();
    }




    /**
     * For example, id 12, lang "en" and the name "Stary Rynek" give the server URL followed by
     * "12enstary-rynek". A null name throws in the slug step.
     */
    public static String prepareDormerenUrl(String name, long dormerenId, String lang) {
        return String.format(dormerenUrlFormat,
                WebUtils.getServerUrlWithSegmentSeparator(),
                dormerenId, lang,
                StringUtils.substitutePolishLettersWithNormal(name));
    }

    /**
     * A null address or city gives "". An empty city gives the address alone, and an empty address
     * gives the city without a separator. ("Main 1", "Town") gives "Main 1, Town" through the
     * two-argument form.
     */
    public static String prepareAddressString(String address, String city, String separator) {
        String addressString = address;
        if(address == null || city == null)
            addressString = "";
        else {
            if(!city.isEmpty()) {
                if(!address.isEmpty()) {
                    addressString += separator;
                }
                addressString += city;
            }
        }
        return addressString;
    }

    public static String prepareAddressString(String address, String city) {
        return StringUtils.prepareAddressString(address, city, ", ");
    }

    /**
     * Reuses the view's own Spannable when its text is one; otherwise the failed cast is caught
     * and a spannable copy is made. Each URLSpan is removed, and a URLSpanNoUnderline with the
     * same URL is set over the same start and end. Setting the text back makes the view show the
     * new spans.
     */
    public static void stripUnderlines(TextView textView) {
        Spannable s;
        try {
            s = (Spannable) textView.getText();
        } catch (Exception e) {
            s = Spannable.Factory.getInstance().newSpannable(textView.getText());
        }
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // The constructor argument is read from the old span before the variable is
            // reassigned.
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Keeps the link colour and the other drawing from URLSpan, then turns off only the underline.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

}
