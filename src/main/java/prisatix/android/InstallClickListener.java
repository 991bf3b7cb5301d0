/*
 * Handles the install dialog's "Yes" choice. It asks the voice output to launch the engine's data
 * installer, whose result returns as request code 2, then dismisses the dialog.
 */
package prisatix.android;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final VoiceOutput voice;
    private final ButtonDialog dialog;


    InstallClickListener(VoiceOutput voice, ButtonDialog dialog) {
        this.voice = voice;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        voice.startInstallActivity();
        dialog.dismiss();
    }
}
