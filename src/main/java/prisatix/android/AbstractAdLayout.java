/*
 * Keeps one banner view, one vertical adsLayout that holds it and one interstitial in static
 * fields, so every instance shares them. The constructor reads remote settings and creates
 * whichever of these are still null. The overridden a methods react to loads: a received
 * interstitial leads to scheduleInterstitial, and a failed load starts a DelayedPost thread, at
 * most 60 times in all. The layout is shown by only one instance, adsLayoutHost. relayout hands it
 * to the caller and clears adsLayoutAdded, and onDraw then inserts it. Shared state is changed
 * inside blocks synchronized on CLASS_TAG.
 */
package prisatix.android;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.ads.a;
import com.google.ads.b;
import com.google.ads.c;
import com.google.ads.d;
import com.google.ads.f;
import com.google.ads.g;
import com.google.ads.h;

import java.util.Date;
import java.util.HashSet;

public abstract class AbstractAdLayout extends BaseLayout implements b {

   private static final String TAG = AbstractAdLayout.class.getSimpleName();

   /**
    * Captured once, when the class initializes, so scheduleInterstitial counts the delay from the
    * first use of the class, not from each instance.
    */
   private static final long createdAtMillis = new Date().getTime();

   private static final AdProvider adType = AdProvider.NONE;

   static final String impressionsKey = TAG + ".AdMobInterstitialImpressions";

   private static final String publisherIdKey = TAG + ".AdMobPublisherId";
   private static final String interstitialPublisherIdKey = TAG + ".AdMobInterstitialPublisherId";

   private static AbstractAdLayout adsLayoutHost = null;

   private static LinearLayout adsLayout = null;
   private static g adView = null;
   /**
    * Starts as NONE, so updateAdsLayout adds nothing until loadAdMobAdView switches it to ADMOB.
    */
   private static AdProvider currentAdType = adType;
   /**
    * Read from Preferences at class initialization; setAdMobPublisherId replaces it, and only
    * constructors that run later use the new value.
    */
   private static String publisherId = Preferences.getString(publisherIdKey, null);
   private static String interstitialPublisherId = Preferences.getString(interstitialPublisherIdKey, null);

   /**
    * One object is shared by the banner and interstitial loads; the constructor passes it the test
    * device set on each construction while that setting is on.
    */
   static c adRequest = createAdRequest(false);
   static h interstitialAd = null;
   /**
    * While true, a received interstitial is not scheduled again.
    */
   static boolean interstitialShown = false;
   /**
    * Static, so the retry cap counts failures of every instance and ad kind together; this class
    * never resets it.
    */
   private static int adLoadRetries = 0;

   /**
    * Per instance: whether onDraw has put adsLayout into this instance's content since the last
    * relayout.
    */
   private boolean adsLayoutAdded = false;

   private final boolean showInterstitialAds;
   private final long interstitialDelayMillis;
   private final boolean useTestDevices;

   public AbstractAdLayout(final LicensedActivity activity) {

      this(activity, null);
   }

   public AbstractAdLayout(final LicensedActivity activity, final Bundle bundle) {

      super(activity);

      synchronized (CLASS_TAG) {

         showInterstitialAds = RemoteSettings.getBoolean("shall_show_admb_interstitial_ads", false);

         // Seconds become milliseconds, e.g. the default 300 gives 300000.
         interstitialDelayMillis =
            RemoteSettings.getInt("admb_interstitial_delay_seconds", 300) * 1000;

         useTestDevices = RemoteSettings.getBoolean("use_admb_test_devices", false);

         // With a null activity only the settings are read and no view or ad is created.
         if (activity != null) {
            if (useTestDevices && adRequest != null) {
               adRequest.a(getTestDevices());
            }
            if (isValidPublisherId(publisherId)) {
               try {
                  loadAdMobAdView(activity);
                  // The PRO edition never gets a layout, and loadAdMobAdView also skips PRO, so
                  // nothing ad-related is shown there.
                  if (adsLayout == null && AppInfo.getEdition() != Edition.PRO) {
                     adsLayout = new LinearLayout(activity);
                     adsLayout.setOrientation(LinearLayout.VERTICAL);
                     adsLayout.setGravity(Gravity.CENTER);
                     adsLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                  }
                  // Runs even when adsLayout already existed, so a banner created by this call is
                  // added to the shared layout.
                  updateAdsLayout();
               } catch (final Throwable throwable) {
                  // Dropping the layout makes every method that checks adsLayout for null skip
                  // layout work; adView stays as it was.
                  adsLayout = null;
                  Log.e(TAG + ".AbstractAdLayout - s_linearLayoutAds",
                     throwable.getMessage(), throwable);
               }
            }

            if (isValidPublisherId(interstitialPublisherId)) {
               try {
                  // Created only once; later instances reuse it, and load results keep going to
                  // the instance that created it.
                  if (showInterstitialAds && interstitialAd == null) {
                     interstitialAd = new h(activity, interstitialPublisherId);
                     interstitialAd.a(this);
                     interstitialAd.a(adRequest);
                  }
               } catch (final Throwable throwable) {
                  interstitialAd = null;
                  Log.e(TAG + ".AbstractAdLayout - s_adMobInterstitialAd",
                     throwable.getMessage(), throwable);
               }
            }
         }
      }
   }

