/*
 * Drives one row of filter option TextViews and keeps three things in step for each option: the
 * item's select flag, the view's blue selected or white unselected style, and the caller-owned
 * selectedCodes list, which is this listener's output. bindItems must run before any click,
 * because onClick reads items, and each clicked view's tag must hold its Integer position.
 * Position 0 acts as the 不限 option. Choosing it clears the other visible options, and choosing any
 * other option clears it. applyDefaultSelection falls back to it when no option other than 不限 has
 * value 1.
 */
package com.solraDor.module.hall.callback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.module.hall.widget.IndexableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选器点击监听器
 */
public class ScreenFilterClickListener implements View.OnClickListener {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 筛选项列表
     */
    private List<ScreenListItemEntity> items;
    /**
     * 筛选项视图列表
     */
    private List<TextView> filterViews;
    /**
     * 选中的编码列表
     */
    private List<String> selectedCodes;

    /**
     * 构造函数
     *
     * @param context
     *            上下文对象
     * @param filterViews
     *            筛选项视图列表
     * @param selectedCodes
     *            选中的编码列表（输出参数）
     */
    public ScreenFilterClickListener(Context context, List<TextView> filterViews, List<String> selectedCodes) {
        this.context = context;
        this.filterViews = filterViews;
        // The list is kept by reference and edited in place, so the caller sees added and removed
        // codes without any callback.
        this.selectedCodes = selectedCodes;
    }

    /**
     * 应用默认选择
     */
    private void applyDefaultSelection() {
        // This marks option 0 through its style and its flag only, and its code is not added to
        // selectedCodes here. filterViews must be non-empty, because view 0 is styled even when
        // items is empty.
        if (isUnlimited(items)) {
            setSelectedStyle(getUnlimitedView());
            // isUnlimited returns true for an empty list, so this guard keeps items.get(0) from
            // failing.
            if (items.size() > 0) {
                items.get(0).setSelect(true);
            }
        }
    }

    /**
     * 设置未选中状态
     *
     * @param view
     *            视图
     */
    private void setUnselectedStyle(TextView view) {
        view.setBackgroundResource(R.drawable.common_btn_white_nor);
        view.setTextColor(context.getResources().getColor(R.color.gray1));
    }

    /**
     * 获取"不限"视图
     *
     * @return "不限"视图
     */
    private TextView getUnlimitedView() {
        return filterViews.get(0);
    }

    /**
     * 设置选中状态
     *
     * @param view
     *            视图
     */
    private void setSelectedStyle(TextView view) {
        view.setBackgroundResource(R.drawable.common_btn_blue_sel);
        view.setTextColor(context.getResources().getColor(R.color.blue));
    }

    /**
     * 检查是否"不限"选项
     *
     * @param items
     *            筛选项列表
     * @return 是否为"不限"
     */
    private boolean isUnlimited(List<? extends IndexableItem> items) {
        // The loop reads getValue, not isSelect, and returns false at the first item that is not
        // 不限 and has value 1. Example: [不限 value 0, A value 1] gives false, [不限 value 1, A value
        // 0] gives true, and an empty list gives true.
        for (IndexableItem item : items) {
            if (!"不限".equals(item.getDesc()) && item.getValue() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 绑定筛选项
     *
     * @param items
     *            筛选项实体列表
     */
    public void bindItems(List<ScreenListItemEntity> items) {
        if (items == null) {
            // A null list is treated as empty, so every view is hidden and view 0 is then still
            // styled as selected by applyDefaultSelection.
            items = new ArrayList<ScreenListItemEntity>();
        }
        this.items = items;
        int size = items.size();

        // 按照size隐藏或显示多余的选项
        for (int i = 0; i < filterViews.size(); i++) {
            if (i < size) {
                // 显示相应筛选项
                filterViews.get(i).setVisibility(View.VISIBLE);
                filterViews.get(i).setText(items.get(i).getDesc());

                if (items.get(i).isSelect()) {
                    setSelectedStyle(filterViews.get(i));
                } else {
                    setUnselectedStyle(filterViews.get(i));
                }
            } else {
                // 隐藏多余的无用筛选项
                filterViews.get(i).setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the hidden view's layout space, and resetting the style means a
                // reused view keeps no old highlight.
                setUnselectedStyle(filterViews.get(i));
            }
        }
        // This runs after the per-item styling, so the default can override the style just given
        // to view 0.
        applyDefaultSelection();
    }

    @Override
    public void onClick(View v) {
        // 选项索引
        int index = (Integer) v.getTag();
        ScreenListItemEntity entity = items.get(index);

        // Clicking 不限 while it is already selected does nothing, so it cannot be turned off
        // directly; it is cleared only by selecting another option.
        if (index == 0) {
            // 点击"不限"选项
            if (!items.get(0).isSelect()) {
                setSelectedStyle(getUnlimitedView());
                // 记录选中状态
                items.get(0).setSelect(true);
                // 记录选中的项
                selectedCodes.add(items.get(0).getCode());

                // 清除其他选中的状态
                for (int j = 1; j < filterViews.size(); j++) {
                    // Only visible views are cleared. A view is visible only when j <
                    // items.size(), which keeps items.get(j) in range.
                    if (filterViews.get(j).getVisibility() == View.VISIBLE) {
                        setUnselectedStyle(filterViews.get(j));

                        // 清除选中状态
                        items.get(j).setSelect(false);
                        // 清除选中的项
                        selectedCodes.remove(items.get(j).getCode());
                    }
                }
            }
        } else {
            if (items.get(index).isSelect()) {
                // 取消选中状态
                setUnselectedStyle((TextView) v);
                // 清除选中状态
                entity.setSelect(false);
                // Re-applies the 不限 default when no non-不限 item has value 1. This styles view 0
                // and sets item 0's flag, but it adds no code.
                applyDefaultSelection();
                // 清除选中的项
                selectedCodes.remove(entity.getCode());
            } else {
                setSelectedStyle((TextView) v);
                // 记录选中状态
                entity.setSelect(true);

                // 如果有"不限"选中，清除"不限"选项
                if (items.get(0).isSelect()) {
                    // 不限 is dropped before the clicked option's code is added, so 不限 and a
                    // specific option are not left selected together.
                    setUnselectedStyle(getUnlimitedView());
                    // 清除选中状态
                    items.get(0).setSelect(false);
                    // 清除选中的项
                    selectedCodes.remove(items.get(0).getCode());
                }

                // 记录选中的项
                selectedCodes.add(entity.getCode());
            }
        }
    }
}
