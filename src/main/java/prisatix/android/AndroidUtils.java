package prisatix.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.InputStream;
import java.util.ArrayList;

import prisatix.util.TextUtils2;

public class AndroidUtils {
	private static final String TAG = AndroidUtils.class.getSimpleName();
	
	private static int getApiLevel() {
		int level = 0;
		try {
			// Build.VERSION.SDK_INT exists only from API level 4, so releases 1.0, 1.1 and 1.5 are
			// mapped from their release string.
			if (android.os.Build.VERSION.RELEASE.startsWith("1.0")) level = android.os.Build.VERSION_CODES.BASE;
			else if (android.os.Build.VERSION.RELEASE.startsWith("1.1")) level = android.os.Build.VERSION_CODES.BASE_1_1;
			else if (android.os.Build.VERSION.RELEASE.startsWith("1.5")) level = android.os.Build.VERSION_CODES.CUPCAKE;
			else level = android.os.Build.VERSION.SDK_INT;
		}
		catch (Exception e) { Log.e(TAG + ".getDeviceApiLevel", e.getMessage(), e); }
		// This stays 0 if reading the build fields throws.
		return level;
	}
	
	/**
	 * The API level of the Android version running on the device.
	 */
	public final static int API_LEVEL = getApiLevel();
	
	/**
	 * The extra must be stored as a String. A non-numeric value throws NumberFormatException,
	 * which is caught, and defaultVal is returned.
	 */
	public static int getIntExtra(Intent intent, String name, int defaultVal) {
		int val = defaultVal;
		if (intent != null) {
			try {
				synchronized (intent) {
					if (intent.hasExtra(name)) {
						String valStr = intent.getStringExtra(name);
						if (valStr != null) val = Integer.parseInt(valStr);
					}
				}
			}
			catch (Throwable th) { Log.e(TAG + ".getExtraFromIntent", th.getMessage(), th); }
		}
		return val;
	}
	
	/**
	 * Returns the position of item in the order am.list() gives. The result is defaultPos when am
	 * is null, dirPath lists no entries, or item is not found.
	 */
	public static int indexOfItemInDirectory(AssetManager am, String dirPath, String item, int defaultPos) {
		int itemPos = defaultPos;
		try {
			if (am != null) {
				synchronized (am) {
					if (isAssetDirectory(am, dirPath)) {
						String[] files = am.list(dirPath);
						for (int i = 0; i < files.length; i++)
							if (files[i].equals(item)) { itemPos = i; break; }
					}
				}
			}
		}
		catch (Throwable th) { Log.e(TAG + ".indexOfItemInDirectory", th.getMessage(), th); }
    	return itemPos;
	}
	
	public static Bitmap loadDownscaledBitmap(AssetManager am, String path, int maxWidth, int maxHeight) {
		return decodeDownscaledBitmap(openAsset(am, path), maxWidth, maxHeight);
	}
	
