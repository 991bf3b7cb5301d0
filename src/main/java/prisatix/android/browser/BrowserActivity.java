/*
 * Creates this activity's content view once, from the layout class named by the inherited field
 * layoutClassName, and stores it in the inherited contentView. Reflection first calls that class's
 * (LicensedActivity, Bundle) constructor; if anything on that path throws, a second attempt picks
 * one of four known layouts by the end of the class name.
 */
package prisatix.android.browser;

import android.os.Bundle;
import android.util.Log;

import prisatix.android.AbstractAdLayout;
import prisatix.android.CaptionedTextPanel;
import prisatix.android.LicensedActivity;
import prisatix.android.SettingsPanel;

public class BrowserActivity extends LicensedActivity {
	///////////////////////////////////////////////////////////////////////////

	// constants

	private static final String TAG = BrowserActivity.class.getSimpleName();

	///////////////////////////////////////////////////////////////////////////

	// methods

	@Override
	protected synchronized void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// load appropriate content layout

		if(contentView == null) {
			try {
				// Any failure here lands in the catch below: a missing class, a missing public
				// (LicensedActivity, Bundle) constructor, or an exception thrown inside the
				// constructor.
				contentView = (AbstractAdLayout)Class.forName(layoutClassName).getConstructor(LicensedActivity.class, Bundle.class).newInstance(this, savedInstanceState);
				setContentView(contentView);
			} catch(Throwable throwable) {
				Log.e(TAG + ".onCreate", "# Error while creating content view of type '" + layoutClassName + "'.");

				// fall back to the known layouts when reflection fails
				try {
					// Only the suffix is checked, so "prisatix.android.browser.HelpLayout" gives
					// HelpPage. A name with none of the three suffixes falls through to
					// BrowserLayout.
					if(layoutClassName.endsWith("HelpLayout")) {
						contentView = new HelpPage(this, savedInstanceState);
					} else if(layoutClassName.endsWith("SettingsLayout")) {
						contentView = new SettingsPanel(this, savedInstanceState);
					} else if(layoutClassName.endsWith("TextLayout")) {
						contentView = new CaptionedTextPanel(this, savedInstanceState);
					} else {
						contentView = new BrowserLayout(this, savedInstanceState);
					}

					setContentView(contentView);

					Log.e(TAG + ".onCreate", "# Content view of type '" + layoutClassName + "' created and set.");
				} catch(Throwable uncaughtThrowable) {
					// If the fallback also throws, the error is logged and no content view is set
					// by this method.
					Log.e(TAG + ".onCreate", uncaughtThrowable.getMessage(), uncaughtThrowable);
				}
			}
		}
	}
}
