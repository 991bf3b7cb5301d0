package prisatix.android;

import android.util.Log;

import prisatix.util.TextUtils2;

import java.util.TreeMap;

/**
 * This classes provides an easy way to implement (optional) translation
 * functionality for text resources.
 */
public abstract class Translations {
    private static final String TAG = Translations.class.getSimpleName();
    /**
     * Shared by all instances. currentLanguage is static too, so every Translations object uses
     * the same language.
     */
    protected static final Class LOCK = Translations.class;



    private static String currentLanguage = "en";
    /**
     * Maps a language code to its own map of key to text. Keys compare case-sensitively.
     */
    protected final TreeMap translations = new TreeMap();

    //=========================================================================

    protected Translations() {
        synchronized (LOCK) {
            // "en" and "de" must exist before registerDefaults, because the add methods fetch both
            // maps without a null check.
            addLanguage("en");
            addLanguage("de");

            detectLanguage();
            // Called from the constructor, so a subclass override runs before the subclass's own
            // field initializers.
            registerDefaults();
        }
    }

    //=========================================================================

    /**
     * Cause a reset of the language to the best available default
     */
    public static void reloadLanguage() {
        synchronized (LOCK) {
            detectLanguage();
        }
    }

    //=========================================================================

    /**
     * Auto-detect the best available default local language
     */
    private static void detectLanguage() {
        synchronized (LOCK) {
            //Call the actual detection routine
            String language = TextUtils2.detectLanguage();

            // An empty result keeps the previous language, which is "en" at first.
            if (!language.equals("")) {
                currentLanguage = language;
            } else {
                Log.e(TAG + ".setLanguage", "Can't set language!");
            }
        }
    }

    //=========================================================================

    /**
     * This method is used to initialize a language.
     *
     * @param language the name of the language that is to be added.
     */
    public void addLanguage(String language) {
        synchronized (LOCK) {
            if (language != null) {
                try {
                    // An existing language keeps its map, so adding it twice loses no texts.
                    if (translations.get(language) == null) {
                        translations.put(language, new TreeMap());
                    }
                } catch (Throwable t) {
                    Log.e(TAG + ".addLanguage",
                            "Can't add language!", t);
                }
            }
        }
    }

    //=========================================================================

    /**
     * This method adds an English to German translation, using the English
     * text as the key.
     *
     * @param english the English text
     * @param german  the German text
     */
    protected void addEnglishGerman(String english, String german) {
        synchronized (LOCK) {
            TreeMap english_strings = (TreeMap) translations.get("en");
            TreeMap german_strings = (TreeMap) translations.get("de");

            // English maps to itself, so translating in "en" returns the key text.
            english_strings.put(english, english);
            german_strings.put(english, german);
        }
    }

    //=========================================================================

    /**
     * This method adds an English and a German text under a separate key.
     *
     * @param key     the key that is being passed to the translate method.
     * @param english the English text
     * @param german  the German text
     */
    protected void addEntry(String key, String english, String german) {
        synchronized (LOCK) {
            TreeMap english_strings = (TreeMap) translations.get("en");
            TreeMap german_strings = (TreeMap) translations.get("de");

            // A repeated key overwrites the earlier text.
            english_strings.put(key, english);
            german_strings.put(key, german);
        }
    }

    //=========================================================================

    protected String translate(String key) {
        if (key == null) {
            // A naturally ordered TreeMap throws on a null key, so null becomes the empty key.
            key = "";
        }

        synchronized (LOCK) {
            TreeMap map;
            String text;
            Throwable t1;

            try {
                map = (TreeMap) translations.get(currentLanguage);
                // When the current language has no map, map is null and this throws, which leads
                // to the English fallback. A key missing from an existing map skips that fallback
                // and returns the key.
                text = (String) map.get(key);

                if (text != null) {
                    return text;
                }
            } catch (Throwable t) {
                t1 = t;

                // The current language has no texts; ask the English
                // translations if they know the key
                if (currentLanguage.compareToIgnoreCase("en") != 0) {
                    try {
                        map = (TreeMap) translations.get("en");
                        text = (String) map.get(key);

                        if (text != null) {
                            return text;
                        }
                    } catch (Throwable t2) {
                        Log.e(TAG + ".get",
                                "Can't get the text resource with the key '"
                                        + key + "'!", t1);

                        return key;
                    }
                }
            }

            // Unknown keys come back unchanged, so untranslated text still displays.
            return key;
        }
    }

    //=========================================================================

    /**
     * This method is overridden by classes that implement the Translations
     * class and have non-standard text resources and/or additional text
     * resources specific to their application.
     */
    protected void registerDefaults() {
        synchronized (LOCK) {
            // English to German translations
            addEnglishGerman("About", "Über");
            addEnglishGerman("Back", "Zurück");
            addEnglishGerman("Cancel", "Abbrechen");
            addEnglishGerman("Help", "Hilfe");
            addEnglishGerman("Info", "Info");
            addEnglishGerman("OK", "OK");
            addEnglishGerman("Options", "Optionen");

            addEnglishGerman("Other apps", "Andere Apps");

            // Both capitalizations are registered because keys are case-sensitive.
            addEnglishGerman("Other Apps", "Andere Apps");
            addEnglishGerman("Program version", "Programmversion");
            addEnglishGerman("Program Version", "Programmversion");

            addEnglishGerman("Release date", "Erscheinungsdatum");

            addEnglishGerman("Release Date", "Erscheinungsdatum");

            addEnglishGerman("Settings", "Einstellungen");

            addEnglishGerman("Start", "Start");
        }
    }

    //=========================================================================


}
