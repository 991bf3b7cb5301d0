/*
 * Base for dialogs that show a scrolling vertical column of buttons. Each show() empties the
 * button list, lets the subclass refill it through addButton from buildButtons, then passes the
 * list, title and themed Dialog to AndroidUtils for display.
 */
package prisatix.android;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;

public abstract class BaseDialog {
	protected final Context context;
	private final Dialog dialog;
	private final String title;
	private final ArrayList buttons = new ArrayList();
	
	//***** METHODS *****
	
	public BaseDialog(Context context, String title) {
		synchronized (this) { 
			this.context = context;
			this.dialog = (context == null) ? null : new Dialog(context, android.R.style.Theme_Dialog);
			this.title = (title == null) ? "" : title;
		}
	}
	
	//***** ABSTRACT METHODS *****
	
	public abstract void buildButtons();
	
	//***** PUBLIC METHODS *****
	
	public synchronized void show() {
		this.buttons.clear();
		buildButtons();
		AndroidUtils.showDialogWithItems(this.context, this.dialog, this.title, this.buttons);
	}
	
	/**
	 * Meant to be called from buildButtons; buttons added at other times are cleared by the next
	 * show().
	 */
	protected synchronized void addButton(String label, android.view.View.OnClickListener listener) {
		this.buttons.add(AndroidUtils.createButton(this.context, label, listener));
	}
	
	public synchronized void dismiss() {
		this.dialog.dismiss();
	}
}
