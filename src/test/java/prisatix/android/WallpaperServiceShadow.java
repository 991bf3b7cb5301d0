/*
 * Intercepts WallpaperManager.setBitmap and keeps the bitmap in a static volatile field, so a test
 * polling on another thread sees it once it is set.
 */
package prisatix.android;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: the wallpaper service. Robolectric's own wallpaper shadow needs classes that
 * the SDK 35 jar lacks, so this one keeps the bitmap that is set.
 */
@Implements(value = WallpaperManager.class, isInAndroidSdk = false)
public class WallpaperServiceShadow {

    public static volatile Bitmap wallpaper = null;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }
}
