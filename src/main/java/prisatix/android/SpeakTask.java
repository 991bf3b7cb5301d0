package prisatix.android;

import android.speech.tts.TextToSpeech;

import prisatix.util.ThreadUtils;

//=========================================================================

class SpeakTask implements Runnable {
    final VoiceOutput voice;
    private final String[] utterances;


    SpeakTask(VoiceOutput voice, String[] utterances) {
        this.voice = voice;
        this.utterances = utterances;
    }

    @Override
    public void run() {
        // Speak an empty utterance first; speak returns at once for an empty text
        voice.speak("", TextToSpeech.QUEUE_FLUSH);

        voice.stopRequested = false;
        // The task holds one wake lock for its whole run, so a count of 1 means no utterance is
        // still playing.
        voice.acquireWakeLock();

        for (String utterance : utterances) {
            if (voice.stopRequested) {
                break;
            }

            // Wait while more than one wake lock is counted and the wake
            // lock is still held
            while ((VoiceOutput.wakeLockCount > 1) && voice.wakeLock.isHeld()) {
                // Sleep for 1 millisecond
                ThreadUtils.sleep(1L);
            }

            // Checked again after waiting, because stopSpeaking may have run in the meantime.
            if (voice.stopRequested) {
                break;
            }

            voice.speak(utterance, TextToSpeech.QUEUE_ADD);
        }

        // Drops the task's own lock, taken before the loop.
        voice.releaseWakeLock();
    }
}
