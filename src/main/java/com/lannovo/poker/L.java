/*
 * Loads the i18n/Lang bundle for the device's language once and hands it out, along with a helper
 * that URL-decodes UTF-8 text.
 */
package com.lannovo.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public class L extends I18NBundle {

    private static L instance;
    private I18NBundle bundle;

    public L() {
        FileHandle langFiles = Gdx.files.internal("i18n/Lang");
        // Requires App's device to have been set already.
        Locale locale = new Locale(App.getInstance().getDevice().getLang());
        bundle = I18NBundle.createBundle(langFiles, locale);
    }

    public static I18NBundle getInstance() {
        if (instance == null) {
            instance = new L();
        }

        return instance.bundle;
    }

    /**
     * Turns "a%20b" into "a b"; if UTF-8 is unsupported, the input comes back unchanged.
     */
    public static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return text;
    }
}
