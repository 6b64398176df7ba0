/*
 * Captures the center part of an auction item layout and exposes those views as public fields: a
 * remaining-time row with a TicView, a double-price row and a single-price row, both with
 * FlipableViews. No data is bound: setHallAuction ignores its argument and executeBindings only
 * clears the flags, so any content in these views is set by code holding the fields. The
 * constructor and invalidateAll still mark the binding dirty, so hasPendingBindings reports true
 * until the next pass.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.ui.custom.FlipableView;
import com.solraDor.ui.custom.ticview.TicView;

public class HallLayoutItemCenterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FlipableView flipDoubleMyPrice;
    public final FlipableView flipSinglePrice;
    public final LinearLayout llDoublePrice;
    public final LinearLayout llResidueTime;
    public final LinearLayout llSinglePrice;
    public final TextView tvDoubleHighPrice;
    public final TextView tvSinglePrice;
    public final TicView ticResidueTime;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Every non-root view is reached by id into slots 1 to 8, so only the root gets its tag
        // cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_residue_time, 1);
        sViewsWithIds.put(R.id.tv_residue_time, 2);
        sViewsWithIds.put(R.id.ll_double_price, 3);
        sViewsWithIds.put(R.id.tv_double_high_price, 4);
        sViewsWithIds.put(R.id.tv_double_my_price, 5);
        sViewsWithIds.put(R.id.ll_single_price, 6);
        sViewsWithIds.put(R.id.tv_single_price_label, 7);
        sViewsWithIds.put(R.id.tv_single_price, 8);
    }

    public HallLayoutItemCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root plus the eight id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.flipDoubleMyPrice = (FlipableView) bindings[5];
        this.flipSinglePrice = (FlipableView) bindings[8];
        this.llDoublePrice = (LinearLayout) bindings[3];
        this.llResidueTime = (LinearLayout) bindings[1];
        this.llSinglePrice = (LinearLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDoubleHighPrice = (TextView) bindings[4];
        // Slot 7 is the view with id tv_single_price_label, so tvSinglePrice holds that label
        // view; the view with id tv_single_price, slot 8, is flipSinglePrice.
        this.tvSinglePrice = (TextView) bindings[7];
        // ticResidueTime holds the view with id tv_residue_time; likewise flipDoubleMyPrice above
        // holds tv_double_my_price.
        this.ticResidueTime = (TicView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static HallLayoutItemCenterBinding bind(View view, DataBindingComponent component) {
        if ("layout/hall_layout_item_center_0".equals(view.getTag())) {
            return new HallLayoutItemCenterBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Parent bindings still call this on each forwarding pass; the call changes no flags and
     * requests no rebind.
     */
    public void setHallAuction(HallAuctionEntity hallAuction) {
        // Nothing in this layout is bound to the entity
    }

    /**
     * Clearing the flags is all a pass does, and that is what lets hasPendingBindings return false
     * afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) return true;
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
