/*
 * Handles the install dialog's "not this time" choice. It turns voice output off for every
 * VoiceOutput through the static flag, clears the stored never-try flag and closes the dialog.
 */
package prisatix.android;

import android.view.View;

class DisableVoiceClickListener implements View.OnClickListener {
    final VoiceOutput voice;
    private final ButtonDialog dialog;


    DisableVoiceClickListener(VoiceOutput voice, ButtonDialog dialog) {
        this.voice = voice;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        VoiceOutput.enabled = false;
        VoiceOutput.setNeverTryInstall(false);

        dialog.dismiss();
    }
}
