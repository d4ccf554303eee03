package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class c {

    // Typefaces already loaded from the "fonts" asset folder, keyed by file name
    private final static SimpleArrayMap<String, Typeface> a = new SimpleArrayMap<>();

    public static Typeface a(Context context, String fontName) {
        synchronized (a) {
            Typeface typeface;
            if (!a.containsKey(fontName)) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", fontName));
                    a.put(fontName, typeface);
                } catch (RuntimeException ignored) {
                    return null;
                }
            } else {
                typeface = a.get(fontName);
            }
            return typeface;
        }
    }
}
