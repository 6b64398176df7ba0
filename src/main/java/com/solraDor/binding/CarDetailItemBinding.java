/*
 * Binds a car detail row whose FrameLayout root holds a top LinearLayout with three included
 * layouts and a bottom LinearLayout with a control button. setSingleCarItem records the item under
 * the lock and requests a rebind. The next pass hands the item to the car-detail top child and to
 * both hall children. hasPendingBindings reports work while this binding or any child has dirty
 * flags. invalidateAll resets this binding and then each child before asking for a rebind, and
 * bind() accepts only a root tagged with this layout's tag.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;

/**
 * Holds three included child bindings. It forwards one SingleCarItemEntityHall to all of them and
 * drives them from its own executeBindings().
 */
public class CarDetailItemBinding extends ViewDataBinding {

    /**
     * Sized to the seven binding slots passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    public final CarDetailItemTopBinding carDetailItemTop;
    public final LinearLayout bottomLayout;
    public final TextView controlButton;
    public final HallLayoutItemCenterBinding hallLayoutItemCenter;
    public final HallLayoutItemTopBinding hallLayoutItemTop;
    public final LinearLayout topLayout;
    private SingleCarItemEntityHall singleCarItem;
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    static {
        // The includes sit inside the view in slot 1, the top layout. Their bindings land in slots
        // 3, 4 and 5, in the same order as the layout names and resource ids.
        sIncludes.setIncludes(1,
                new String[]{"car_detail_item_top", "hall_layout_item_top", "hall_layout_item_center"},
                new int[]{3, 4, 5},
                new int[]{R.layout.car_detail_item_top, R.layout.hall_layout_item_top, R.layout.hall_layout_item_center});
        sViewsWithIds = new SparseIntArray();
        // The control button is found by its id into slot 6, so the constructor leaves its tag
        // alone, unlike the tagged layouts.
        sViewsWithIds.put(R.id.tv_control_button, 6);
    }

    public CarDetailItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Slots 3 to 5 hold child binding objects rather than views, so they are cast to their
        // binding types and get no setTag(null).
        this.carDetailItemTop = (CarDetailItemTopBinding) bindings[3];
        this.bottomLayout = (LinearLayout) bindings[2];
        this.bottomLayout.setTag(null);
        this.controlButton = (TextView) bindings[6];
        this.hallLayoutItemCenter = (HallLayoutItemCenterBinding) bindings[5];
        this.hallLayoutItemTop = (HallLayoutItemTopBinding) bindings[4];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topLayout = (LinearLayout) bindings[1];
        this.topLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static CarDetailItemBinding bind(View view, DataBindingComponent component) {
        if ("layout/car_detail_item_0".equals(view.getTag())) {
            return new CarDetailItemBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * A null item is stored and forwarded as is to all three children on the next pass.
     */
    public void setSingleCarItem(SingleCarItemEntityHall singleCarItem) {
        this.singleCarItem = singleCarItem;
        synchronized (this) {
            // Bit 8 marks the item as changed and invalidateAll sets bit 16. executeBindings()
            // forwards the item when either is set (mask 24).
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SingleCarItemEntityHall singleCarItem = this.singleCarItem;
        // When neither bit is set the child setters are skipped and the children keep the item
        // they already hold.
        if ((dirtyFlags & 24) != 0) {
            this.carDetailItemTop.setSingleCarItem(singleCarItem);
            this.hallLayoutItemCenter.setHallAuction(singleCarItem);
            this.hallLayoutItemTop.setHallAuction(singleCarItem);
        }
        // These calls run on every pass, whatever the flags, so children dirtied on their own are
        // flushed in the parent's pass, after any new item has been set on them above.
        this.carDetailItemTop.executePendingBindings();
        this.hallLayoutItemTop.executePendingBindings();
        this.hallLayoutItemCenter.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is also pending while any child's hasPendingBindings() reports dirty flags.
        if (this.carDetailItemTop.hasPendingBindings()) {
            return true;
        }
        if (this.hallLayoutItemTop.hasPendingBindings()) {
            return true;
        }
        if (this.hallLayoutItemCenter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops a pending bit 8, but bit 16 alone still passes the mask 24 test, so
            // the item is forwarded anyway.
            this.mDirtyFlags = 16;
        }
        // Each child is reset too, so the next pass rewrites every view in the whole tree, not
        // just the forwarding step.
        this.carDetailItemTop.invalidateAll();
        this.hallLayoutItemTop.invalidateAll();
        this.hallLayoutItemCenter.invalidateAll();
        requestRebind();
    }

}
