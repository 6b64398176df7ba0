/*
 * Binds one info list item layout by copying the content, creation time and title strings of an
 * InfoEntity into three text views. It also holds an image view, which nothing here writes.
 * setInfo() or invalidateAll() marks the binding dirty under the object lock and requests a
 * rebind. The data binding library later calls executeBindings(), which takes and clears the flags
 * and pushes the values.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.home.entity.InfoEntity;

public class InfoItemBinding extends ViewDataBinding{

    private static final IncludedLayouts includes = null;

    /**
     * Views that have an id but no binding expression are found by id. iv_pic lands in slot 4 of
     * the bindings array, so the constructor casts bindings[4] to the image view and leaves its
     * tag alone.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_pic, 4);
    }
    // views
    public final ImageView picImage;
    public final LinearLayout rootLayout;
    public final TextView contentText;
    public final TextView createTimeText;
    public final TextView titleText;
    // variables
    private InfoEntity info;

    /**
     * Starts with every bit set, but the invalidateAll() call in the constructor replaces it with
     * 0x2 before any pass runs.
     */
    private long dirtyFlags = -1;

    public InfoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings() walks the root view and fills a 5-slot array: slot 0 is the root layout,
        // slots 1 to 3 are the bound text views and slot 4 is iv_pic. Each cast below must match
        // the view type in its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.picImage = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Views found through their binding tags have those tags cleared once they are mapped. The
        // image view is found by id, so it keeps its tag.
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.createTimeText = (TextView) bindings[1];
        this.createTimeText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        // Runs last, after every field above is assigned, so the first pass fills all views even
        // if setInfo() is never called.
        invalidateAll();
    }






    public static InfoItemBinding bind(View view, DataBindingComponent bindingComponent) {

        // Only a root whose tag matches this layout's tag string is accepted. Any other tag,
        // including null, throws before any view is mapped.
        if (!"layout/info_layout_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InfoItemBinding(bindingComponent, view);
    }



    public static InfoItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }





    /**
     * Example right after construction: dirtyFlags is 0x2, this setter ORs in 0x1 to give 0x3, and
     * the next executeBindings() sees 0x3 & 0x3 != 0 and rewrites all three texts. A null argument
     * is accepted and gives the views null on that pass.
     */
    public void setInfo(InfoEntity Info) {
        this.info = Info;
        synchronized(this) {
            // Bit 0x1 marks info as changed. Bit 0x2 is the full-refresh bit that invalidateAll()
            // sets, and executeBindings() acts when either bit is set.
            dirtyFlags |= 0x1;
        }
        // property id of the info variable
        notifyPropertyChanged(4);
        super.requestRebind();
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A setter that runs after the copy
        // therefore leaves its bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String infoMessageInfoCreateTime = null;
        java.lang.String infoMessageInfoTitle = null;
        java.lang.String infoMessageInfoContent = null;
        com.solraDor.module.home.entity.InfoEntity info = this.info;

        // With a null info the three locals stay null and are still passed to the views, so no
        // earlier item's text remains.
        if ((dirtyFlags & 0x3L) != 0) {

                if (info != null) {
                    // read info.messageInfoCreateTime
                    infoMessageInfoCreateTime = info.getMessageInfoCreateTime();
                    // read info.messageInfoTitle
                    infoMessageInfoTitle = info.getMessageInfoTitle();
                    // read info.messageInfoContent
                    infoMessageInfoContent = info.getMessageInfoContent();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, infoMessageInfoContent);
            TextViewBindingAdapter.setText(this.createTimeText, infoMessageInfoCreateTime);
            TextViewBindingAdapter.setText(this.titleText, infoMessageInfoTitle);
        }
    }

    /**
     * True from any setInfo() or invalidateAll() call until the next executeBindings() clears the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is replaced. 0x2 on its own
                // still passes the 0x3 test in executeBindings().
                dirtyFlags = 0x2;
        }
        requestRebind();
    }





    public InfoEntity getInfo() {
        return info;
    }

}
