/*
 * Routes a click on the message view's close button to resetLayout, which finishes the hosting
 * activity.
 */
package prisatix.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final MessageView owner;


    CloseClickListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resetLayout();
    }
}