	/**
	 * Two passes are made. The first reads only the image bounds, and the second decodes with a
	 * sample size. The sample size is the smallest integer n for which each dimension divided by n
	 * fits its limit. For example, a width of 1000 with maxWidth 300 gives 1000/3 = 333 > 300 and
	 * 1000/4 = 250, so n = 4. A limit of 0 or less leaves that dimension unconstrained.
	 */
	public static Bitmap decodeDownscaledBitmap(InputStream is, int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
			// and outHeight.
			o.inJustDecodeBounds = true;
			if (is != null) {
				synchronized (is) {
					// The first pass reads the stream, so it is marked here and reset after it, and the
					// second pass reads it again from the start.
					is.mark(Integer.MAX_VALUE);
					BitmapFactory.decodeStream(is, null, o);
					is.reset();
					int maxDim = 1;
					if (maxWidth > 0) while ((int)((float) o.outWidth / maxDim) > maxWidth) { maxDim++; }
					if (maxHeight > 0) while ((int)((float) o.outHeight / maxDim) > maxHeight) { maxDim++; }
					// Fresh options clear inJustDecodeBounds, so the second call produces pixels.
					o = new BitmapFactory.Options();
					o.inSampleSize = maxDim;
					bitmap = BitmapFactory.decodeStream(is, null, o);
					is.close();
				}
			}
		}
		catch (Throwable th) { Log.e(TAG + ".getDownscaledBitmap(" + is.toString() + ", " + maxWidth + ", " + maxHeight + ")", th.getMessage(), th); }
		return bitmap;
	}
	
	/**
	 * Creates a Drawable from the given InputStream using <code>Drawable.createFromStream()</code>.
	 * The InputStream is locked within a synchronized block for the duration of the read, and
	 * closed after it.
	 * @param is the InputStream whose contents will be read to create the Drawable.
	 * @return the newly created Drawable, or null.
	 */
	public static Drawable decodeDrawable(InputStream is) {
		Drawable d = null;
		try {
			if (is != null) {
				synchronized (is) { d = Drawable.createFromStream(is, null); is.close(); }
			}
		}
		catch (Throwable th) { Log.e(TAG + ".getDrawable", th.getMessage(), th); }
		return d;
	}
	
	/**
	 * Creates a Drawable from an Android asset.
	 * @param am the AssetManager - typically by calling getAssets() from an Activity.
	 * @param path the path to the asset.
	 * @return the newly created Drawable, or null.
	 */
	public static Drawable loadDrawable(AssetManager am, String path) {
		return decodeDrawable(openAsset(am, path));
	}
	

	/**
	 * Creates an Html.ImageGetter object from an AssetManager and max width and height values.
	 * @param assets the AssetManager (typically retrieved from an Activity with getAssets()).
	 * @param maxWidth the maximum width of the images.
	 * @param maxHeight the maximum height of the images, if necessary to constrain it due to the max width.
	 * @return the new Html.ImageGetter object created from the given arguments
	 */
	public static Html.ImageGetter getImageGetter(final AssetManager assets, final int maxWidth, final int maxHeight) {
		// This stays null when assets is null or construction fails.
		Html.ImageGetter retVal = null;
		try {
			if (assets == null) Log.e(TAG + ".getImageGetter(AssetManager)", "The asset manager is null.");
			else {
				synchronized (assets) { retVal = new AssetImageGetter(assets, maxWidth, maxHeight); }
			}
		}
		catch (Throwable e) { Log.e(TAG + ".getImageGetter(" + assets.toString() + ", " + maxWidth + ", " + maxHeight + ")", e.getMessage(), e); }
		return retVal;
	}
	
	public static ScaledButton createButton(Context context, String text, int maxWidth, View.OnClickListener listener) {
		// Returns null when context is null or creating the button throws.
		ScaledButton button = null;
		try {
			if (context != null) {
				synchronized (context) { button = new ScaledButton(context); }
				button.setText(text);
				button.setMinimumWidth(maxWidth);
				button.setOnClickListener(listener);
			}
		}
		catch (Throwable th) { Log.e(TAG + ".getButton", th.getMessage(), th); }
		return button;
	}

	
	public static ScaledButton createButton(Context context, String text, View.OnClickListener listener) {
		return createButton(context, text, Integer.MAX_VALUE, listener);
	}
	
	public static String getStringExtra(Intent intent, String name, String defaultVal) {
		String valStr = defaultVal;
		if (intent != null) {
			try {
				synchronized (intent) {
					if (intent.hasExtra(name)) {
						String str = intent.getStringExtra(name);
						if (str != null) valStr = str;
					}
				}
			}
			catch (Throwable th) { Log.e(TAG + ".getExtraFromIntent", th.getMessage(), th); }
		}
		return valStr;
	}
	
	public static String fileAssetToString(AssetManager assetMgr, String textFilePath) {
		String retVal = null;
		if (textFilePath != null) {
			if (assetMgr == null) Log.e(TAG + ".fileAssetToString", "The given AssetManager is null");
			else {
				synchronized (assetMgr) {
					try { retVal = TextUtils2.readStream(assetMgr.open(textFilePath),  null); }
					catch (Throwable th) { Log.e(TAG + ".fileAssetToString", th.getMessage(), th); }
				}
			}
		}
		return retVal;
	}
	
	public static String fileToStringWithEncoding(AssetManager assetMgr, String textFilePath, String encoding) {
		String retVal = null;
		if (assetMgr != null && textFilePath != null) {
			InputStream inputStream = null;
			try {
				synchronized (assetMgr) { inputStream = assetMgr.open(textFilePath); }
				retVal = TextUtils2.readStream(inputStream, encoding);
				// The text is unescaped first, and the unescaped text is then normalized.
				if (retVal != null) retVal = TextUtils2.normalizeText(TextUtils2.unescape(retVal));
			}
			catch (Throwable th) { Log.e(TAG + ".fileToString", th.getMessage(), th); }
			finally {
				try { inputStream.close(); }
				catch (Throwable th) { Log.e(TAG + ".fileToString - inputStream.close", th.getMessage(), th); }
			}
		}
		return retVal;
	}
	
	/**
	 * Looks for the first of the given names that exists as an asset under the given base path.
	 * The names are tried in order, from first to last; null or empty names are skipped.
	 * @param am the AssetManager, typically from Activity.getAssets().
	 * @param basePath the directory to look in; null is treated as an empty path.
	 * @param names the candidate file names.
	 * @return the path of the first existing asset, or null if none exists.
	 */
	public static String findExistingPath(AssetManager am, String basePath, String... names) {
		String returnVal = null;
		if (am != null && names != null) {
			// The names array is locked for the whole search, so it is read consistently in order.
			synchronized (names) {
				if (names.length != 0) {
					if (basePath == null) basePath = "";
					String separator = TextUtils2.getPathSeparatorString(basePath);
					if (basePath.length() > 0 && !basePath.endsWith(separator)) basePath += '/';
					synchronized (am) {
						for (String name : names) {
							if (name != null && name.length() != 0) {
								String path = basePath + name;
								// The first existing candidate wins, so the order of names sets
								// the priority.
								if (assetExists(am, path)) { returnVal = path; break; }
							}
						}
					}
				}
			}
		}
		return returnVal;
	}
	
	public static void showDialog(Dialog dialog, String title, View contents) {
		try {
			// A null title or null contents leaves whatever the dialog already has.
			if (dialog != null) {
				synchronized (dialog) {
					if (title != null) dialog.setTitle(title);
					if (contents != null) dialog.setContentView(contents);
					// The dialog can always be dismissed with the back key.
					dialog.setCancelable(true);
					dialog.show();
				}
			}
		}
		catch (Throwable th) { Log.e(TAG + ".showDialog", th.getMessage(), th); }
	}
	
	/**
	 * @param buttons An ArrayList of ScaledButton objects.
	 */
	public static void showDialogWithItems(Context context, Dialog dialog, String title, ArrayList buttons) {
		// Nothing is shown if any argument is null. Every element of buttons must be a
		// ScaledButton, otherwise the cast throws and is not caught here.
		if (context != null && dialog != null && buttons != null) {
			// Locks are taken in the order dialog, buttons, context. Code that locks the same
			// objects in another order could deadlock.
			synchronized (dialog) {
				ScrollView sv;
				synchronized (buttons) {
					LinearLayout mainLayout;
					synchronized (context) {
						// A new ScrollView is built on every call and replaces the dialog's
						// previous content view.
						sv = new ScrollView(context);
						mainLayout = new LinearLayout(context);
					}
					mainLayout.setOrientation(LinearLayout.VERTICAL);
					sv.addView(mainLayout);
					for (Object o : buttons) mainLayout.addView((ScaledButton)o);
				}
				showDialog(dialog, title, sv);
			}
		}
	}
	
	/**
	 * The color 0 is fully transparent.
	 */
	public static void addSpacer(Context context, ViewGroup layout, int height) { addSpacer(context, layout, height, Color.TRANSPARENT); }
	
	public static void addSpacer(Context context, ViewGroup layout, int height, int color) {
		// A height of 0 or less adds nothing.
		if (height > 0 && layout != null) {
			synchronized (layout) {
				android.view.View spacer;
				synchronized (context) {
					spacer = new android.view.View(context);
				}
				spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));
				spacer.setMinimumHeight(height);
				spacer.setBackgroundColor(color);
				layout.addView(spacer);
			}
		}
	}
	
	public static void startActivity(Context context, Class activityClass, String... extras) {
		if (context != null) {
			synchronized (context) {
				try {
					Intent i = new Intent(context, activityClass);
					int len;
					// extras alternate between key and value. For example, ("id", "7", "mode",
					// "edit") puts id=7 and mode=edit. Pairs with a null or empty key are skipped,
					// and fewer than two entries adds no extras.
					if (extras != null && (len = extras.length) >= 2) for (int x = 0; x < len; x += 2) if (extras[x] != null && extras[x].length() > 0) i.putExtra(extras[x], extras[x + 1]);
					context.startActivity(i);
				}
				catch (Throwable th) { showError(context, th); Log.e(TAG + ".startActivity", th.getMessage(), th); }
			}
		}
	}
	
	public static void openUrl(Context context, String urlStr) {
		if (context != null) {
			synchronized (context) {
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
				}
				catch (Throwable th) { showError(context, th); Log.e(TAG + ".startActionView", th.getMessage(), th); }
			}
		}
	}
	
	public static void showAlertDialog(Context context, String title, String message) {
		if (context != null) {
			try {
				AlertDialog.Builder builder;
				synchronized (context) {
					// The OK button cancels the dialog.
					builder = new AlertDialog.Builder(context).setPositiveButton(context.getString(android.R.string.ok), new CancelListener());
				}
				AlertDialog ad = builder.create();
				ad.setTitle(title);
				ad.setMessage(message);
				ad.setCancelable(true);
				ad.show();
			}
			catch (Throwable e) { Log.e(TAG + ".showAlertDialog", e.getMessage(), e); }
		}
	}
	
	public static void showError(Context context, Throwable th) { AndroidUtils.showAlertDialog(context, th.getClass().toString(), th.getMessage()); }
	
	//==| VIEW |==
	
	public static void setDrawableBounds(Drawable drawable, int maxWidth, int maxHeight) {
		if (drawable != null) {
			synchronized (drawable) {
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				
				// A drawable narrower than maxWidth is scaled up to that width, keeping its aspect
				// ratio. For example, 100x50 with maxWidth 300 gives bounds 300x150. An intrinsic
				// size of -1, meaning none, skips this branch. A wider one is scaled down to that
				// width the same way.
				if (maxWidth > 0 && width > 0 && width < maxWidth) {
					float scale = ((float) maxWidth / width);
					drawable.setBounds(0, 0, maxWidth, (int) (height * scale));
				}
				else if (maxWidth > 0 && width > maxWidth) {
					float scale = ((float) maxWidth / width);
					drawable.setBounds(0, 0, maxWidth, (int) (height * scale));
				}
				else drawable.setBounds(0, 0, width, height);
			}
		}
	}
	
	/**
	 * Syncronizes the given View object by calling each of these methods: forceLayout(), invalidate(), requestLayout(), postInvalidate(), refreshDrawableState().
	 * @param view the object to refresh.
	 */
	public static void forceRedraw(View view) {
		if (view != null) {
			synchronized (view) {
				// Each call has its own try, so a failure in one still lets the later calls run.
				try { view.forceLayout(); }
				catch (Throwable th) { Log.e(TAG + ".forceRedraw(" + view.toString() + ")", th.getMessage(), th); }
				try { view.invalidate(); }
				catch (Throwable th) { Log.e(TAG + ".forceRedraw(" + view.toString() + ")", th.getMessage(), th); }
				try { view.requestLayout(); }
				catch (Throwable th) { Log.e(TAG + ".forceRedraw(" + view.toString() + ")", th.getMessage(), th); }
				try { view.postInvalidate(); }
				catch (Throwable th) { Log.e(TAG + ".forceRedraw(" + view.toString() + ")", th.getMessage(), th); }
				try { view.refreshDrawableState(); }
				catch (Throwable th) { Log.e(TAG + ".forceRedraw(" + view.toString() + ")", th.getMessage(), th); }
			}
		}
	}
	
	//==| NETWORK |==
	
	/**
	 * Determines whether or not the device currently has local connection to a network - not whether or not the device has access to the internet.
	 * @param context the Context - usually the Activity.
	 * @return true if the device has an active network connection; false otherwise.
	 */
	public static boolean hasInternetConnection2(Context context) {
		if (context == null) return false;
		boolean retval = false;
		try {
			ConnectivityManager cm;
			synchronized (context) { cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); }
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Any active network counts, whether or not it reaches the internet.
			retval = (ni != null);
		}
		catch (Throwable th) { Log.e(TAG + ".hasInternetConnection(context)", th.getMessage(), th); }
		return retval;
	}
	
	public static boolean getBooleanExtra(Intent intent, String name, boolean defaultVal) {
		boolean val = defaultVal;
		if (intent != null) {
			try {
				synchronized (intent) {
					if (intent.hasExtra(name)) {
						String valStr = intent.getStringExtra(name);
						// parseBoolean gives true only for "true", ignoring case. Any other string
						// gives false, not defaultVal.
						if (valStr != null) val = Boolean.parseBoolean(valStr);
					}
				}
			}
			catch (Throwable th) { Log.e(TAG + ".getExtraFromIntent", th.getMessage(), th); }
		}
		return val;
	}
	
	public static boolean assetExists(AssetManager am, String path) {
		boolean retVal;
		try {
			retVal = am != null && path != null;
			if (retVal) {
				InputStream is;
				synchronized (am) { is = am.open(path); }
				retVal = is != null;
				if (retVal) {
					// Reading one byte makes an entry that opens but cannot be read count as
					// missing. Any exception yields false.
					is.read();
					is.close();
				}
			}
		}
		catch (Throwable th) { retVal = false; }
    	return retVal;
	}
	
	public static boolean isAssetDirectory(AssetManager am, String path) {
		boolean retVal;
		try {
			retVal = am != null && path != null;
			if (retVal) {
				synchronized (am) {
					// An openable file is never a directory. A path counts as a directory only if
					// it lists at least one entry, so an empty listing gives false.
					retVal = !assetExists(am, path);
					if (retVal) { // not an openable file, so check whether it lists any entries
						if (path.endsWith(TextUtils2.getPathSeparatorString(path))) path = path.substring(0, path.length() - 1);
						String[] list = am.list(path);
						retVal = list != null && list.length > 0;
					}
				}
			}
		}
		catch (Throwable th) { retVal = false; }
    	return retVal;
	}
	
	public static String fileToString(AssetManager assetMgr, String textFilePath)  { return fileToStringWithEncoding(assetMgr, textFilePath, null); }

	/**
	 * Returns null on null arguments or when opening fails. The caller owns the stream and must
	 * close it.
	 */
	public static InputStream openAsset(AssetManager am, String path) {
		InputStream in = null;
		try {
			if (am != null && path != null) {
				synchronized (am) { in = am.open(path); }
			}
		}
		catch (Throwable th) {}
		return in;
	}
}