   /** Rebuilds the ads layout with the view of the current ad provider. */
   public static synchronized void updateAdsLayout() {
      if (adsLayout != null) {
         adsLayout.removeAllViews();
         // Only ADMOB puts a child in the layout; NONE leaves it empty.
         switch (currentAdType) {
            case ADMOB:
               if (adView != null) {
                  adsLayout.addView(adView);
               }
               break;
            case NONE:
            default:
               break;
         }
         // Forces a new measure pass and redraw so the parent picks up the changed children.
         adsLayout.forceLayout();
         adsLayout.invalidate();
         adsLayout.requestLayout();
      }
   }

   /** Creates the AdMob banner view and starts loading an ad. */
   private synchronized void loadAdMobAdView(final Activity activity) {

      synchronized (CLASS_TAG) {
         try {
            // All conditions must hold; once adView exists, further calls do nothing.
            if (adView == null && activity != null && AppInfo.getEdition() != Edition.PRO
               && adRequest != null && isValidPublisherId(publisherId)) {

               // Set before the view exists so updateAdsLayout adds it once created.
               currentAdType = AdProvider.ADMOB;

               adView = new g(activity, f.a, publisherId);

               adView.setLayoutParams(new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
               adView.setPadding(0, 0, 0, 0);
               adView.setAdListener(this);

               // Load results are reported through the a callbacks of this instance, registered as
               // listener just above.
               adView.a(adRequest);

               Log.e(TAG + ".initializeAdMobAds", "# AdView: loadAd started");
            }
         } catch (final Throwable throwable) {
            Log.e(TAG + ".initializeAdMobAdView", throwable.getMessage(), throwable);
         }
      }
   }

   /**
    * True only for exactly 15 hexadecimal digits, in either case: a 15-digit hex string passes, a
    * 16-digit one or one containing 'g' fails, and null or empty gives false.
    */
   public static boolean isValidPublisherId(final String id) {

      boolean valid = false;

      if (id != null) {
         final int length = id.length();
         if (length == 15) {
            valid = true;
            for (int i = 0; i < length; ++i) {
               final char ch = id.charAt(i);
               if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f') && (ch < 'A' || ch > 'F')) {
                  valid = false;
                  break;
               }
            }
         }
      }

      return valid;
   }

   private static c createAdRequest(final boolean testMode) {

      return new c();
   }

   private static HashSet getTestDevices() {
      HashSet result = null;
      try {
         result = new HashSet();
         result.add(c.a);
         result.add("F55F07F6F3F879F7832F00D61CB091C7");
         result.add("62E8A89019D8FF7C5B27310BEA2DFFC4");
         result.add("B6057A348333C9B945718379DBADAE39");
      } catch (final Throwable ignore) {
      }
      return result;
   }

   /**
    * Takes the shared layout off this instance, both as a direct child and as content; relayout
    * calls it on the previous host too.
    */
   private synchronized void detachAdsLayout() {
      removeView(adsLayout);
      removeContent(adsLayout);
   }

   public static synchronized void setAdMobInterstitialPublisherId(final String id) {

      // An invalid id is ignored without notice, and the stored value stays unchanged.
      if (id != null && isValidPublisherId(id)) {
         interstitialPublisherId = id;
         Preferences.setString(interstitialPublisherIdKey, interstitialPublisherId);
      }
   }

   public static synchronized void setAdMobPublisherId(final String id) {

      if (id != null && isValidPublisherId(id)) {
         publisherId = id;
         Preferences.setString(publisherIdKey, publisherId);
      }
   }

   /**
    * Call to make the ad layout either visible or invisible.
    *
    * @param visible either makes the ads visible ({@code true}) or invisible ({@code false})
    */
   public static synchronized void setAdVisibility(final boolean visible) {
      if (adsLayout != null) {
         // GONE rather than INVISIBLE, so the hidden layout takes no space.
         adsLayout.setVisibility(visible ? LinearLayout.VISIBLE : LinearLayout.GONE);
         adsLayout.forceLayout();
         adsLayout.invalidate();
         adsLayout.requestLayout();
      }
   }

