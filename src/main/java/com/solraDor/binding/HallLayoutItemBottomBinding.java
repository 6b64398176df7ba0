/*
 * Shows three offer texts of a HallAuctionEntity, the max, mid and min strings, in three
 * DrawableTextViews inside a LinearLayout root, writing an empty string for each one that is null.
 * The add-price layout and the offer-price view are reached by id and are only exposed here.
 * setHallAuction flags the entity and requests a rebind. executeBindings takes and clears the
 * flags under the lock and rewrites all three offer views whenever bit 1 or 2 is set.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solraDor.R;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.ui.custom.DrawableTextView;

public class HallLayoutItemBottomBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two views listed in the static block are found by id; the other views come from
     * their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout llAddPrice;
    public final DrawableTextView tvOfferMax;
    public final DrawableTextView tvOfferMid;
    public final DrawableTextView tvOfferMin;
    public final DrawableTextView tvOfferPrice;
    public final LinearLayout rootLayout;
    private HallAuctionEntity hallAuction;
    private long mDirtyFlags = -1L;

    static {
        // Slots 4 and 5 are id-only views, so the constructor does not clear their tags.
        sViewsWithIds.put(R.id.ll_add_price, 4);
        sViewsWithIds.put(R.id.tvOfferPrice, 5);
    }

    public HallLayoutItemBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 is the root, 1 to 3 are the min, mid and max views, and 4 and 5 are the
        // id-only views.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.llAddPrice = (LinearLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvOfferMax = (DrawableTextView) bindings[3];
        this.tvOfferMax.setTag(null);
        this.tvOfferMid = (DrawableTextView) bindings[2];
        this.tvOfferMid.setTag(null);
        this.tvOfferMin = (DrawableTextView) bindings[1];
        this.tvOfferMin.setTag(null);
        this.tvOfferPrice = (DrawableTextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any other tag, null included, ends in a RuntimeException.
     */
    public static HallLayoutItemBottomBinding bind(View view, DataBindingComponent component) {
        if ("layout/hall_layout_item_bottom_0".equals(view.getTag())) {
            return new HallLayoutItemBottomBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * A null entity makes all three offer views show an empty string on the next pass.
     */
    public void setHallAuction(HallAuctionEntity hallAuction) {
        this.hallAuction = hallAuction;
        synchronized (this) {
            // Bit 1 marks the entity as changed and invalidateAll sets bit 2. executeBindings()
            // acts on either (mask 3).
            this.mDirtyFlags |= 1;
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
        boolean offerMaxStringOfferMaxStringNull = false;
        boolean offerMidStringOfferMidStringNull = false;
        boolean offerMinStringOfferMinStringNull = false;
        String offerMaxString = null;
        String offerMidString = null;
        String offerMinString = null;
        String offerMaxText = null;
        String offerMidText = null;
        String offerMinText = null;
        // Values are only read when bit 1 from the setter or bit 2 from invalidateAll is set; with
        // a null entity the three strings stay null.
        if ((dirtyFlags & 3) != 0) {
            if (hallAuction != null) {
                offerMaxString = hallAuction.getOfferMaxString();
                offerMidString = hallAuction.getOfferMidString();
                offerMinString = hallAuction.getOfferMinString();
            }
            // Each flag records whether its string is null, and below it picks between that string
            // and "".
            offerMaxStringOfferMaxStringNull = (offerMaxString == null);
            offerMidStringOfferMidStringNull = (offerMidString == null);
            offerMinStringOfferMinStringNull = (offerMinString == null);
            if ((dirtyFlags & 3) != 0) {
                if (offerMaxStringOfferMaxStringNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (offerMidStringOfferMidStringNull) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (offerMinStringOfferMinStringNull) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // For example, getOfferMaxString() returning "5000" puts "5000" in tvOfferMax, while a
            // null there, or a null entity, puts "" instead, so the view gets an empty string
            // rather than null.
            offerMaxText = (offerMaxStringOfferMaxStringNull ? "" : offerMaxString);
            offerMidText = (offerMidStringOfferMidStringNull ? "" : offerMidString);
            offerMinText = (offerMinStringOfferMinStringNull ? "" : offerMinString);
        }
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOfferMax, offerMaxText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOfferMid, offerMidText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOfferMin, offerMinText);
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
     * Assigning 2 drops a pending bit 1, but mask 3 covers both, so the next pass still rewrites
     * the offer views.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
