/*
 * Holds one English-to-German phrase table, filled once when the class is initialized, and answers
 * lookups through the static translate2. The constructor registers all pairs while holding LOCK,
 * and translate2 takes the same lock before delegating to the inherited translate on the single
 * instance. Callers in this code pass either an English phrase such as Options or a symbolic name
 * such as UpgradeButtonText. Plain phrases are therefore registered through addEnglishGerman, and
 * named texts through addEntry.
 */
package prisatix.android;

public class GermanTranslations extends Translations {
   /**
    * Built by the static initializer, which runs before any static method of this class, so the
    * constructor has finished filling the table before any translate2 body runs.
    */
   private static final GermanTranslations instance = new GermanTranslations();
   
   /**
    * The registration list below runs straight through without conditions, so each table built by
    * this constructor gets the same pairs.
    */
   protected GermanTranslations() {
      // Holds the LOCK that translate2 also takes, so a lookup cannot interleave with this
      // registration sequence.
      synchronized (LOCK) {
         // Two-argument pairs give the English text first and the German second. The English text
         // is itself what callers look up, as OptionsMenu does with Start Reading Aloud and All
         // Apps. An entry whose German equals its English, like this one, still gives the phrase a
         // registered pair.
         addEnglishGerman("OK", "OK");
         // A phrase that callers may spell in title case or in sentence case is registered once
         // per spelling, with both mapping to the same German text. A new phrase added in only one
         // spelling has no pair here for the other.
         addEnglishGerman("About This Software", "Über diese Software");
         addEnglishGerman("About this software", "Über diese Software");
         addEnglishGerman("About The Contents", "Über die Inhalte");
         addEnglishGerman("About the contents", "Über die Inhalte");
         // The label OptionsMenu shows, after an ellipsis prefix, on the button that opens the
         // developer address.
         addEnglishGerman("All Apps", "Alle Apps");
         addEnglishGerman("App not licensed", "App nicht lizensiert");
         addEnglishGerman("Back", "Zurück");
         addEnglishGerman("Background Color", "Hintergrundfarbe");
         addEnglishGerman("Background color", "Hintergrundfarbe");
         addEnglishGerman("Blue", "Blau");
         addEnglishGerman("bold", "fett");
         addEnglishGerman("Brightness", "Helligkeit");
         addEnglishGerman("Buy this app", "Diese App kaufen");
         addEnglishGerman("Cancel", "Abbrechen");
         // These keys are full sentences including the closing period; the name TextToSpeech stays
         // untranslated inside the German texts.
         addEnglishGerman("Could not initialize TextToSpeech.", "Konnte TextToSpeech nicht initialisieren.");
         addEnglishGerman("Could not install TextToSpeech data.", "Konnte TextToSpeech-Daten nicht installieren.");
         addEnglishGerman("Could not check TextToSpeech data.", "Konnte TextToSpeech-Daten nicht überprüfen.");
         addEnglishGerman("Please try to install TextToSpeech data manually.", "Bitte versuchen sie, die TextToSpeech-Daten manuell zu installieren.");
         addEnglishGerman("Daylight", "Tageslicht");
         addEnglishGerman("daylight", "Tageslicht");
         // ERROR and Error are distinct keys: the upper-case key gives the upper-case German word,
         // the mixed-case key the mixed-case word.
         addEnglishGerman("ERROR", "FEHLER");
         addEnglishGerman("Error", "Fehler");
         addEnglishGerman("Exit", "Beenden");
         // Spellings with and without the hyphen both map to Vollbildmodus.
         addEnglishGerman("Full Screen Mode", "Vollbildmodus");
         addEnglishGerman("Full-Screen Mode", "Vollbildmodus");
         addEnglishGerman("Green", "Grün");
         addEnglishGerman("Install FREE edition", "FREE Edition installieren");
         addEnglishGerman("italic", "kursiv");
         addEnglishGerman("License Agreement", "Lizenzvereinbarung");
         addEnglishGerman("License agreement", "Lizenzvereinbarung");
         // The Loading phrases come as a bare word and as word-plus-object forms, each in two
         // casings; for example, Loading text gives Lade Text.
         addEnglishGerman("Loading", "Lade");
         addEnglishGerman("Loading Data", "Lade Daten");
         addEnglishGerman("Loading data", "Lade Daten");
         addEnglishGerman("Loading Image", "Lade Bild");
         addEnglishGerman("Loading image", "Lade Bild");
         addEnglishGerman("Loading Index", "Lade Index");
         addEnglishGerman("Loading index", "Lade Index");
         addEnglishGerman("Loading Image", "Lade Bild");
         addEnglishGerman("Loading image", "Lade Bild");
         addEnglishGerman("Loading Text", "Lade Text");
         addEnglishGerman("Loading text", "Lade Text");
         addEnglishGerman("Navigation", "Navigation");
         addEnglishGerman("Maybe later", "Vielleicht später");
         addEnglishGerman("Never", "Nie");
         // Nighttime, like Daylight above, has a capitalized and a lower-case key; both give the
         // same capitalized German noun.
         addEnglishGerman("Nighttime", "Nacht");
         addEnglishGerman("nighttime", "Nacht");
         addEnglishGerman("No", "Nein");
         addEnglishGerman("No Internet Access", "Kein Internetzugang");
         // Two upgrade wordings give different German results: the No Ads form gives Werbefrei
         // (Upgrade), and the Remove Ads form below gives Werbung aus (Upgrade).
         addEnglishGerman("No Ads (Upgrade)", "Werbefrei (Upgrade)");
         addEnglishGerman("No ads (upgrade)", "Werbefrei (Upgrade)");
         // These answers differ only after the comma, so each full sentence has its own key.
         addEnglishGerman("No, not this time", "Nein, diesmal nicht");
         addEnglishGerman("No, don't ask again", "Nein, nicht mehr nachfragen");
         addEnglishGerman("No, I have already rated it", "Nein, ich habe sie schon bewertet");
         // The title OptionsMenu receives for its dialog when CaptionedTextPanel creates it.
         addEnglishGerman("Options", "Optionen");
         addEnglishGerman("Red", "Rot");
         addEnglishGerman("Remove Ads", "Werbung entfernen");
         addEnglishGerman("Remove ads", "Werbung entfernen");
         addEnglishGerman("Remove Ads (Upgrade)", "Werbung aus (Upgrade)");
         addEnglishGerman("Remove ads (upgrade)", "Werbung aus (Upgrade)");
         // Three casings are registered for the reset label, including a mixed form that
         // capitalizes only Settings.
         addEnglishGerman("Reset All Settings", "Alle Einstellungen zurücksetzen");
         addEnglishGerman("Reset all Settings", "Alle Einstellungen zurücksetzen");
         addEnglishGerman("Reset all settings", "Alle Einstellungen zurücksetzen");
         addEnglishGerman("Settings", "Einstellungen");
         // Looked up by OptionsMenu for its read-aloud buttons, which it adds only when voice
         // output reports ready.
         addEnglishGerman("Start Reading Aloud", "Vorlesen starten");
         addEnglishGerman("Stop Reading Aloud", "Vorlesen beenden");
         addEnglishGerman("Text Color", "Textfarbe");
         addEnglishGerman("Text color", "Textfarbe");
         addEnglishGerman("Text Padding", "Text-Randabstand");
         addEnglishGerman("Text padding", "Text-Randabstand");
         addEnglishGerman("Text Size Factor", "Textgrößen-Faktor");
         addEnglishGerman("Text size factor", "Textgrößen-Faktor");
         addEnglishGerman("Thank you for using this app", "Danke für die Nutzung dieser App");
         addEnglishGerman("Typeface", "Schrift");
         addEnglishGerman("Upgrade", "Upgrade");
         addEnglishGerman("Voice Output", "Sprachausgabe");
         addEnglishGerman("Voice output", "Sprachausgabe");
         addEnglishGerman("Voice Output Available", "Sprachausgabe verfügbar");
         addEnglishGerman("Voice output available", "Sprachausgabe verfügbar");
         // A third, fully lower-case key exists for this phrase alone among the voice output
         // entries.
         addEnglishGerman("voice output available", "Sprachausgabe verfügbar");
         addEnglishGerman("Yes", "Ja");
         addEnglishGerman("Yes, I rate it now", "Ja, ich bewerte sie jetzt");
         
         // The three-argument form takes a symbolic key, then the English text, then the German
         // text. Callers ask for the key rather than the sentence. Embedded newlines split each
         // text into paragraphs, and the German keeps the same breaks.
         addEntry("AppNotLicensedText",
            "Either the Android Market reports no valid license for this app or there is no internet access available which makes requesting the license state impossible.\n" +
               "\n" +
               "Please run this app at least once with working internet connection in order to allow requesting and saving the license state.",
            "Entweder hat Android Market gemeldet, dass diese App nicht lizensiert ist oder es besteht kein Internetzugang, was die Abfrage der Lizenz unmöglich macht.\n" +
            "\n" +
            "Bitte starten sie die App zumindest einmal mit aufrechter Internetverbindung, damit der Lizenzstatus abgefragt und gespeichert werden kann.");
         addEntry("NoInternetAccessText",
               "Currently there is no internet access available but it's necessary for this FREE version.\n" +
               "\n" + "Please make internet access available or upgrade to the PRO version in order to get rid of this message.",
            "Derzeit ist kein Internetzugang verfügbar aber für diese FREE version erforderlich.\n" +
            "\n" + "Bitte stellen sie den Internetzugang her oder upgraden sie auf die PRO Version um diese Nachricht loszuwerden.");
         // Looked up by OptionsMenu and shown after a diamond prefix when the edition is not PRO
         // and a PRO version is available.
         addEntry("UpgradeButtonText", "Remove Ads / Upgrade to PRO", "Werbung aus / Upgrade auf PRO");
         // The Play and Stop labels are identical in both languages and carry their own text-drawn
         // symbols inside the string: a greater-than sign and two bars.
         addEntry("PlayButtonText", ">  Play", ">  Play");
         addEntry("PressBackButton", "Press the 'Back' button to apply settings.", "Drücken sie den 'Zurück'-Button um die Einstellungen anzuwenden.");
         addEntry("StopButtonText", "|| Stop", "|| Stop");
         // Both languages keep the same <b> headings and blank-line breaks, so either text has
         // three sections in the same order. The menu names quoted in each text match this table's
         // entries: Start and Stop Reading Aloud in English, Vorlesen starten and Vorlesen beenden
         // in German. Renaming a menu label here therefore means editing this text as well.
         addEntry("VoiceOutputInfoText",
            "<b>Start voice output:</b>\n" +
            "\n" +
            "Click [Menu]-›[Start Reading Aloud] while a text file is opened. The reading starts at the beginning of the text or the current position you possibly scrolled to.\n" +
            "\n" +
            "<b>Stop voice output:</b>\n" +
            "\n" +
            "Click [Menu]-›[Stop Reading Aloud].\n" +
            "\n" +
            "<b>Restart voice output at the current position:</b>\n" +
            "\n" +
            "Click [Menu]-›[Start Reading Aloud] again, no matter whether the voice output is currently running.",
            "<b>Sprachausgabe starten:</b>\n" +
            "\n" +
            "Klicken sie [Menü]-›[Vorlesen starten] während eine Textdatei geöffnet ist. Die Sprachausgabe startet am Beginn des Textes oder an der aktuellen Position an die sie eventuell gescrollt haben.\n" +
            "\n" +
            "<b>Sprachausgabe beenden:</b>\n" +
            "\n" +
            "Klicken sie [Menü]-›[Vorlesen beenden].\n" +
            "\n" +
            "<b>Sprachausgabe an der aktuellen Position neu starten:</b>\n" +
            "\n" +
            "Klicken sie [Menü]-›[Vorlesen starten] nochmals, egal ob die Sprachausgabe gerade läuft oder nicht.");
         addEntry("VoiceOutputSettingErrorText", "The usage of voice output can't be changed after creation of the Activity", "Die Verwendung von Sprachausgabe kann nicht nach Erzeugung der Activity geändert werden");
         addEntry("SettingsSlidersDescriptionText", "Draw the sliders to change the global text size factor and padding.", "Bewegen sie die Schieberegler um den globalen Textgrößen-Faktor und Text-Randabstand zu ändern.");
         // Two separate keys cover an unsupported language and missing language data that the user
         // can install.
         addEntry("LanguageNotSupportedText", "This language is not supported.", "Diese Sprache wird nicht unterstützt.");
         addEntry("LanguageDataMissingText", "Missing language data. Please install 'SpeechSynthesis' data for this language.", "Fehlende Sprachdaten. Bitte installieren sie 'SpeechSynthesis' Daten für diese Sprache.");
         addEntry(
            "TextToSpeechInstallationDialogTitle",
            "TextToSpeech Installation",
            "TextToSpeech Installation");
         addEntry(
            "TextToSpeechInstallationDialogText",
            "This app is capable of voice output but there is no voice output system available on this device.\n" +
               "\n" +
               "Shall I try to install TextToSpeech?",
            "Diese App verfügt über Sprachausgabe aber es ist kein Sprachausgabesystem auf diesem Gerät verfügbar.\n" +
            "\n" +
            "Soll versucht werden TextToSpeech zu installieren?");
         // Has the same wording as the Full Screen Mode phrase entry but is reached through its
         // own symbolic key.
         addEntry("FullScreenModeDialogTitle", "Full Screen Mode", "Vollbildmodus");
         // The path quoted in the text, Menu then Settings, names the Settings entry, whose German
         // form Einstellungen appears in the German text.
         addEntry("FullScreenModeDialogText",
            "Shall the app run in Full screen mode?\n" +
               "\n" +
               "Only recommended if the device has hardware buttons.\n" +
               "\n" +
               "This decision can be revised later in [Menu]->[Settings].",
            "Soll die App im Vollbildmodus laufen?\n" +
               "\n" +
               "Nur empfohlen, wenn das Gerät Hardware-Buttons hat.\n" +
               "\n" +
               "Diese Entscheidung kann später in [Menü]->[Einstellungen] revidiert werden.");
         addEntry("FullScreenModeInfo", "Turning it off only effects new windows.", "Ausschalten betrifft nur auf neue Fenster.");
         // PROGRAM_RUNS is a literal token left in both texts, so replacing it with the run count
         // has to happen on the translated string. In German it precedes ". mal", so a count of 5
         // reads "5. mal".
         addEntry(
            "PleaseRateThisAppText",
            "You've been using this app PROGRAM_RUNS times by now. Do you like it? \n" +
               "\n" +
               "If so, please support it and give it a good rating in the Android Market.\n" +
               "\n" +
               "Thank you",
            "Sie benutzen diese App nun das PROGRAM_RUNS. mal. Gefällt sie ihnen? \n" +
               "\n" +
               "Wenn ja, unterstützen sie die App bitte mit einer guten Bewertung im Android Market.\n" +
               "\n" +
               "Danke");
         // Both versions are built from concatenated literals and share the numbered sections (1),
         // (1.1), (1.2), (2) and (2.1) to (2.4), so an edit to one section needs the matching edit
         // in the other language.
         addEntry(
            "EulaText",
            "NOTIFICATION: PERMISSION TO USE THIS SOFTWARE (“SOFTWARE”) IS " +
               "CONDITIONAL UPON YOU AS THE CUSTOMER AND LICENSEE (“YOU”), AGREEING TO THE TERMS SET OUT BELOW (“THIS AGREEMENT”).\n" +
               "\n" +
               "(1) License\n" +
               "\n" +
               "(1.1) Acme Apps grants to you a non-exclusive, non-transferable, revocable license to install and execute the Software and to use the Software strictly in accordance with the provisions of this Agreement.\n" +
               "\n" +
               "(1.2) Your license to use the Software as granted herein only permits you to use the version of the Software which you have installed or purchased from Acme Apps. It does not permit you to use any other " +
               "version of the Software. The use of any other version of the Software will be governed by a separate agreement " +
               "between you and Acme Apps. However, if you enter into a separate agreement with Acme Apps for Acme Apps " +
               "to supply any updates of the Software to you, then, unless specified by Acme Apps to the contrary at the time " +
               "you receive, install or execute those updates (which may, without limitation, include Acme Apps requiring you to " +
               "agree to a new end user licence agreement before making use of those updates), then this Agreement will also " +
               "govern the use of those updates.\n" +
               "\n" +
               "(2) Disclaimer\n" +
               "\n" +
               "(2.1) Disclaimer of Warranty\n" +
               "\n" +
               "THERE IS NO WARRANTY FOR THE PROGRAM, TO THE EXTENT PERMITTED BY APPLICABLE LAW. EXCEPT WHEN OTHERWISE STATED IN WRITING THE COPYRIGHT HOLDER PROVIDES THE PROGRAM \"AS IS\" WITHOUT WARRANTY OF ANY KIND, EITHER EXPRESSED OR IMPLIED, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE. THE ENTIRE RISK AS TO THE QUALITY AND PERFORMANCE OF THE PROGRAM IS WITH YOU. SHOULD THE PROGRAM PROVE DEFECTIVE, YOU ASSUME THE COST OF ALL NECESSARY SERVICING, REPAIR OR CORRECTION.\n" +
               "\n" +
               "(2.2) Limitation of Liability\n" +
               "\n" +
               "IN NO EVENT UNLESS REQUIRED BY APPLICABLE LAW OR AGREED TO IN WRITING WILL ANY COPYRIGHT HOLDER, OR ANY OTHER PARTY WHO MODIFIES AND/OR CONVEYS THE PROGRAM AS PERMITTED ABOVE, BE LIABLE TO YOU FOR DAMAGES, INCLUDING ANY GENERAL, SPECIAL, INCIDENTAL OR CONSEQUENTIAL DAMAGES ARISING OUT OF THE USE OR INABILITY TO USE THE PROGRAM (INCLUDING BUT NOT LIMITED TO LOSS OF DATA OR DATA BEING RENDERED INACCURATE OR LOSSES SUSTAINED BY YOU OR THIRD PARTIES OR A FAILURE OF THE PROGRAM TO OPERATE WITH ANY OTHER PROGRAMS), EVEN IF SUCH HOLDER OR OTHER PARTY HAS BEEN ADVISED OF THE POSSIBILITY OF SUCH DAMAGES.\n" +
               "\n" +
               "(2.3) Interpretation of Sections (2.1) and (2.2)\n" +
               "\n" +
               "If the disclaimer of warranty and limitation of liability provided above cannot be given local legal effect according to their terms, reviewing courts shall apply local law that most closely approximates an absolute waiver of all civil liability in connection with the Program, unless a warranty or assumption of liability accompanies a copy of the Program in return for a fee.\n" +
               "\n" +
               "(2.4) Salvatorius clause\n" +
               "\n" +
               "If any provision or provisions of this Agreement shall be held to be invalid, illegal, unenforceable or in conflict with the law of any jurisdiction, the validity, legality and enforceability of the remaining provisions shall not in any way be affected or impaired thereby.",
            "Hinweis: Um diese Software („SOFTWARE“) benutzen zu dürfen, müssen Sie als Kunde und Lizenznehmer („Sie“) den nachfolgenden Bestimmungen („dieser Vertrag“) zustimmen.\n" +
               "\n" +
               "(1) Lizenz\n" +
               "\n" +
               "(1.1) Acme Apps erteilt Ihnen eine einfache, nichtübertragbare Lizenz zum Installieren und Ausführen der Software und zur Nutzung der Software ausschließlich in Übereinstimmung mit den Bestimmungen dieses Vertrages.\n" +
               "\n" +
               "(1.2) Die Ihnen gewährte Lizenz zur Nutzung der Software gemäß dieses Vertrages berechtigt Sie lediglich zur Nutzung der Version der Software, die zusammen mit diesem Vertrag ausgeliefert wurde. Sie berechtigt Sie nicht zur Nutzung einer anderen Version der Software. Die Nutzung einer anderen Version der Software ist nur nach Abschluss eines gesonderten Vertrags zwischen Ihnen und Acme Apps zulässig. Wenn Sie mit Acme Apps einen gesonderten Vertrag über die Bereitstellung von Updates der Software abschließen, dann gilt der vorliegende Vertrag auch für die Nutzung dieser Updates, soweit die gesonderten Bestimmungen des Updates nicht abweichend etwas anderes regeln.\n" +
               "\n" +
               "(2) Disclaimer\n" +
               "\n" +
               "(2.1) Gewährleistungsausschluss\n" +
               "\n" +
               "Es besteht keinerlei Gewährleistung für das Programm, soweit dies gesetzlich zulässig ist. Sofern nicht anderweitig schriftlich bestätigt, stellt der Urheber das Programm so zur Verfügung, „wie es ist“, ohne irgendeine Gewährleistung, weder ausdrücklich noch implizit, einschließlich – aber nicht begrenzt auf – die implizite Gewährleistung der Marktreife oder der Verwendbarkeit für einen bestimmten Zweck. Das volle Risiko bezüglich Qualität und Leistungsfähigkeit des Programms liegt bei Ihnen. Sollte sich das Programm als fehlerhaft herausstellen, liegen die Kosten für notwendigen Service, Reparatur oder Korrektur bei Ihnen.\n" +
               "\n" +
               "(2.2) Haftungsbegrenzung\n" +
               "\n" +
               "In keinem Fall, außer wenn durch geltendes Recht gefordert oder schriftlich zugesichert, ist der Urheber Ihnen gegenüber für irgendwelche Schäden haftbar, einschließlich jeglicher allgemeiner oder spezieller Schäden, Schäden durch Seiteneffekte (Nebenwirkungen) oder Folgeschäden, die aus der Benutzung des Programms oder der Unbenutzbarkeit des Programms folgen (einschließlich – aber nicht beschränkt auf – Datenverluste, fehlerhafte Verarbeitung von Daten, Verluste, die von Ihnen oder anderen getragen werden müssen, oder dem Unvermögen des Programms, mit irgendeinem anderen Programm zusammenzuarbeiten), selbst wenn ein Urheberrechtsinhaber oder Dritter über die Möglichkeit solcher Schäden unterrichtet worden war.\n" +
               "\n" +
               "(2.3) Interpretation von §§ (2.1) und (2.2)\n" +
               "\n" +
               "Sollten der o.a. Gewährleistungsausschluss und die o.a. Haftungsbegrenzung aufgrund ihrer Bedingungen gemäß lokalem Recht unwirksam sein, sollen Bewertungsgerichte dasjenige lokale Recht anwenden, das einer absoluten Aufhebung jeglicher zivilen Haftung in Zusammenhang mit dem Programm am nächsten kommt, es sei denn, dem Programm lag eine entgeltliche Garantieerklärung oder Haftungsübernahme bei.\n" +
               "\n" +
               "(2.4) Salvatorische Klausel\n" +
               "\n" +
               "Sollten einzelne Bestimmungen dieses Vertrages unwirksam oder undurchführbar sein oder nach Vertragsschluss unwirksam oder undurchführbar werden, bleibt davon die Wirksamkeit des Vertrages im Übrigen unberührt. An die Stelle der unwirksamen oder undurchführbaren Bestimmung soll diejenige wirksame und durchführbare Regelung treten, deren Wirkungen der wirtschaftlichen Zielsetzung am nächsten kommen, die die Vertragsparteien mit der unwirksamen bzw. undurchführbaren Bestimmung verfolgt haben. Die vorstehenden Bestimmungen gelten entsprechend für den Fall, dass sich der Vertrag als lückenhaft erweist.");
      }
   }
   
   /**
    * Returns whatever the inherited translate gives for this key on the single instance; choosing
    * the language and handling a key with no entry happen inside translate, not here.
    */
   public static String translate2(String key) {
      // Uses the same LOCK as the constructor, so lookups from several threads run one at a time.
      synchronized (LOCK) {
         return instance.translate(key);
      }
   }
}
