/*
 * Fills the top part of an auction item from one HallAuctionEntity under a LinearLayout root: the
 * car photo, the text fields and the status icons. setHallAuction stores the entity, marks it
 * dirty and requests a rebind. executeBindings snapshots and clears the flags under the lock,
 * reads every value once, turns five booleans into VISIBLE or GONE and writes all views in one
 * block. With a null entity every text is null, every flag is false and the five flagged views are
 * hidden. The price-status and automatic icons are found by id and are only exposed here.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.utils.bitmap.RecyclingImageView;

public class HallLayoutItemTopBinding extends ViewDataBinding {

    /**
     * There are no includes; the two views listed below are found by id and the rest by tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView ivAutomatic;
    public final ImageView ivBunding;
    public final ImageView ivCarSourcePersonal;
    public final ImageView ivDarkPat;
    public final ImageView ivPriceStatus;
    public final ImageView ivRevoke;
    public final RecyclingImageView ivCarPhoto;
    public final TextView tvBrand;
    public final TextView tvDesc;
    public final TextView tvLevel;
    public final TextView tvLicence;
    public final TextView tvMileage;
    public final TextView tvRegDate;
    public final LinearLayout rootLayout;
    private HallAuctionEntity hallAuction;
    private long mDirtyFlags = -1L;

    static {
        // Slots 12 and 13 are the id-only views, so their tags stay set.
        sViewsWithIds.put(R.id.iv_price_status, 12);
        sViewsWithIds.put(R.id.iv_automatic, 13);
    }

    public HallLayoutItemTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fourteen slots: 0 is the root, 1 to 11 are the tagged views, and 12 and 13 are the
        // id-only icons.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.ivAutomatic = (ImageView) bindings[13];
        // The photo view is a RecyclingImageView and is filled through the project's ImageLoader
        // rather than a binding adapter.
        this.ivCarPhoto = (RecyclingImageView) bindings[1];
        this.ivCarPhoto.setTag(null);
        this.ivDarkPat = (ImageView) bindings[8];
        this.ivDarkPat.setTag(null);
        this.ivBunding = (ImageView) bindings[10];
        this.ivBunding.setTag(null);
        this.ivCarSourcePersonal = (ImageView) bindings[9];
        this.ivCarSourcePersonal.setTag(null);
        this.ivPriceStatus = (ImageView) bindings[12];
        this.ivRevoke = (ImageView) bindings[11];
        this.ivRevoke.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBrand = (TextView) bindings[2];
        this.tvBrand.setTag(null);
        this.tvDesc = (TextView) bindings[3];
        this.tvDesc.setTag(null);
        this.tvLevel = (TextView) bindings[7];
        this.tvLevel.setTag(null);
        this.tvLicence = (TextView) bindings[4];
        this.tvLicence.setTag(null);
        this.tvMileage = (TextView) bindings[6];
        this.tvMileage.setTag(null);
        this.tvRegDate = (TextView) bindings[5];
        this.tvRegDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any other tag, null included, throws a RuntimeException.
     */
    public static HallLayoutItemTopBinding bind(View view, DataBindingComponent component) {
        if ("layout/hall_layout_item_top_0".equals(view.getTag())) {
            return new HallLayoutItemTopBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * A null entity is stored as is; the next pass then writes null to every text and hides the
     * five flagged views.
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
        // The defaults, false and null, are what a null entity shows: text views get null and
        // flagged views get GONE.
        boolean hallAuctionBunding = false;
        String hallAuctionBrand = null;
        boolean hallAuctionIsDarkPat = false;
        String hallAuctionLicence = null;
        boolean hallAuctionIsRevoke = false;
        String hallAuctionMileageString = null;
        String hallAuctionLevel = null;
        String hallAuctionPicUrl = null;
        boolean hallAuctionIsCarSourcePersonal = false;
        String hallAuctionDesc = null;
        String hallAuctionRegDateString = null;
        boolean hallAuctionHasLevel = false;
        // All values are read only when bit 1 or bit 2 is set, and each getter runs once per pass.
        if ((dirtyFlags & 3) != 0) {
            if (hallAuction != null) {
                hallAuctionBrand = hallAuction.getBrand();
                hallAuctionBunding = hallAuction.isBunding();
                hallAuctionDesc = hallAuction.getDesc();
                hallAuctionHasLevel = hallAuction.hasLevel();
                hallAuctionLevel = hallAuction.getLevel();
                hallAuctionLicence = hallAuction.getLicence();
                hallAuctionMileageString = hallAuction.getMileageString();
                hallAuctionPicUrl = hallAuction.getPicUrl();
                hallAuctionRegDateString = hallAuction.getRegDateString();
                hallAuctionIsCarSourcePersonal = hallAuction.isCarSourcePersonal();
                hallAuctionIsRevoke = hallAuction.isRevoke();
                hallAuctionIsDarkPat = hallAuction.isDarkPat();
            }
            if ((dirtyFlags & 3) != 0) {
                if (hallAuctionBunding) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hallAuctionHasLevel) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hallAuctionIsRevoke) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hallAuctionIsCarSourcePersonal) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (hallAuctionIsDarkPat) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        int hallAuctionBundingVisibility = 0;
        int hallAuctionIsDarkPatVisibility = 0;
        int hallAuctionIsRevokeVisibility = 0;
        int hallAuctionIsCarSourcePersonalVisibility = 0;
        int hallAuctionHasLevelVisibility = 0;
        // Example: an entity with isBunding() true and hasLevel() false gives ivBunding VISIBLE
        // and tvLevel GONE, while isRevoke(), isDarkPat() and isCarSourcePersonal() each decide
        // their own icon.
        if ((dirtyFlags & 3) != 0) {
            // False maps to GONE and never to INVISIBLE, so a hidden view takes no space.
            hallAuctionBundingVisibility = (hallAuctionBunding ? View.VISIBLE : View.GONE);
            hallAuctionIsDarkPatVisibility = (hallAuctionIsDarkPat ? View.VISIBLE : View.GONE);
            hallAuctionIsRevokeVisibility = (hallAuctionIsRevoke ? View.VISIBLE : View.GONE);
            hallAuctionIsCarSourcePersonalVisibility = (hallAuctionIsCarSourcePersonal ? View.VISIBLE : View.GONE);
            hallAuctionHasLevelVisibility = (hallAuctionHasLevel ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 3) != 0) {
            // The photo is requested again on every triggered pass, with a null URL when there is
            // no entity; the third argument is passed as 0.
            com.solraDor.utils.ImageLoader.loadImageWithPlaceholder(this.ivCarPhoto, hallAuctionPicUrl, 0);
            this.ivDarkPat.setVisibility(hallAuctionIsDarkPatVisibility);
            this.ivBunding.setVisibility(hallAuctionBundingVisibility);
            this.ivCarSourcePersonal.setVisibility(hallAuctionIsCarSourcePersonalVisibility);
            this.ivRevoke.setVisibility(hallAuctionIsRevokeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBrand, hallAuctionBrand);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, hallAuctionDesc);
            // tvLevel gets its text and its visibility separately, so when hasLevel() is false the
            // view is hidden even if getLevel() returned text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLevel, hallAuctionLevel);
            this.tvLevel.setVisibility(hallAuctionHasLevelVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLicence, hallAuctionLicence);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMileage, hallAuctionMileageString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRegDate, hallAuctionRegDateString);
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
     * Assigning 2 drops a pending bit 1, but mask 3 covers both bits, so the next pass still
     * rewrites every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
