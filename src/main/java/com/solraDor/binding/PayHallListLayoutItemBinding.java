/*
 * Binds a pay hall list item built from two included layouts, the top and centre parts, each with
 * its own child binding. setEntity() marks this binding dirty. Each pass hands the same
 * PayHallListEntity to both children and then flushes both, top first, so one
 * executePendingBindings() call on this binding updates the whole item. invalidateAll() and
 * hasPendingBindings() cover both children as well.
 */
package com.solraDor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solraDor.R;
import com.solraDor.module.payhall.entity.PayHallListEntity;

public class PayHallListLayoutItemBinding extends ViewDataBinding{

    private static final IncludedLayouts includes = new IncludedLayouts(3);

    private static final SparseIntArray sViewsWithIds = null;
    static {
        // Both includes sit in the layout at index 0 and become child bindings in slots 1 and 2 of
        // the 3-slot array.
        includes.setIncludes(0,
            new String[]{"payhall_list_item_top", "payhall_list_item_center"},
            new int[]{1, 2},
            new int[]{R.layout.payhall_list_item_top,
                    R.layout.payhall_list_item_center});
    }
    // views
    private final PayHallListItemTopBinding listItemTop;
    private final LinearLayout rootLayout;
    private final PayHallListItemCenterBinding listItemCenter;
    // variables
    private PayHallListEntity entity;

    private long dirtyFlags = -1;

    public PayHallListLayoutItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.listItemTop = (PayHallListItemTopBinding) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listItemCenter = (PayHallListItemCenterBinding) bindings[2];
        setRootTag(root);
        // Must follow the child assignments, because invalidateAll() calls into both children.
        invalidateAll();
    }






    public static PayHallListLayoutItemBinding bind(View view, DataBindingComponent bindingComponent) {

        if (!"layout/payhall_list_layout_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayHallListLayoutItemBinding(bindingComponent, view);
    }










    /**
     * Example after construction: 0x2 from invalidateAll() ORed with 0x1 gives 0x3, so the next
     * pass forwards the entity to both children.
     */
    public void setEntity(PayHallListEntity Entity) {
        this.entity = Entity;
        synchronized(this) {
            // 0x1 marks the entity as changed and 0x2 is the refresh bit from invalidateAll(). The
            // 0x3 test in executeBindings() accepts either.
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
        com.solraDor.module.payhall.entity.PayHallListEntity entity = this.entity;

        // Handing the entity to a child only sets that child's 0x1 bit and requests a rebind; the
        // flushes below write the views. The children are flushed even when this binding's flags
        // are clear.
        if ((dirtyFlags & 0x3L) != 0) {

                this.listItemTop.setEntity(entity);
                this.listItemCenter.setEntity(entity);
        }
        // run the included layouts' pending bindings
        this.listItemTop.executePendingBindings();
        this.listItemCenter.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checks the top child before the centre one. Either child with unflushed bits makes the
        // whole item pending.
        if (listItemTop.hasPendingBindings()) {
            return true;
        }
        if (listItemCenter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Resets this binding to the 0x2 refresh bit and pushes a full refresh into both children
     * before requesting one rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2;
        }
        listItemTop.invalidateAll();
        listItemCenter.invalidateAll();
        requestRebind();
    }





    public PayHallListEntity getEntity() {
        return entity;
    }

}
