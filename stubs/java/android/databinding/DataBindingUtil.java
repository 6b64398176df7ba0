/*
 * Stand-in for the data-binding runtime's DataBindingUtil: getDefaultComponent() gives the default
 * binding component, bind(View) binds a layout's root view to its binding class. The binding class
 * is picked from the root's tag "layout/<name>_0" through the table below (the table the
 * data-binding tool would generate for the layouts in com.solraDor.binding).
 */
package android.databinding;

import android.view.View;

import com.solraDor.binding.CarDetailAmountPayableBinding;
import com.solraDor.binding.CarDetailItemBinding;
import com.solraDor.binding.CarDetailItemTopBinding;
import com.solraDor.binding.HallLayoutItemBinding;
import com.solraDor.binding.HallLayoutItemBottomBinding;
import com.solraDor.binding.HallLayoutItemCenterBinding;
import com.solraDor.binding.HallLayoutItemTopBinding;
import com.solraDor.binding.InfoItemBinding;
import com.solraDor.binding.PayHallItemBinding;
import com.solraDor.binding.PayHallItemTopBinding;
import com.solraDor.binding.PayHallListItemCenterBinding;
import com.solraDor.binding.PayHallListItemTopBinding;
import com.solraDor.binding.PayHallListLayoutItemBinding;

public class DataBindingUtil {

    /**
     * The default binding component. No component is ever set (the app has no binding adapters
     * that would need one), so this is null, as the bindings expect.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /**
     * Returns the binding already made for this root, or makes one from the root's layout tag.
     * A root without a known "layout/<name>_0" tag is not a binding layout.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = ViewDataBinding.bindingOf(root);
        if (binding != null) {
            return (T) binding;
        }
        String name = ViewDataBinding.layoutName(root.getTag());
        binding = name == null ? null : create(getDefaultComponent(), root, name);
        if (binding == null) {
            throw new IllegalArgumentException("View is not a binding layout, tag: " + root.getTag());
        }
        return (T) binding;
    }

    /**
     * Binds the root of layout {@code name}: the binding made earlier for this root, else a new
     * one, or null for a layout without a binding class.
     */
    static ViewDataBinding bind(DataBindingComponent component, View root, String name) {
        ViewDataBinding binding = ViewDataBinding.bindingOf(root);
        return binding != null ? binding : create(component, root, name);
    }

    private static ViewDataBinding create(DataBindingComponent component, View root, String name) {
        // The library chooses the binding class through a generated mapper keyed by layout id.
        // This stub matches the name taken from the root's tag against this fixed table, so an
        // unlisted layout gives null and bind(View) throws.
        switch (name) {
            case "car_detail_amount_payable":
                return CarDetailAmountPayableBinding.bind(root, component);
            case "car_detail_item":
                return CarDetailItemBinding.bind(root, component);
            case "car_detail_item_top":
                return CarDetailItemTopBinding.bind(root, component);
            case "hall_layout_item":
                return HallLayoutItemBinding.bind(root, component);
            case "hall_layout_item_bottom":
                return HallLayoutItemBottomBinding.bind(root, component);
            case "hall_layout_item_center":
                return HallLayoutItemCenterBinding.bind(root, component);
            case "hall_layout_item_top":
                return HallLayoutItemTopBinding.bind(root, component);
            case "info_layout_item":
                return InfoItemBinding.bind(root, component);
            case "payhall_layout_item":
                return PayHallItemBinding.bind(root, component);
            case "payhall_layout_item_top":
                return PayHallItemTopBinding.bind(root, component);
            case "payhall_list_item_center":
                return PayHallListItemCenterBinding.bind(root, component);
            case "payhall_list_item_top":
                return PayHallListItemTopBinding.bind(root, component);
            case "payhall_list_layout_item":
                return PayHallListLayoutItemBinding.bind(root, component);
            default:
                return null;
        }
    }
}
