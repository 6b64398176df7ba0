/*
 * Displays the six integer amounts of one DealInfoEntity as decimal strings in six TextViews under
 * a LinearLayout root. setDealInfo stores the entity, sets a dirty bit and asks for a rebind. The
 * framework later calls executeBindings, which takes and clears the flags under the object lock,
 * reads all six getters and writes all six views in one pass. The constructor ends with
 * invalidateAll, so the views are filled once even if no entity is ever set. Instances come
 * through bind(), which accepts only a root carrying this layout's tag.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.module.car.entity.DealInfoEntity;

public class CarDetailAmountPayableBinding extends ViewDataBinding {

    /**
     * Both lookup tables are null because the layout includes no other layouts and has no views
     * reached by id alone, so mapBindings fills the array from tagged views only.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final TextView allCostView;
    public final TextView agentFeeView;
    public final TextView amountView;
    public final TextView certCostView;
    public final TextView outFeeView;
    public final TextView serviceCostView;
    private DealInfoEntity dealInfo;
    /**
     * Starts at -1 so every bit is set and the first executeBindings() pass writes all views before
     * any setter runs.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public CarDetailAmountPayableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Array indices follow the layout's tag numbers: 0 is the root and 1 to 6 are the text
        // views. Each setTag(null) clears a view's tag once the view is captured.
        this.allCostView = (TextView) bindings[1];
        this.allCostView.setTag(null);
        this.amountView = (TextView) bindings[2];
        this.amountView.setTag(null);
        this.certCostView = (TextView) bindings[6];
        this.certCostView.setTag(null);
        this.agentFeeView = (TextView) bindings[4];
        this.agentFeeView.setTag(null);
        this.outFeeView = (TextView) bindings[5];
        this.outFeeView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.serviceCostView = (TextView) bindings[3];
        this.serviceCostView.setTag(null);
        // setRootTag ties the root view to this binding before invalidateAll triggers the first
        // rebind; invalidateAll overwrites the starting -1 with 2.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any other tag, null included, makes equals return false and ends in a RuntimeException
     * naming the tag it found.
     */
    public static CarDetailAmountPayableBinding bind(View view, DataBindingComponent component) {
        if ("layout/car_detail_amount_payable_0".equals(view.getTag())) {
            return new CarDetailAmountPayableBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * A null entity is accepted, and the next pass then writes "0" into all six views. The field
     * is assigned before the lock, and executeBindings reads it after releasing its own lock.
     */
    public void setDealInfo(DealInfoEntity dealInfo) {
        this.dealInfo = dealInfo;
        synchronized (this) {
            // Bit 1 marks dealInfo as changed. invalidateAll sets bit 2, and executeBindings()
            // refreshes when either is set (mask 3).
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing the flags in one locked step means a setter that runs during the
        // pass sets a fresh bit and schedules another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DealInfoEntity dealInfo = this.dealInfo;
        // The zero defaults are what a null entity shows: with no entity every view gets "0",
        // while with getAmount() returning 12500 the amount view gets "12500".
        int serviceCost = 0;
        int agentFee = 0;
        int amount = 0;
        int allCost = 0;
        int outFee = 0;
        int certCost = 0;
        String serviceCostDealInfoString = null;
        String agentFeeDealInfoString = null;
        String amountDealInfoString = null;
        String allCostDealInfoString = null;
        String outFeeDealInfoString = null;
        String certCostDealInfoString = null;
        if ((dirtyFlags & 3) != 0) {
            if (dealInfo != null) {
                serviceCost = dealInfo.getServiceCost();
                agentFee = dealInfo.getAgentFee();
                amount = dealInfo.getAmount();
                allCost = dealInfo.getAllCost();
                outFee = dealInfo.getOutFee();
                certCost = dealInfo.getCertCost();
            }
            serviceCostDealInfoString = String.valueOf(serviceCost);
            agentFeeDealInfoString = String.valueOf(agentFee);
            amountDealInfoString = String.valueOf(amount);
            allCostDealInfoString = String.valueOf(allCost);
            outFeeDealInfoString = String.valueOf(outFee);
            certCostDealInfoString = String.valueOf(certCost);
        }
        // This repeats the first mask test, so the strings are only written after the block above
        // has filled them and never while they are still null.
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.allCostView, allCostDealInfoString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountView, amountDealInfoString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.certCostView, certCostDealInfoString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.agentFeeView, agentFeeDealInfoString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.outFeeView, outFeeDealInfoString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.serviceCostView, serviceCostDealInfoString);
        }
    }

    /**
     * Returns true from a setter or invalidateAll call until the next executeBindings zeroes the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) return true;
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags instead of OR-ing them. Bit 2 alone still satisfies the mask
            // 3 check in executeBindings().
            this.mDirtyFlags = 2L;
        }
        // Unlike setDealInfo, this sends no property notification and only requests a rebind.
        requestRebind();
    }
}
