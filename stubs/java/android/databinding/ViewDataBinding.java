/*
 * Stand-in for the data-binding runtime's binding base class, ViewDataBinding, as the generated
 * bindings in com.solraDor.binding use it. It maps a layout's views into numbered slots by their
 * tags, makes the child bindings of included layouts, remembers the binding of each root view and
 * runs a binding's executeBindings() whenever its hasPendingBindings() says there is work.
 *
 * Layout convention: the root of a bound layout is tagged "layout/<name>_0" (slot 0); a bound view
 * is tagged "binding_N" (slot N); a view listed in the binding's id table gets its slot through its
 * android:id; an included layout is an <include> placed directly under the view whose slot the
 * includes table names, its own root tagged "layout/<included name>_0".
 */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    private static final String LAYOUT_TAG = "layout/";
    private static final String BINDING_TAG = "binding_";
    private static final Map<View, WeakReference<ViewDataBinding>> ROOT_BINDINGS = new WeakHashMap<>();
    private static Handler mainHandler;

    private boolean executing;
    private boolean rebindWhileExecuting;
    private boolean rebindPosted;

    /**
     * The component and root are handed to mapBindings() and setRootTag() by the subclass;
     * localFieldCount is the number of observable fields the binding could listen to, and no
     * binding here registers one.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    }

    /**
     * Maps the views under root into an array of numBindings slots: root in slot 0, every view
     * tagged "binding_N" in slot N, every view whose id is in viewsWithIds in the slot given
     * there, and for each included layout the child binding in the slot the includes table gives.
     * The walk does not go into included layouts; their bindings map their own views.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, 0, bindings, includes, viewsWithIds);
        return bindings;
    }

    private static void mapView(DataBindingComponent component, View view, int slot, Object[] bindings,
                                IncludedLayouts includes, SparseIntArray viewsWithIds) {
        if (slot >= 0) {
            if (slot >= bindings.length) {
                throw new IllegalStateException("binding slot " + slot + " out of range " + bindings.length
                        + " for view tag " + view.getTag());
            }
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (slot >= 0 && bindInclude(component, child, slot, bindings, includes)) {
                continue;
            }
            mapView(component, child, slotOf(child, viewsWithIds), bindings, includes, viewsWithIds);
        }
    }

    private static int slotOf(View view, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG)) {
            return Integer.parseInt(((String) tag).substring(BINDING_TAG.length()));
        }
        if (viewsWithIds != null && view.getId() != View.NO_ID) {
            return viewsWithIds.get(view.getId(), -1);
        }
        return -1;
    }

    /**
     * If child is the root of a layout that the includes table places under the view of slot
     * parentSlot, binds it into its slot and returns true.
     */
    private static boolean bindInclude(DataBindingComponent component, View child, int parentSlot, Object[] bindings,
                                       IncludedLayouts includes) {
        if (includes == null || parentSlot >= includes.layouts.length || includes.layouts[parentSlot] == null) {
            return false;
        }
        String name = layoutName(child.getTag());
        if (name == null) {
            return false;
        }
        String[] names = includes.layouts[parentSlot];
        for (int j = 0; j < names.length; j++) {
            if (name.equals(names[j])) {
                int index = includes.indexes[parentSlot][j];
                if (bindings[index] == null) {
                    bindings[index] = DataBindingUtil.bind(component, child, name);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The layout name in a root tag "layout/<name>_0", or null for any other tag.
     */
    static String layoutName(Object tag) {
        if (!(tag instanceof String)) {
            return null;
        }
        String text = (String) tag;
        int end = text.lastIndexOf('_');
        if (!text.startsWith(LAYOUT_TAG) || end <= LAYOUT_TAG.length()) {
            return null;
        }
        return text.substring(LAYOUT_TAG.length(), end);
    }

    static ViewDataBinding bindingOf(View root) {
        synchronized (ROOT_BINDINGS) {
            WeakReference<ViewDataBinding> ref = ROOT_BINDINGS.get(root);
            return ref == null ? null : ref.get();
        }
    }

    /**
     * Remembers this binding as the binding of root, so binding the same root again gives it back.
     */
    protected void setRootTag(View root) {
        synchronized (ROOT_BINDINGS) {
            // The library keeps the binding as a keyed tag on the root view itself. This stub
            // keeps a weak reference in a static weak map, so the binding is found again only
            // while it is still reachable elsewhere.
            ROOT_BINDINGS.put(root, new WeakReference<ViewDataBinding>(this));
        }
    }

    /**
     * Property-change notice for the variable with this id. Nothing can register to observe a
     * binding in this stand-in, so there is nobody to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Asks for the pending bindings to run: at once on the main thread, else on the main thread's
     * next turn.
     */
    protected void requestRebind() {
        // The library always defers the pass to a later frame through Choreographer or a handler,
        // even on the main thread. This stub runs it at once there, so the views change before the
        // call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executePendingBindings();
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (ViewDataBinding.this) {
                    rebindPosted = false;
                }
                executePendingBindings();
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Runs executeBindings() if hasPendingBindings() says work is pending. A request made while
     * executeBindings() runs is served by another pass right after it.
     */
    public void executePendingBindings() {
        // While a pass runs, the library answers a new request by scheduling another rebind. This
        // stub only sets a flag, and the loop below repeats inside the same call.
        if (executing) {
            rebindWhileExecuting = true;
            return;
        }
        executing = true;
        try {
            do {
                rebindWhileExecuting = false;
                if (hasPendingBindings()) {
                    executeBindings();
                }
            } while (rebindWhileExecuting);
        } finally {
            executing = false;
        }
    }

    /**
     * Writes the bound values into the views and clears the dirty flags.
     */
    protected abstract void executeBindings();

    /**
     * Whether this binding (or an included one) has dirty flags.
     */
    public abstract boolean hasPendingBindings();

    /**
     * Included layouts of a binding: for the view in slot index, the layouts placed directly under
     * it and the slots their bindings go to. The layouts are known by name (their roots' tags), so
     * their ids are not needed.
     */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            // layoutIds is ignored here. The library keeps it and creates each included binding by
            // layout id, while this stub matches included roots by the name in their tag.
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
        }
    }
}
