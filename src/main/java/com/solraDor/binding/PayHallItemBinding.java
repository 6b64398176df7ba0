/*
 * Binds a pay hall item layout whose content comes from an included payhall_layout_item_top
 * layout, held here as a PayHallItemTopBinding. setEntity() marks this binding dirty. Each
 * executeBindings() pass forwards the entity to the child and then always flushes the child's own
 * pending work, so parent and child update in one pass. invalidateAll() and hasPendingBindings()
 * reach into the child as well.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solraDor.R;
import com.solraDor.module.payhall.entity.PayHallEntity;

public class PayHallItemBinding extends ViewDataBinding{

    private static final IncludedLayouts includes = new IncludedLayouts(3);

    private static final SparseIntArray sViewsWithIds = null;
    static {
        // The layout at index 0 holds one include, which mapBindings() turns into a child binding
        // stored in slot 1 of the bindings array.
        includes.setIncludes(0,
            new String[]{"payhall_layout_item_top"},
            new int[]{1},
            new int[]{R.layout.payhall_layout_item_top});
    }
    // views
    public final PayHallItemTopBinding itemTop;
    public final View topView;
    private final LinearLayout rootLayout;
    // variables
    private PayHallEntity entity;

    private long dirtyFlags = -1;

    public PayHallItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, sViewsWithIds);
        this.itemTop = (PayHallItemTopBinding) bindings[1];
        this.topView = (View) bindings[0];
        this.topView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must come after itemTop is assigned, because invalidateAll() calls into the child.
        invalidateAll();
    }






    public static PayHallItemBinding bind(View view, DataBindingComponent bindingComponent) {

        if (!"layout/payhall_layout_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayHallItemBinding(bindingComponent, view);
    }










    /**
     * Example after construction: invalidateAll() left 0x4, this setter ORs in 0x2 to give 0x6,
     * and the next pass hands the entity on to itemTop.
     */
    public void setEntity(PayHallEntity Entity) {
        this.entity = Entity;
        synchronized(this) {
            // In this class the entity bit is 0x2 and the refresh bit is 0x4, so executeBindings()
            // tests 0x6, not 0x3.
            dirtyFlags |= 0x2;
        }
        // property id of the entity variable
        notifyPropertyChanged(5);
        super.requestRebind();
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.solraDor.module.payhall.entity.PayHallEntity entity = this.entity;

        // Handing over the entity only marks the child dirty. The flush below is what writes the
        // child's views, and it runs even when neither bit is set here.
        if ((dirtyFlags & 0x6L) != 0) {

            this.itemTop.setEntity(entity);
        }
        // run the included layout's pending bindings
        this.itemTop.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A parent whose own flags are clear still reports pending work while the child has
        // unflushed bits.
        if (itemTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4;
        }
        // The child is invalidated too, so a full refresh reaches its views even when the entity
        // has not changed.
        itemTop.invalidateAll();
        requestRebind();
    }





    public PayHallEntity getEntity() {
        return entity;
    }

}
