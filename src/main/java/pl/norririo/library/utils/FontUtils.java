/*
 * Swaps the app-wide default and sans-serif typefaces for a font loaded from assets by writing
 * Typeface's static fields through reflection; call it before views pick up a typeface.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.Map;

public class FontUtils {

    /**
     * Makes the asset font the app's default and sans-serif typeface. Where the platform keeps
     * these out of reach the system fonts stay, and the reason is printed.
     */
    @SuppressWarnings("unchecked")
    public static void setDefaultFonts(Context context, String assetFontName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetFontName);
            Field systemFontMap = Typeface.class.getDeclaredField("sSystemFontMap");
            systemFontMap.setAccessible(true);
            ((Map<String, Typeface>) systemFontMap.get(null)).put("sans-serif", typeface);
            for (String name : new String[]{"DEFAULT", "SANS_SERIF"}) {
                Field field = Typeface.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
