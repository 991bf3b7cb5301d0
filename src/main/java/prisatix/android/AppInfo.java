/*
 * Gathers facts about the running app from the Android package manager. These are its label, its
 * version, an edition taken from the package name suffix, three granted permissions, whether the
 * market app is present, and store addresses built from these. A default instance with empty
 * strings, false flags and the FREE edition exists from class load, so the static getters return
 * usable values before initialize runs. initialize swaps in an instance built from a context and
 * also initializes Preferences and ContextHolder. All static synchronized methods and
 * synchronized(selfClass) blocks share the one class monitor.
 */
package prisatix.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/** Provides app label, version key, edition, permissions and market URLs. */
public final class AppInfo {
	
	private static final String tag = AppInfo.class.getSimpleName();
	/**
	 * Same object as the monitor of the static synchronized methods, so the nested synchronized
	 * blocks re-enter a lock the thread already holds.
	 */
	protected static final Class selfClass = AppInfo.class; 
	/** Holds the single instance. 
	 * Initialized during class load, uses default values. 
	 * The instance is recreated, 
	 * when {@link #initialize(Context) initialize} 
	 * is called, context is not <b>null</b> and it is not yet initialized. */
	private static AppInfo instance = new AppInfo();
	
	/** <b>true</b>, if all class fields are initialized. */
	private boolean initialized = false;
	
	private final String packageName, publisher, 
		appLabel, versionName, versionKey, proPackageName, basePackageName, marketUrl;
	private final boolean marketInstalled, hasInternetPermission, hasNetworkStatePermission,
		hasWallpaperPermission;
	private final Edition edition;
	
	private AppInfo() {
		synchronized (selfClass) {
			packageName = "";
			publisher = "ExamplePublisher";
			marketInstalled = false;
			hasInternetPermission = false;
			hasNetworkStatePermission = false;
			hasWallpaperPermission = false;
			edition = Edition.FREE;
			appLabel = "";
			versionName = "";
			versionKey = "";
			proPackageName = "";
			basePackageName = "";
			marketUrl = "https://market.android.com/";
			initialized = false;
		}//syn
	}//constr
	
	/**
	 * Preferences and ContextHolder are set up first, so they stay initialized even when
	 * getPackageInfo then throws NameNotFoundException and this instance is discarded.
	 */
	private AppInfo(Context context) throws NameNotFoundException {
		synchronized (selfClass) {
			Preferences.initialize(context);
			ContextHolder.initialize(context);
			packageName = context.getPackageName();
			final PackageManager packageManager = context.getPackageManager();
			final ApplicationInfo applicationInfo = context.getApplicationInfo();
			final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			publisher = "ExamplePublisher";
			marketInstalled = isAndroidMarketInstalled(context);
			hasInternetPermission = hasPermission(context, "android.permission.INTERNET");
			hasNetworkStatePermission = hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
			hasWallpaperPermission = hasPermission(context, "android.permission.SET_WALLPAPER");
			edition = detectEdition(packageName);
			appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
			// Package info may carry a null versionName; it becomes an empty string.
			versionName = packageInfo.versionName != null ? packageInfo.versionName : "";
			// Dots become dashes, e.g. version "2.1.0" gives the key "2-1-0".
			versionKey = versionName.replace('.', '-');
			// For a FREE package "com.example.app" this is "com.example.app.pro". A PRO package
			// keeps its own name, and its base name drops the last four characters, e.g.
			// "com.example.app.pro" gives "com.example.app".
			proPackageName = buildPackageName(edition, packageName, ".pro");
			basePackageName = stripPackageSuffix(edition, packageName, ".pro");
			// With the market app present, links use the market URI scheme that app was found to
			// resolve; otherwise they use the web store address.
			marketUrl = marketInstalled ? "market://" : "https://market.android.com/";  
			initialized = true;
		}//syn
	}//constr
	
	/**
	 * Tests editions in declaration order (LITE, FREE, PRO) and returns the first whose name ends
	 * the package name, ignoring case. No dot is needed, so "com.example.applite" is LITE; no
	 * match gives FREE.
	 */
	private static Edition detectEdition(String packageName) {
		for(Edition e : Edition.values()) {
			if (packageName.toLowerCase(Locale.US).endsWith(e.toString().toLowerCase(Locale.US))) 
				return e;
		}//for
		return Edition.FREE;
	}//detectEdition
	
	private static String buildPackageName(Edition edition, String packageName, String suffix) {
		if (packageName == null || packageName.length() <= 0) return "";
		if (suffix == null || edition == Edition.PRO || suffix.length() <= 0) return packageName;
		return packageName + suffix;
	}//buildPackageName
	
