/*
 * Writes the bid date of a SingleCarItemEntityHall into one TextView under a RelativeLayout root;
 * tvStatus is reached by id and is only exposed, never written here. setSingleCarItem records the
 * item and requests a rebind. executeBindings takes the flags under the lock and writes the date
 * when bit 1 or bit 2 is set.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;

public class CarDetailItemTopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView tvBidDate;
    public final TextView tvStatus;
    private final RelativeLayout rootLayout;
    private SingleCarItemEntityHall singleCarItem;
    private long mDirtyFlags = -1L;

    static {
        // tv_status goes to slot 2 by id, so the constructor does not clear its tag.
        sViewsWithIds.put(R.id.tv_status, 2);
    }

    public CarDetailItemTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the tagged date view and 2 the status view.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBidDate = (TextView) bindings[1];
        this.tvBidDate.setTag(null);
        this.tvStatus = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A root with any other tag, including none, throws a RuntimeException.
     */
    public static CarDetailItemTopBinding bind(View view, DataBindingComponent component) {
        if ("layout/car_detail_item_top_0".equals(view.getTag())) {
            return new CarDetailItemTopBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void setSingleCarItem(SingleCarItemEntityHall singleCarItem) {
        this.singleCarItem = singleCarItem;
        synchronized (this) {
            // Bit 1 marks the item as changed and invalidateAll sets bit 2. executeBindings() acts
            // on either (mask 3).
            this.mDirtyFlags |= 1;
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
        String singleCarItemBidDate = null;
        // With a null item the date stays null, and that null is what gets written to tvBidDate.
        if ((dirtyFlags & 3) != 0 && singleCarItem != null) {
            singleCarItemBidDate = singleCarItem.getBidDate();
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBidDate, singleCarItemBidDate);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) return true;
            return false;
        }
    }

    /**
     * Assigning 2 drops a pending bit 1, but mask 3 covers both, so the date is still written on
     * the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
