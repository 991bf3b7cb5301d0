/*
 * Cuts each name in the asset listing at its first slash and merges repeats into one entry,
 * keeping first-seen order, so the app sees only a folder's own entries, as on a device.
 */
package prisatix.android;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's part: Robolectric's AssetManager.list names every file below the folder with its
 * sub-path ("000040_Birds/000010_Blue_tit.txt"), where Android names only the folder's own
 * entries ("000040_Birds"). This lists as Android does.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class AssetListingShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] listed = ShadowArscAssetManager14.nativeList(ptr, path);
        // A null listing from the host passes through unchanged.
        if (listed == null) {
            return null;
        }
        LinkedHashSet<String> entries = new LinkedHashSet<String>();
        for (String name : listed) {
            // For example, "000040_Birds/000010_Blue_tit.txt" becomes "000040_Birds", and a name
            // without a slash stays whole.
            entries.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
        }
        return entries.toArray(new String[0]);
    }
}
