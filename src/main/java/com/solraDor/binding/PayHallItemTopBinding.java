/*
 * Fills the top section of a pay hall item from a PayHallEntity: one image loaded through
 * ImageLoader and six text views for the auction name, date, time, area, type name and pay count
 * string. PayHallItemBinding drives it as an included child through setEntity() and
 * executePendingBindings(), and bind() also lets it stand alone. Every pass that sees either of
 * its two flag bits rewrites all seven views together.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.module.payhall.entity.PayHallEntity;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.bitmap.RecyclingImageView;

public class PayHallItemTopBinding extends ViewDataBinding{

    private static final IncludedLayouts includes = null;

    /**
     * There are no includes and no id-only views, so every view in the 8-slot array is found
     * through a binding tag and has that tag cleared below.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout rootLayout;
    public final RecyclingImageView picImage;
    public final TextView areaNameText;
    public final TextView auctionDateText;
    public final TextView payNumText;
    public final TextView timeText;
    public final TextView nameText;
    public final TextView typeNameText;
    // variables
    private PayHallEntity entity;

    private long dirtyFlags = -1;

    public PayHallItemTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the image and slots 2 to 7 the text views; each cast below
        // depends on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.picImage = (RecyclingImageView) bindings[1];
        this.picImage.setTag(null);
        this.areaNameText = (TextView) bindings[5];
        this.areaNameText.setTag(null);
        this.auctionDateText = (TextView) bindings[3];
        this.auctionDateText.setTag(null);
        this.payNumText = (TextView) bindings[7];
        this.payNumText.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.typeNameText = (TextView) bindings[6];
        this.typeNameText.setTag(null);
        setRootTag(root);
        // Gives the first pass a full refresh before any entity is set.
        invalidateAll();
    }






    public static PayHallItemTopBinding bind(View view, DataBindingComponent bindingComponent) {

        // A view tagged for another layout throws here instead of failing later on a wrong cast.
        if (!"layout/payhall_layout_item_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayHallItemTopBinding(bindingComponent, view);
    }










    /**
     * Also reached from PayHallItemBinding.executeBindings(), which calls this on each pass whose
     * flags match 0x6.
     */
    public void setEntity(PayHallEntity Entity) {
        this.entity = Entity;
        synchronized(this) {
            // 0x1 marks the entity as changed and 0x2 is the refresh bit from invalidateAll(). The
            // 0x3 test in executeBindings() accepts either.
            dirtyFlags |= 0x1;
        }
        // property id of the entity variable
        notifyPropertyChanged(5);
        super.requestRebind();
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together means a concurrent setEntity() either lands in
        // this pass or stays set for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String entityImagePath = null;
        java.lang.String entityAuctionListTime = null;
        java.lang.String entityAuctionListTypeName = null;
        java.lang.String entityAuctionListDate = null;
        java.lang.String entityAreaName = null;
        java.lang.String entityAuctionListName = null;
        java.lang.String entityPayAuctionNumString = null;
        com.solraDor.module.payhall.entity.PayHallEntity entity = this.entity;

        // All seven getters are read together. A null entity leaves every local null, and the
        // views then receive those nulls.
        if ((dirtyFlags & 0x3L) != 0) {

                if (entity != null) {
                    // read entity.imagePath
                    entityImagePath = entity.getImagePath();
                    // read entity.auctionListTime
                    entityAuctionListTime = entity.getAuctionListTime();
                    // read entity.auctionListTypeName
                    entityAuctionListTypeName = entity.getAuctionListTypeName();
                    // read entity.auctionListDate
                    entityAuctionListDate = entity.getAuctionListDate();
                    // read entity.areaName
                    entityAreaName = entity.getAreaName();
                    // read entity.auctionListName
                    entityAuctionListName = entity.getAuctionListName();
                    // read entity.payAuctionNumString
                    entityPayAuctionNumString = entity.getPayAuctionNumString();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ImageLoader receives the path, which may be null, with 0 as its third argument. It
            // is called on every pass that passes the 0x3 test, not only when the path changes.
            ImageLoader.loadImageWithPlaceholder(this.picImage, entityImagePath, 0);
            TextViewBindingAdapter.setText(this.areaNameText, entityAreaName);
            TextViewBindingAdapter.setText(this.auctionDateText, entityAuctionListDate);
            TextViewBindingAdapter.setText(this.payNumText, entityPayAuctionNumString);
            TextViewBindingAdapter.setText(this.timeText, entityAuctionListTime);
            TextViewBindingAdapter.setText(this.nameText, entityAuctionListName);
            TextViewBindingAdapter.setText(this.typeNameText, entityAuctionListTypeName);
        }
    }

    /**
     * Checks only this binding's own flags, since it has no child bindings.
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

    /**
     * Replaces any pending bits with 0x2 and requests a rebind; PayHallItemBinding.invalidateAll()
     * calls this on the child.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2;
        }
        requestRebind();
    }

}
