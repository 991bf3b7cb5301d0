/*
 * Forwards a click on a layout's menu button to that layout's abstract onMenuClick handler.
 */
package prisatix.android;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final BaseLayout layout;


    MenuClickListener(BaseLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onMenuClick();
    }
}