   /** Ad listener callback for a received ad. */
   @Override
   public synchronized void a(final a ad) {

      if (ad == null) {
         Log.e(TAG + ".onReceiveAd", "# ad == null");
      } else {
         // The class name string, such as "class x.InterstitialAd", is matched by suffix below.
         final String adClassName = ad.getClass().toString();

         synchronized (CLASS_TAG) {

            // Schedules only when the received ad is the shared interstitial, it has not been
            // shown yet and its class name ends with InterstitialAd.
            if (ad == interstitialAd && !interstitialShown
               && adClassName.endsWith("InterstitialAd")) {

               Log.e(TAG + ".onReceiveAd", "# Received InterstitialAd.");

               scheduleInterstitial();
            } else if (adClassName.endsWith("AdView")) {
               Log.e(TAG + ".onReceiveAd", "# Received AdView ad.");
            }
         }
      }
   }

   /** Ad listener callback for a failed ad request; retries a limited number of times. */
   @Override
   public synchronized void a(final a ad, final d error) {

      final String adClassName = ad.getClass().toString();

      Log.e(TAG + ".onFailedToReceiveAd", "# " + adClassName + ": " + error);

      synchronized (CLASS_TAG) {

         // Once 60 failures have been counted, later failures are only logged.
         if (adLoadRetries < 60) {
            Log.e(TAG + ".onFailedToReceiveAd", "  Trying to load ad again.");
            new Thread(new DelayedPost(this, ad)).start();
            ++adLoadRetries;
         }
      }
   }

   @Override
   public synchronized void relayout() {
      synchronized (CLASS_TAG) {
         super.relayout();
         // Moves the layout to this instance: detaches it here and from the old host, makes this
         // the host, and clears adsLayoutAdded so onDraw inserts it again.
         if (adsLayout != null && adView != null) {
            detachAdsLayout();
            if (adsLayoutHost != null) {
               adsLayoutHost.detachAdsLayout();
            }
            adsLayoutHost = this;
            reset();
            adsLayoutAdded = false;
         }
      }
   }

   @Override
   public void b(final a ad) {
   }

   @Override
   protected synchronized void reset() {
      super.reset();
      // Redraws the host, the shared layout, the banner and this view, in that order.
      AndroidUtils.forceRedraw(adsLayoutHost);
      AndroidUtils.forceRedraw(adsLayout);
      AndroidUtils.forceRedraw(adView);
      AndroidUtils.forceRedraw(this);
   }

   @Override
   public void c(final a ad) {
   }

   public synchronized void scheduleInterstitial() {
      synchronized (CLASS_TAG) {
         // Requires a valid interstitial id that differs, ignoring case, from the banner id, plus
         // an existing interstitial for which a() returns true.
         if (isValidPublisherId(interstitialPublisherId)
            && interstitialPublisherId.equalsIgnoreCase(publisherId) == false
            && interstitialAd != null && interstitialAd.a()) {
            // Remaining wait: for example, a 300000 ms delay with 120000 ms since class init gives
            // 180000; once the delay has passed the value is zero or negative.
            final long delayMillis =
               interstitialDelayMillis - (new Date().getTime() - createdAtMillis);
            new Thread(new DelayedTask(this, delayMillis)).start();
         }
      }
   }

   @Override
   public void d(final a ad) {
   }

   @Override
   protected synchronized void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      synchronized (CLASS_TAG) {
         // Only the host inserts the layout, and only once per relayout.
         if (active && adsLayoutHost == this && adView != null && adsLayout != null
            && adsLayoutAdded == false) {
            try {
               // Waits until the content is measured at least as wide as the smaller of width and
               // height; e.g. with 480 by 800, the content must be 480 wide or more.
               if (contentContainer.getMeasuredWidth() >= Math.min(width, height)) {
                  detachAdsLayout();
                  addContent(adsLayout);
                  adsLayoutAdded = true;
               }
               // Requests more draw passes, so the width check runs again until the insertion
               // succeeds.
               invalidate();
               postInvalidate();
            } catch (final Throwable throwable) {
               Log.e(TAG + ".onDraw", throwable.getMessage(), throwable);
            }
         }
         // Set after the check, so on this instance's first draw the insertion runs only if active
         // was already true.
         active = true;
         // Keeps frames coming while a banner exists but is not yet in the content.
         if (adView != null && !adsLayoutAdded) {
            invalidate();
            postInvalidate();
         }
      }
   }
}
