/*
 * Builds the panel's options dialog with up to four buttons: upgrade, start and stop reading, and
 * all apps. Which buttons appear depends on the edition and the voice output state. Buttons are
 * added under the panel's syncLock, and none are built until the panel has set that lock.
 */
package prisatix.android;

import android.content.Context;
import android.os.Build;

class OptionsMenu extends BaseDialog {
   final CaptionedTextPanel panel;

   public OptionsMenu(CaptionedTextPanel panel, Context context, String title) {
      super(context, title);
      this.panel = panel;
   }

   public @Override synchronized void buildButtons() {
      // Before the panel has finished setting up, the dialog gets no buttons at all.
      if (panel.syncLock == null) return;
      
      // Older platforms lack the filled glyphs, so simpler prefixes are used below API 14
      final String prefixRightArrow = (AndroidUtils.API_LEVEL < Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? "»  " : "►  ";
      final String prefixFilledRectangle = (AndroidUtils.API_LEVEL < Build.VERSION_CODES.ICE_CREAM_SANDWICH) ? "▪  " : "■  ";

      synchronized (panel.syncLock) {
         final VoiceOutput voiceOutput = panel.context.getVoiceOutput();

         if (AppInfo.getEdition() != Edition.PRO && AppInfo.isProVersionAvailable()) {
            addButton("♦ " + GermanTranslations.translate2("UpgradeButtonText"), new UpgradeClickListener(this));
         }
         // Start and stop are added together and only when the panel has a text view and voice
         // output reports ready; both listeners share the same voice output.
         if (panel.textView != null && voiceOutput != null && voiceOutput.isReady()) {
            addButton(prefixRightArrow + GermanTranslations.translate2("Start Reading Aloud"), new StartReadingClickListener(this, voiceOutput));
            addButton(prefixFilledRectangle + GermanTranslations.translate2("Stop Reading Aloud"), new StopReadingClickListener(this, voiceOutput));
         }
         // Always added once the lock is set, whatever the edition or voice state.
         addButton("…  " + GermanTranslations.translate2("All Apps"), new AllAppsClickListener(this));
      }
   }
}
