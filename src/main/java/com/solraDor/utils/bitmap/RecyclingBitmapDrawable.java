/*
 * Bitmap drawable that counts how many views are showing it. It recycles its bitmap once it is
 * neither shown nor referenced by a cache, but only if it has been shown at least once.
 */
package com.solraDor.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int cacheRefCount;
    private int displayCount;
    
    private boolean wasDisplayed;

    /**
     * 标记图片是否正在显示
     */
    public void setDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                wasDisplayed = true;
            } else {
                displayCount--;
            }
        }
        // This call is made outside the synchronized block, and recycleIfUnused takes the same
        // lock itself. For example, if displayCount is 1, setDisplayed(false) drops it to 0; with
        // no cache references left, the bitmap is then recycled.
        recycleIfUnused();
    }
    
    /**
     * 自动回收没有显示需要的内存，需要同时满足
     * 1. 缓存引用数和显示数都 <= 0
     * 2. 曾经显示在View上
     * 3. 位图存在且未被回收
     */
    private synchronized void recycleIfUnused() {
        if (cacheRefCount <= 0 && displayCount <= 0 && wasDisplayed && hasValidBitmap()) {
            getBitmap().recycle();
        }
    }
    
    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
