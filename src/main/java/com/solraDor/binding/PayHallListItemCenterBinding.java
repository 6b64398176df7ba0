/*
 * Binds the centre part of a pay hall list item: each pass writes the price string from a
 * PayHallListEntity into a FlipableView through that view's own setText(). The interest image and
 * price label are found by id and exposed, but nothing here writes them.
 * PayHallListLayoutItemBinding drives it as a child, using the same 0x1 entity bit and 0x2 refresh
 * bit as the other leaf bindings.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.payhall.entity.PayHallListEntity;
import com.solraDor.ui.custom.FlipableView;

public class PayHallListItemCenterBinding extends ViewDataBinding{

    private static final IncludedLayouts includes = null;

    /**
     * The two id-only views map to slots 2 and 3, so the constructor does not clear their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_interest, 2);
        sViewsWithIds.put(R.id.tvPriceLabel, 3);
    }
    // views
    public final ImageView interestImage;
    private final RelativeLayout rootLayout;
    public final FlipableView priceText;
    public final TextView priceLabel;
    // variables
    private PayHallListEntity entity;

    private long dirtyFlags = -1;

    public PayHallListItemCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, slot 1 the price view bound through a tag, and slots 2 and 3 the
        // views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, sViewsWithIds);
        this.interestImage = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (FlipableView) bindings[1];
        this.priceText.setTag(null);
        this.priceLabel = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }






    public static PayHallListItemCenterBinding bind(View view, DataBindingComponent bindingComponent) {

        if (!"layout/payhall_list_item_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayHallListItemCenterBinding(bindingComponent, view);
    }










    /**
     * Example: invalidateAll() in the constructor left 0x2, this setter makes it 0x3, and the next
     * pass sends getMyPriceString() to the price view.
     */
    public void setEntity(PayHallListEntity Entity) {
        this.entity = Entity;
        synchronized(this) {
            // 0x1 marks the entity as changed and 0x2 is the refresh bit from invalidateAll(). Both
            // fall within the 0x3 test.
            dirtyFlags |= 0x1;
        }
        // property id of the entity variable
        notifyPropertyChanged(6);
        super.requestRebind();
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String entityMyPriceString = null;
        com.solraDor.module.payhall.entity.PayHallListEntity entity = this.entity;

        // With a null entity the price view is given null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (entity != null) {
                    // read entity.myPriceString
                    entityMyPriceString = entity.getMyPriceString();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Goes through FlipableView's own setText() rather than the TextView adapter used in
            // the other bindings.
            this.priceText.setText(entityMyPriceString);
        }
    }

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
     * Replaces any pending bits with 0x2; PayHallListLayoutItemBinding.invalidateAll() calls this
     * on the child.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2;
        }
        requestRebind();
    }

}
