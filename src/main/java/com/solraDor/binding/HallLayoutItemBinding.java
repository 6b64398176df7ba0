/*
 * Binds one auction hall list item: a FrameLayout root holding a RelativeLayout with the top,
 * center and bottom included layouts, plus an interest ImageView. setHallAuction stores the entity
 * and requests a rebind. The next executeBindings passes the entity to all three children and then
 * flushes each child's pending work in the same pass. invalidateAll resets this binding and every
 * child, and hasPendingBindings checks this binding first and then each child in turn. bind()
 * accepts only a root carrying this layout's tag.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solraDor.R;
import com.solraDor.module.hall.entity.HallAuctionEntity;

public class HallLayoutItemBinding extends ViewDataBinding {

    /**
     * Six entries, to match the six binding slots given to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds;
    public final HallLayoutItemBottomBinding hallLayoutItemBottom;
    public final HallLayoutItemCenterBinding hallLayoutItemCenter;
    public final HallLayoutItemTopBinding hallLayoutItemTop;
    public final ImageView ivInterest;
    public final RelativeLayout itemLayout;
    private HallAuctionEntity hallAuction;
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    static {
        // The three includes sit inside slot 1, the item layout, and their bindings fill slots 2,
        // 3 and 4 in the listed order.
        sIncludes.setIncludes(1,
                new String[]{"hall_layout_item_top", "hall_layout_item_center", "hall_layout_item_bottom"},
                new int[]{2, 3, 4},
                new int[]{R.layout.hall_layout_item_top, R.layout.hall_layout_item_center,
                        R.layout.hall_layout_item_bottom});
        sViewsWithIds = new SparseIntArray();
        // The interest icon is looked up by id into slot 5, so its tag is left untouched.
        sViewsWithIds.put(R.id.iv_interest, 5);
    }

    public HallLayoutItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Child slots hold binding objects, which are cast to their types and keep their own tags.
        this.hallLayoutItemBottom = (HallLayoutItemBottomBinding) bindings[4];
        this.hallLayoutItemCenter = (HallLayoutItemCenterBinding) bindings[3];
        this.hallLayoutItemTop = (HallLayoutItemTopBinding) bindings[2];
        this.ivInterest = (ImageView) bindings[5];
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HallLayoutItemBinding bind(View view, DataBindingComponent component) {
        if ("layout/hall_layout_item_0".equals(view.getTag())) {
            return new HallLayoutItemBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * A null entity is stored and forwarded to all three children on the next pass.
     */
    public void setHallAuction(HallAuctionEntity hallAuction) {
        this.hallAuction = hallAuction;
        synchronized (this) {
            // Bit 8 marks the entity as changed and invalidateAll sets bit 16. executeBindings()
            // forwards the entity on either (mask 24).
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        HallAuctionEntity hallAuction = this.hallAuction;
        // Either bit 8 from the setter or bit 16 from invalidateAll triggers forwarding, and the
        // child setters run in bottom, center, top order.
        if ((dirtyFlags & 24) != 0) {
            this.hallLayoutItemBottom.setHallAuction(hallAuction);
            this.hallLayoutItemCenter.setHallAuction(hallAuction);
            this.hallLayoutItemTop.setHallAuction(hallAuction);
        }
        // Flushing runs on every pass in top, center, bottom order, so each child draws the entity
        // set just above even if its own rebind has not run yet.
        this.hallLayoutItemTop.executePendingBindings();
        this.hallLayoutItemCenter.executePendingBindings();
        this.hallLayoutItemBottom.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.hallLayoutItemTop.hasPendingBindings()) {
            return true;
        }
        if (this.hallLayoutItemCenter.hasPendingBindings()) {
            return true;
        }
        if (this.hallLayoutItemBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Flag 16 replaces any pending bit 8 and still matches mask 24. The children are reset before
     * the rebind request, so the whole tree is rewritten.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        this.hallLayoutItemTop.invalidateAll();
        this.hallLayoutItemCenter.invalidateAll();
        this.hallLayoutItemBottom.invalidateAll();
        requestRebind();
    }

}