	public synchronized static void initialize(Context context) {
		synchronized (selfClass) {
			if (context != null && !isInitialized()) {
				try {
					// If the constructor throws, instance keeps its uninitialized default, so a
					// later initialize call tries again.
					instance = new AppInfo(context);
					Log.e(tag + ".initialize", "# Initialized successfully. Device: " + 
							Build.MODEL);
				} catch (Throwable T) {
					Log.e(tag + ".initialize", T.getMessage(), T);
				}//try
			}//if
		}//syn
	}//initialize
	
	public synchronized static boolean isInitialized() {
		return instance != null && instance.initialized;
	}//isInitialized
	
	public synchronized static boolean hasPermission(Context context, String permission) {
		boolean hasPermission = false;
		try {
			// Compares the package manager's answer with PERMISSION_GRANTED; any throwable,
			// including one from a null context, is logged and yields false.
			hasPermission = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		} catch (Throwable T) {
			Log.e(tag + ".hasPermission", T.getMessage(), T);
		}//try
		return hasPermission;
	}//hasPermission
	
	/**
	 * Only for PRO, cuts suffix.length() characters off the end, e.g. four for ".pro"; other
	 * editions keep the name, and a null or empty name gives "".
	 */
	private static String stripPackageSuffix(Edition edition, String packageName, String suffix) {
		if (packageName == null || packageName.length() <= 0) return "";
		if (suffix == null || edition != Edition.PRO || suffix.length() <= 0) return packageName;
		return packageName.substring(0, packageName.length() - suffix.length());
	}//stripPackageSuffix
	
	/**
	 * False before initialize, since the default instance has no market, and for the PRO edition,
	 * whose proPackageName equals its own package name.
	 */
	public synchronized static boolean isProVersionAvailable() {
		return instance.marketInstalled && 
			instance.proPackageName != null && instance.proPackageName.length() > 0 && 
			!instance.proPackageName.equals(instance.packageName);
	}//isProVersionAvailable
	
	/**
	 * Lists the activities that resolve a market search URI and checks whether one belongs to the
	 * market app's package; a null context or any failure gives false.
	 */
	private static synchronized boolean isAndroidMarketInstalled(Context context) {
		synchronized(selfClass) {
			if (context == null) return false;
			boolean marketInstalled = false;
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search"));
				final List<ResolveInfo> packages = context.getPackageManager().queryIntentActivities(intent, 0);
				for (ResolveInfo p : packages) {
					if (p.activityInfo.packageName.equals("com.android.vending")) {
						marketInstalled = true;
						break;
					}//if
				}//for
			} catch (Throwable T) {
				Log.e(tag + ".isAndroidMarketInstalled", T.getMessage(), T);
				marketInstalled = false;
			}//try
			return marketInstalled;
		}//syn
	}//isAndroidMarketInstalled

	/**
	 * Appends the details query to marketUrl, using the pro name here and the base name in
	 * getDetailsUrl; before initialize the id part is empty.
	 */
	public synchronized static String getProDetailsUrl() {
		return instance.marketUrl + "details?id=" + instance.proPackageName;
	}//getProDetailsUrl
	
	public synchronized static String getDetailsUrl() {
		return instance.marketUrl + "details?id=" + instance.basePackageName;
	}//getDetailsUrl
	
	/**
	 * Without the market app, this method and getAppUrl point to a fixed page on another store
	 * site instead of marketUrl.
	 */
	public synchronized static String getDeveloperUrl() {
		return instance.marketInstalled ? 
				(instance.marketUrl + "search?q=pub:" + instance.publisher) : 
					("http://www.androidpit.com/en/android/developer/" + 
							"000000" + "/" + "ExamplePublisher");
	}//getDeveloperUrl
	
	public synchronized static String getAppUrl() {
		return instance.marketInstalled ? 
				(instance.marketUrl + "details?id=" + instance.packageName) : 
					("http://www.androidpit.com/en/android/market/apps/app/" + instance.packageName);
	}//getAppUrl
	
	public synchronized static boolean hasInternetPermission() {
		return instance.hasInternetPermission;
	}//hasInternetPermission
	
	public synchronized static boolean hasNetworkStatePermission() {
		return instance.hasNetworkStatePermission;
	}//hasNetworkStatePermission

	public synchronized static boolean hasWallpaperPermission() {
		return instance.hasWallpaperPermission;
	}//hasWallpaperPermission
	
	public synchronized static String getAppLabel() {
		return instance.appLabel != null ? instance.appLabel : "";
	}//getAppLabel

	public synchronized static Edition getEdition() {
		return instance.edition;
	}//getEdition
	
	public synchronized static String getVersionKey() {
		return instance.versionKey != null ? instance.versionKey : "";
	}//getVersionKey
	
}//class
