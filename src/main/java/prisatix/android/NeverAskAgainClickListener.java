/*
 * Click handler for one ButtonDialog button that turns voice installation offers off for good. It
 * changes VoiceOutput's static settings, which all instances share, and then closes the dialog it
 * was built with.
 */
package prisatix.android;

import android.view.View;

//=========================================================================

class NeverAskAgainClickListener implements View.OnClickListener {
    final VoiceOutput voice;
    private final ButtonDialog dialog;


    NeverAskAgainClickListener(VoiceOutput voice, ButtonDialog dialog) {
        this.voice = voice;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        // Turns voice off and sets the flag, so a failed data check no longer shows the install
        // offer.
        VoiceOutput.enabled = false;
        VoiceOutput.setNeverTryInstall(true);

        dialog.dismiss();
    }
}
