/*
 * Loads typefaces from the app's "fonts" asset folder and keeps each one in a process-wide map, so
 * every font file is read once; lookups and loads both run under the map's lock.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceHelper {

    // Typefaces already loaded from the "fonts" asset folder, keyed by file name
    private final static SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface get(Context context, String fontName) {
        synchronized (cache) {
            Typeface typeface;
            if (!cache.containsKey(fontName)) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontName));
                    cache.put(fontName, typeface);
                } catch (RuntimeException ignored) {
                    // A failed load is not put in the map, so a later call for the same name tries
                    // the asset again.
                    return null;
                }
            } else {
                typeface = cache.get(fontName);
            }
            return typeface;
        }
    }
}
