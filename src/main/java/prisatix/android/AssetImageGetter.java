/*
 * Supplies Html with images taken from app assets: each requested path is opened as an asset
 * Drawable, then AndroidUtils.setDrawableBounds fits its width to maxWidth while keeping its
 * aspect ratio.
 */
package prisatix.android;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.Html;

/*package*/ class AssetImageGetter implements Html.ImageGetter {
    private final AssetManager assets;
    private final int maxWidth;
    private final int maxHeight;
    
    /*package*/ AssetImageGetter(AssetManager assets, int maxWidth, int maxHeight) {
    	this.assets = assets;
    	this.maxWidth = maxWidth;
    	this.maxHeight = maxHeight;
    }

	@Override
	public Drawable getDrawable(String path) {
		Drawable d = AndroidUtils.loadDrawable(this.assets, path);
		AndroidUtils.setDrawableBounds(d, maxWidth, maxHeight);
		return d;
	}
}
