/*
 * Closes the options menu, then opens the developer address from AppInfo with the owning panel's
 * context.
 */
package prisatix.android;

import android.view.View;

class AllAppsClickListener implements View.OnClickListener {
   final OptionsMenu menu;
      
   AllAppsClickListener(OptionsMenu menu) {
      this.menu = menu;
   }

   @Override
   public void onClick(View view) {
      menu.dismiss();
      AndroidUtils.openUrl(menu.panel.context, AppInfo.getDeveloperUrl());
   }
};
