/*
 * Receives completion callbacks from the speech engine. It releases one wake lock hold per
 * finished utterance, matching the acquire that speakInLocale makes for each accepted utterance.
 */
package prisatix.android;

import android.speech.tts.TextToSpeech;
import android.util.Log;

//=========================================================================

class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    final VoiceOutput voice;


    UtteranceListener(VoiceOutput voice) {
        this.voice = voice;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // Called by the TTS engine when an utterance is complete
        Log.e("OnUtteranceCompletedListener.onUtteranceCompleted", "# Utterance completed");

        voice.releaseWakeLock();
    }
}
