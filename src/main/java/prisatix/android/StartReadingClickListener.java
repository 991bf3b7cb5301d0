/*
 * Closes the options menu, then passes the text view's voice-output text, as a string array, to
 * speakAll on the voice output the listener was built with.
 */
package prisatix.android;

import android.view.View;

class StartReadingClickListener implements View.OnClickListener {
   final OptionsMenu menu;
   private final VoiceOutput voiceOutput;

   StartReadingClickListener(OptionsMenu menu, VoiceOutput voiceOutput) {
      this.menu = menu;
      this.voiceOutput = voiceOutput;
   }

   @Override
   public void onClick(View view) {
      menu.dismiss();
      final String[] textToSpeak = menu.panel.textView.getTextForVoiceOutput();
      voiceOutput.speakAll(textToSpeak);
   }
};
