/*
 * Closes the options menu, then stops speech on the voice output passed in by OptionsMenu, which
 * is the same one the start button uses.
 */
package prisatix.android;

import android.view.View;

class StopReadingClickListener implements View.OnClickListener {
   final OptionsMenu menu;
   private final VoiceOutput voiceOutput;

   StopReadingClickListener(OptionsMenu menu, VoiceOutput voiceOutput)  {
      this.menu = menu;
      this.voiceOutput = voiceOutput;
   }

   @Override
   public void onClick(View view) {
      menu.dismiss();
      voiceOutput.stopSpeaking();
   }
};
