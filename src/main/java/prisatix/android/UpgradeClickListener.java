/*
 * Closes the options menu, then opens the PRO details address from AppInfo with the owning panel's
 * context.
 */
package prisatix.android;

import android.view.View;

class UpgradeClickListener implements View.OnClickListener {
   final OptionsMenu menu;

   UpgradeClickListener(OptionsMenu menu) {
      this.menu = menu;
   }

   @Override
   public void onClick(View view) {
      menu.dismiss();
      AndroidUtils.openUrl(menu.panel.context, AppInfo.getProDetailsUrl());
   }
};
