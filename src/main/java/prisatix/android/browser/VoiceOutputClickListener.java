package prisatix.android.browser;

import android.view.View;

/**
 * Relies on the menu adding this only when textView and voiceOutput exist.
 */
class VoiceOutputClickListener implements android.view.View.OnClickListener {

	VoiceOutputClickListener(final OptionsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(final View v) {
		owner.dismiss();
		owner.owner.voiceOutput.speakAll(owner.owner.textView.getTextForVoiceOutput());
	}


	final OptionsMenu owner;

}
