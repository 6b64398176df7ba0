/*
 * Builds a row of equal-width tabs inside a supplied container and tracks which one is selected.
 * Each tab is a label showing the title and count, over a 2 dp underline. The constructor creates
 * the views. A click or setCurrentTab stores the index, and refreshTabs then redraws every label
 * and underline from titles, counts and currentTab. setCounts fills at most the first three
 * entries, and only indexes 0 to 2 reach the listener.
 */
package com.solraDor.ui.topmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;

/**
 * 顶部标签栏：在给定的容器里排出三个标签，每个标签显示标题和数量，选中的标签蓝色并带下划线
 */
public class TopMenuView {
    private Context context;
    private String[] titles;
    private TopMenuListener listener;
    private TextView[] tabTexts;
    private View[] tabLines;
    private int[] counts;
    /**
     * -1 means no tab is selected, so after construction every underline is invisible until
     * setCurrentTab runs.
     */
    private int currentTab = -1;

    public TopMenuView(Context context, LinearLayout container, String[] titles, TopMenuListener listener) {
        this.context = context;
        this.titles = titles;
        this.listener = listener;
        tabTexts = new TextView[titles.length];
        tabLines = new View[titles.length];
        counts = new int[titles.length];
        float density = context.getResources().getDisplayMetrics().density;

        // Existing children are removed so the container holds only these tabs, and the arrays
        // below line up with the child order.
        container.removeAllViews();
        container.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
            // Width 0 with weight 1 splits the container width evenly, so three tabs each get a
            // third.
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(15);
            tab.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            View line = new View(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.blue));
            // The underline height is 2 dp converted to pixels, so at density 3 it is 6 px.
            tab.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (2 * density)));

            tabTexts[i] = text;
            tabLines[i] = line;
            // Copied to a final local so each click listener keeps its own tab position.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
        }
        refreshTabs();
    }

    /**
     * 设置三个标签上的数量
     */
    public void setCounts(int first, int second, int third) {
        int[] values = {first, second, third};
        // Stops at the shorter of the tab count and three, so extra tabs keep count 0 and surplus
        // values are ignored when there are fewer tabs.
        for (int i = 0; i < counts.length && i < values.length; i++) {
            counts[i] = values[i];
        }
        refreshTabs();
    }

    /**
     * 选中标签并通知监听
     */
    public void setCurrentTab(int index) {
        // Any index is stored. An index outside the tab range leaves every tab unselected, and the
        // listener fires even when the tab was already selected.
        currentTab = index;
        refreshTabs();
        if (listener == null) {
            return;
        }
        // Indexes other than 0, 1 and 2 call no listener method.
        switch (index) {
            case 0:
                listener.onFirstTabSelected();
                break;
            case 1:
                listener.onSecondTabSelected();
                break;
            case 2:
                listener.onThirdTabSelected();
                break;
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabTexts.length; i++) {
            // The label is the title plus the count in parentheses, so title "A" with count 5
            // shows "A(5)". INVISIBLE keeps the underline's space, so the label height is the same
            // whether or not the tab is selected.
            tabTexts[i].setText(titles[i] + "(" + counts[i] + ")");
            boolean selected = (i == currentTab);
            tabTexts[i].setTextColor(context.getResources().getColor(selected ? R.color.blue : R.color.gray1));
            tabLines[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
