package com.solraDor.utils.bitmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports show and hide to RecyclingBitmapDrawable, so its bitmap can be
 * recycled once no view or cache holds it.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tells the drawable, or each layer of a LayerDrawable, whether it is displayed.
     * @param drawable Drawable can be null
     */
    private static void updateDrawableDisplay(Drawable drawable, boolean isDisplayed) {
        if (drawable instanceof RecyclingBitmapDrawable) {
            // The drawable is a reference counted RecyclingBitmapDrawable, so
            // call setDisplayed() on it
            ((RecyclingBitmapDrawable) drawable).setDisplayed(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // The drawable is a LayerDrawable, we need to recursively check
            // each layer
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Nested LayerDrawables are reached through recursion. Null layers fall through both
            // instanceof checks and are ignored.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                updateDrawableDisplay(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
        // Otherwise the drawable does not need to be recycled
        // So do nothing here
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        this.setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
    	// The new drawable is counted before the old one is released. Setting the same drawable
    	// again therefore never drops its count to zero in between.
    	final Drawable previousDrawable = this.getDrawable();
        // Keep hold of previous Drawable
        super.setImageDrawable(drawable);

        // Notify new Drawable that it is being displayed
        updateDrawableDisplay(drawable, true);

        // Notify old Drawable so it is no longer being displayed
        updateDrawableDisplay(previousDrawable, false);
    }

}
