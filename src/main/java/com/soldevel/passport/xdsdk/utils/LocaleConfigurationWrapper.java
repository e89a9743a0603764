/*
 * Builds locale-specific Android contexts and resources, and turns short language keys into Locale
 * objects. wrapLocale copies the context's current configuration and sets the target locale on the
 * copy. It then asks the platform for a new context built on that configuration, so the source
 * context keeps its own locale. getLocaleResource returns that new context's Resources, and
 * getLocale maps a key such as "kr" to a Locale that callers can pass in.
 */
package com.soldevel.passport.xdsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * Static helper methods for localization
 */

public class LocaleConfigurationWrapper {

    /**
     * Wrap Context with Locale Configuration
     *
     * @param context Context to be wrapped
     * @param locale  Target locale
     * @return Wrapped Context
     */
    public static Context wrapLocale(@NonNull Context context, @NonNull Locale locale) {
        Resources res = context.getResources();
        // Copying first leaves the Configuration returned by getResources untouched; only the copy
        // receives the new locale.
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.setLocale(locale);
        return wrapConfiguration(context, configuration);
    }

    /**
     * @param base Context to be wrapped
     * @return Wrapped Context
     */
    private static Context wrapConfiguration(Context base, Configuration configuration) {
        return base.createConfigurationContext(configuration);
    }

    /**
     * Obtains Locale Resource
     *
     * @param context Application/Activity Context
     * @param locale  Target Locale
     * @return Localized Resource
     */
    public static Resources getLocaleResource(Context context, Locale locale) {
        // Each call creates a fresh context, so strings resolved through the returned Resources
        // use the target locale while the caller's context is unchanged.
        return wrapLocale(context, locale).getResources();
    }

    /**
     * Keys are matched exactly and case-sensitively; any unlisted key, such as "EN", "zh" or an
     * empty string, falls back to Locale.ENGLISH, and a null key throws because equals is called
     * on it.
     */
    public static Locale getLocale(@NonNull String langID) {
        Locale paramsLocaleLan;
        if (langID.equals("tw")) {
            paramsLocaleLan = Locale.TRADITIONAL_CHINESE;
        } else if (langID.equals("en")) {
            paramsLocaleLan = Locale.ENGLISH;
        } else if (langID.equals("jp")) {
            paramsLocaleLan = Locale.JAPAN;
        } else if (langID.equals("kr")) {
            paramsLocaleLan = Locale.KOREA;
        } else if (langID.equals("vi")) {
            paramsLocaleLan = new Locale("vi", "VN");
        } else if (langID.equals("th")) {
            paramsLocaleLan = new Locale("th", "TH");
        } else if (langID.equals("cn")) {
            paramsLocaleLan = Locale.CHINA;
        } else if (langID.equals("es")) {
            paramsLocaleLan = new Locale("es", "ES");
        } else if (langID.equals("ru")) {
            paramsLocaleLan = new Locale("ru", "RU");
        } else if (langID.equals("tr")) {
            paramsLocaleLan = new Locale("tr", "TR");
        } else if (langID.equals("de")) {
            paramsLocaleLan = new Locale("de", "DE");
        } else if (langID.equals("fr")) {
            paramsLocaleLan = new Locale("fr", "FR");
        } else if (langID.equals("pt")) {
            paramsLocaleLan = new Locale("pt", "PT");
        } else if (langID.equals("id")) {
            // The key "id" yields language code "in", the legacy form that Java's Locale has long
            // used for Indonesian.
            paramsLocaleLan = new Locale("in", "ID");
        } else {
            paramsLocaleLan = Locale.ENGLISH;
        }
        return paramsLocaleLan;
    }

}
