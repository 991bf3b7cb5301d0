package prisatix.android.browser;

import android.view.View;

/**
 * Relies on the menu adding this only when voiceOutput exists.
 */
class StopVoiceOutputClickListener implements android.view.View.OnClickListener {

	StopVoiceOutputClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.voiceOutput.stopSpeaking();
	}


	final OptionsMenu owner;

}
