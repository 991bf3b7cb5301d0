/*
 * Holds the browser's English and German UI strings on top of the shared GermanTranslations table.
 * A single static instance fills the table in its constructor when the class is initialised, and
 * translate3 looks keys up through that instance. Short labels are added as English-German pairs,
 * mostly in two capitalisations. Longer help texts are added under symbolic keys such as HelpText,
 * with an English and a German version. Both filling the table and looking up a key hold LOCK.
 */
package prisatix.android.browser;

import prisatix.android.AndroidUtils;
import prisatix.android.AppInfo;
import prisatix.android.GermanTranslations;
import prisatix.android.VoiceOutput;

public class Translations extends GermanTranslations {

	/**
	 * Runs once, from the static instance initialiser, and adds every entry while holding the same
	 * LOCK that translate3 takes.
	 */
	protected Translations() {
		super();
		synchronized(LOCK) {
			// Most labels are registered in both title case and sentence case, e.g. "Go to
			// Bookmark" and "Go to bookmark", so callers using either spelling get the German
			// text.
			addEnglishGerman("All Apps", "Alle Apps");
			addEnglishGerman("All apps", "Alle Apps");
			addEnglishGerman("Cover", "Titelseite");
			addEnglishGerman("Cover Page", "Startseite");
			addEnglishGerman("Cover page", "Startseite");
			addEnglishGerman("Front Page", "Startseite");
			addEnglishGerman("Front page", "Startseite");
			addEnglishGerman("Go to Bookmark", "Gehe zu Lesezeichen");
			addEnglishGerman("Go to bookmark", "Gehe zu Lesezeichen");
			addEnglishGerman("Go to Web Link", "Gehe zu Web Link");
			addEnglishGerman("Go to web link", "Gehe zu Web Link");
			addEnglishGerman("Image", "Bild");
			addEnglishGerman("image", "Bild");
			addEnglishGerman("Images", "Bilder");
			addEnglishGerman("images", "Bilder");
			addEnglishGerman("Picture", "Bild");
			addEnglishGerman("Pictures", "Bilder");
			addEnglishGerman("pictures", "Bilder");
			addEnglishGerman("Set Bookmark", "Lesezeichen setzen");
			addEnglishGerman("Set bookmark", "Lesezeichen setzen");
			addEnglishGerman("Set Wallpaper", "Hintergrundbild setzen");
			addEnglishGerman("Set wallpaper", "Hintergrundbild setzen");
			addEnglishGerman("Start Reading Aloud", "Vorlesen starten");
			addEnglishGerman("Start reading aloud", "Vorlesen starten");
			addEnglishGerman("Stop Reading Aloud", "Vorlesen beenden");
			addEnglishGerman("Stop reading aloud", "Vorlesen beenden");
			addEnglishGerman("Table of Contents", "Inhaltsverzeichnis");
			addEnglishGerman("Table of contents", "Inhaltsverzeichnis");
			addEnglishGerman("Troubleshooting", "Fehlerbehebung");
			addEnglishGerman("Web Link", "Web Link");
			addEnglishGerman("Web link", "Web Link");
			
			// addEntry takes the key, then the English text, then the German text.
			addEntry("HelpText", "Help and infos on this software and the contents.",
				"Hilfe und Infos über diese Software und die Inhalte.");
			// The condition always holds, so the HTML entity arrows are used
			final String nextArrow = AndroidUtils.API_LEVEL < Integer.MAX_VALUE
				? "&gt;&gt;"
				: " \u25ba"
			;
			// prevArrow and firstArrow follow the same pattern as nextArrow; inside the HTML help
			// text their entity forms render as << and |<.
			final String prevArrow = AndroidUtils.API_LEVEL < Integer.MAX_VALUE
				? "&lt;&lt;"
				: " \u25c4"
			;
			final String firstArrow = AndroidUtils.API_LEVEL < Integer.MAX_VALUE
				? "|&lt;"
				: "|\u25c4"
			;
			// NavigationText is HTML with bold headings and monospace button symbols; the three
			// arrow strings are spliced into the legend lines for the first, previous and next
			// buttons.
			addEntry("NavigationText",
				"<b>Hide or unhide the buttons while an image file is being shown:</b>"
				+"\n"+"\n"+"Click the image lengthy."
				+"\n"+"\n"+"<b>Go to previous/next item when buttons are hidden:</b>"
				+"\n"+"\n"+"Click the lower/upper half of the image shortly, no matter how the device is rotated or use the respective buttons."
				+"\n"+"\n"+"<b>Buttons:</b>"
				+"\n"+"\n"+"[&nbsp;<tt>?</tt>&nbsp;] ... Info on the current item"
				+"\n"+"[<tt>\u2261</tt>] ... Options menu"
				+"\n"+"[<tt>"+firstArrow+"</tt>] ... Back to 1st item"
				+"\n"+"[<tt>"+prevArrow+"</tt>] ... Go to previous item"
				+"\n"+"[<tt>"+nextArrow+"</tt>] ... Go to next item",
				"<b>Buttons ein- oder ausblenden während eine Bilddatei angezeigt wird:</b>"
				+"\n"+"\n"+"Klicken sie länger auf das Bild."
				+"\n"+"\n"+"<b>Nach vor/zurück blättern:</b>"
				+"\n"+"\n"+"Klicken sie kurz auf die obere/untere Bildhälfte, egal wie das Gerät gedreht ist oder benutzen sie die entsprechenden Buttons."
				+"\n"+"\n"+"<b>Buttons:</b>"
				+"\n"+"\n"+"[&nbsp;<tt>?</tt>&nbsp;] ... Info zum Element"
				+"\n"+"[<tt>\u2261</tt>] ... Options menu"
				+"\n"+"[<tt>"+firstArrow+"</tt>] ... Zurück zum 1. Element"
				+"\n"+"[<tt>"+prevArrow+"</tt>] ... Ein Element zurück"
				+"\n"+"[<tt>"+nextArrow+"</tt>] ... Ein Element vorwärts"
			);
			// The version key is read once, while the table is built, and the same value is
			// inserted into both language versions.
			final String version = AppInfo.getVersionKey();
			addEntry("AboutThisSoftwareText",
				"Version: " + version
				+"\n"
				+"\n" + "Copyright \u00a9"
				+"\nExample Apps Studio"
				+"\nExampleApps"
				+"\n2010 - 2012"
				+"\n"
				+"\n" + "All rights reserved"
				,
				"Version: " + version
				+"\n"
				+"\n" + "Copyright \u00a9"
				+"\nExample Apps Studio"
				+"\nExampleApps"
				+"\n2010 - 2011"
				+"\n"
				+"\n" + "Alle Rechte vorbehalten"
			);
			// AboutTheContentsText names the content licenses with a reference link for each,
			// giving the same list in both languages.
			addEntry("AboutTheContentsText",
				"The contents are either intellectual property of Example Apps Studio, (ExampleApps)"
					+" and thus subject to copyright or public domain or subject to different licenses such as:"
				+"\n"
				+"\nGNU Free Documentation License"
				+"\n" + "http://en.wikipedia.org/wiki/GNU_Free_Documentation_License"
				+"\n"
				+"\nCreative Commons Attribution-Share Alike 2.0 Generic license"
				+"\n" + "(" + "http://en.wikipedia.org/wiki/en:Creative_Commons" + ")"
				+"\n"
				+"\nor others."
				+"\n"
				+"\nTake notice of the particular license information on the single items."
				,
				"Die Inhalte sind entweder geistiges Eigentum von Example Apps Studio (ExampleApps)"
					+" und unterliegen dem Urheberrecht oder gemeinfrei oder unterliegen verschiedenen Lizenzen,"
					+" wie z.B.:"
				+"\n"
				+"\nGNU Free Documentation License"
				+"\n" + "http://en.wikipedia.org/wiki/GNU_Free_Documentation_License"
				+"\n"
				+"\nCreative Commons Attribution-Share Alike 2.0 Generic license"
				+"\n" + "(" + "http://en.wikipedia.org/wiki/en:Creative_Commons" + ")"
				+"\n"
				+"\noder anderen."
				+"\n"
				+"\nBeachten sie die jeweilige Lizenz-Info zu den einzelnen Inhalten."
			);
			// The voice output language is read only once, when the table is built, and named as
			// the voice to install. A later change of language therefore does not show up in this
			// text.
			final String language = VoiceOutput.getLanguage().toString();
			// TroubleshootingText mixes HTML headings and br tags with a plain newline before the
			// second heading.
			addEntry("TroubleshootingText",
				"<h4>The voice output sounds like a robot.</h4>As this app utilizes your device's built in voice output, this can result" +
				" in varying speech quality, depending on which text to speech engine is installed.<br><br>Install a Text to speech engine" +
				" like IVONA or SVOX. IVONA offers free voices while in beta phase and works great. You need to install the following" +
				" voice for this app: " + language +
				"\n<h4>You hava a Nexus 7 tablet and the voice output blocks all input like buttons etc. for a certain time.</h4>" +
				"Install a Text to speech engine like IVONA or SVOX. IVONA offers free voices while in beta phase and works great." +
				" You need to install the following voice for this app: " + language,
				"<h4>Die Sprachausgabe klingt wie ein Roboter.</h4>" +
				"Da diese App die in ihrem Gerät integrierte Sprachausgabe nutzt können daraus unterschiedliche" +
				"Sprachqualität resultieren, abhängig davon, welche Text to Speech Engine installiert ist.<br><br>" +
				"Installieren sie eine Text To Speech Engine wie IVONA oder SVOX. IVONA bietet während der Beta-Phase" +
				" kostenlose Stimmen und funktioniert großartig. Sie benötigen die folgende Stimme für diese App: " +
				language +
				"\n<h4>Sie haben ein Nexus 7 Tablet und die Sprachausgabe blockiert jede Eingabe wie Buttons etc. für" +
				" eine bestimmte Zeit</h4>" +
				"Installieren sie eine Text To Speech Engine wie IVONA oder SVOX. IVONA bietet während der Beta-Phase" +
				" kostenlose Stimmen und funktioniert großartig. Sie benötigen die folgende Stimme für diese App: " +
				language
			);
		}
	}

	/**
	 * Static lookup used across the browser package; it holds LOCK while delegating to the shared
	 * instance's translate.
	 */
	public static String translate3(final String key) {
		synchronized(LOCK) {
			return instance.translate(key);
		}
	}

	/**
	 * Created during class initialisation, so the table is already filled before any translate3
	 * call can run.
	 */
	protected static Translations instance = new Translations();

}
