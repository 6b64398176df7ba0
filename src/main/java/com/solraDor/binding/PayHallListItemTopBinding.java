/*
 * Fills the top part of a pay hall list item from a PayHallListEntity. It loads a picture through
 * ImageLoader, writes six text fields such as brand series, model and mileage, and sets two icons'
 * visibility from the entity's isBunding and isRevoke flags. It uses a 0x1 entity bit and a 0x2
 * refresh bit, and a pass that sees either bit rewrites everything. PayHallListLayoutItemBinding
 * drives it as a child.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.module.payhall.entity.PayHallListEntity;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.bitmap.RecyclingImageView;

public class PayHallListItemTopBinding extends ViewDataBinding{

    private static final IncludedLayouts includes = null;

    /**
     * There are no id-only views, so all ten views come through binding tags and have those tags
     * cleared.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RecyclingImageView picImage;
    public final ImageView bindingIcon;
    public final ImageView revokeIcon;
    public final LinearLayout rootLayout;
    public final TextView brandSeriesText;
    public final TextView modelText;
    public final TextView mileText;
    public final TextView scoreText;
    public final TextView licenseText;
    public final TextView licensingDateText;
    // variables
    private PayHallListEntity entity;

    private long dirtyFlags = -1;

    public PayHallListItemTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the picture, slots 2 to 7 the text views, and slots 8 and 9
        // the two icons.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sViewsWithIds);
        this.picImage = (RecyclingImageView) bindings[1];
        this.picImage.setTag(null);
        this.bindingIcon = (ImageView) bindings[8];
        this.bindingIcon.setTag(null);
        this.revokeIcon = (ImageView) bindings[9];
        this.revokeIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.brandSeriesText = (TextView) bindings[2];
        this.brandSeriesText.setTag(null);
        this.modelText = (TextView) bindings[3];
        this.modelText.setTag(null);
        this.mileText = (TextView) bindings[6];
        this.mileText.setTag(null);
        this.scoreText = (TextView) bindings[7];
        this.scoreText.setTag(null);
        this.licenseText = (TextView) bindings[4];
        this.licenseText.setTag(null);
        this.licensingDateText = (TextView) bindings[5];
        this.licensingDateText.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, so the first pass covers every view.
        invalidateAll();
    }






    public static PayHallListItemTopBinding bind(View view, DataBindingComponent bindingComponent) {

        // A root tagged for any other layout throws before mapping starts.
        if (!"layout/payhall_list_item_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayHallListItemTopBinding(bindingComponent, view);
    }










    /**
     * PayHallListLayoutItemBinding calls this with the same entity it gives the centre binding.
     */
    public void setEntity(PayHallListEntity Entity) {
        this.entity = Entity;
        synchronized(this) {
            // 0x1 marks the entity as changed and 0x2 is the refresh bit from invalidateAll(). The
            // 0x3 tests in executeBindings() accept either.
            dirtyFlags |= 0x1;
        }
        // property id of the entity variable
        notifyPropertyChanged(6);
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
        java.lang.String entityScore = null;
        // The booleans start false, so with a null entity both stay false and both icons end up
        // GONE on that pass.
        boolean entityIsRevoke = false;
        java.lang.String entityLicense = null;
        int entityBundingBindingIconAndroidVisible = 0;
        boolean entityIsBunding = false;
        java.lang.String entityModel = null;
        java.lang.String entityLicensingDate = null;
        java.lang.String entityMileString = null;
        java.lang.String entityPictureUrl = null;
        java.lang.String entityBrandSeries = null;
        int entityRevokeRevokeIconAndroidVisibleGone = 0;
        com.solraDor.module.payhall.entity.PayHallListEntity entity = this.entity;

        if ((dirtyFlags & 0x3L) != 0) {

                if (entity != null) {
                    // read entity.isRevoke
                    entityIsRevoke = entity.isRevoke();
                    // read entity.Score
                    entityScore = entity.getScore();
                    // read entity.isBunding
                    entityIsBunding = entity.isBunding();
                    // read entity.license
                    entityLicense = entity.getLicense();
                    // read entity.model
                    entityModel = entity.getModel();
                    // read entity.licensingDate
                    entityLicensingDate = entity.getLicensingDate();
                    // read entity.mileString
                    entityMileString = entity.getMileString();
                    // read entity.pictureUrl
                    entityPictureUrl = entity.getPictureUrl();
                    // read entity.brandSeries
                    entityBrandSeries = entity.getBrandSeries();
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(entityIsRevoke) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(entityIsBunding) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // entity.isBunding ? VISIBLE : GONE
                entityBundingBindingIconAndroidVisible = entityIsBunding ? android.view.View.VISIBLE : android.view.View.GONE;
                // entity.isRevoke ? VISIBLE : GONE
                entityRevokeRevokeIconAndroidVisibleGone = entityIsRevoke ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ImageLoader receives the picture URL, which may be null, with 0 as its third
            // argument. It is called on every pass that passes the 0x3 test.
            ImageLoader.loadImageWithPlaceholder(this.picImage, entityPictureUrl, 0);
            // Example: isBunding true and isRevoke false show bindingIcon and set revokeIcon to
            // GONE, which also removes its space from the layout.
            this.bindingIcon.setVisibility(entityBundingBindingIconAndroidVisible);
            this.revokeIcon.setVisibility(entityRevokeRevokeIconAndroidVisibleGone);
            TextViewBindingAdapter.setText(this.brandSeriesText, entityBrandSeries);
            TextViewBindingAdapter.setText(this.modelText, entityModel);
            TextViewBindingAdapter.setText(this.mileText, entityMileString);
            TextViewBindingAdapter.setText(this.scoreText, entityScore);
            TextViewBindingAdapter.setText(this.licenseText, entityLicense);
            TextViewBindingAdapter.setText(this.licensingDateText, entityLicensingDate);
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
     * Replaces any pending bits with 0x2; the parent item binding calls this whenever it is fully
     * invalidated.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2;
        }
        requestRebind();
    }

}
