/*
 * Replaces one of Typeface's static fields, found by name through reflection, with a font loaded
 * from the app's assets, so code that reads that field afterwards gets the new font.
 */
package com.valvovia.tsal.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public final class TypefaceReplacer {


    @SuppressWarnings("TryWithIdenticalCatches")
    protected static void setTypefaceField(final String fontName, final Typeface typeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(fontName);
            staticField.setAccessible(true);
            staticField.set(null, typeface);
        } catch (NoSuchFieldException nsfe) {
            return;
        } catch (IllegalAccessException iae) {
            return;
        }
    }

    /**
     * Replaces the static Typeface field with the given name by a font loaded from assets.
     */
    public static void overrideFont(final Context context, final String fontName, final String assetName) {
        // The asset is loaded before any field is touched, so a failure here leaves every Typeface
        // field unchanged.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetName);
        setTypefaceField(fontName, typeface);
    }
}
