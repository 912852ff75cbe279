package org.elvelia.rttapplets.localization;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the interactives' resource bundles for the default locale.
 */
public class LocaleUtil
{
    /**
     * Returns the bundle, or null when there is none, so callers can fall back
     * to built-in English text.
     */
    public static ResourceBundle getResourceBundle(String baseName)
    {
        try {
            // Looks up the default locale, falling back to the base bundle as ResourceBundle does.
            return ResourceBundle.getBundle(baseName);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
