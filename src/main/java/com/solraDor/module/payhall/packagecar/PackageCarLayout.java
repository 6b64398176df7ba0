/*
 * Builds a grid of license-plate buttons for the cars in a package auction and reports each tap to
 * a PackageSelectListener. The constructor inflates the layout, adds it to the given FrameLayout
 * and runs initViews, which copies plates from packages, finds the row and button views, and shows
 * rows and buttons by package count. selectedIndex is static, so the chosen index carries over to
 * the next instance, and refreshSelection restyles the buttons from it when a layout is built. A
 * tap highlights the tapped button, resets the others and passes the index to the listener.
 */
package com.solraDor.module.payhall.packagecar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.payhall.entity.PayHallListPkgEntity;
import com.solraDor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageCarLayout {
        /*
        按牌照显示本场打包拍卖的车辆按钮，最多4行，每行3个，未用到的按钮隐藏.
        每次有按钮被点击，将此次点击的序号传递给调用者
         */

    private PackageSelectListener listener;

    TextView textOne, textTwo, textThree, textFour;
    TextView textFive, textSix, textSeven, textEight;
    TextView textNine, textTen, textEleven, textTwelve;

    LinearLayout lineOne, lineTwo, lineThree, lineFour;
    private View rootView;
    private Context context;
    private String logTag = "PackageCar";

    private static int selectedIndex = 0; //保存当前选中的按钮索引，切换页面时使用不变
    /**
     * There are always 9 slots, whatever the size of packages. packages must hold at most 9
     * entries, because fillLicenses writes by index. Unused slots stay null and are hidden.
     */
    private String[] licenses = new String[9];

    /**
     * The constructor replaces this empty list with the caller's list reference; its size decides
     * which rows and buttons become visible.
     */
    List<PayHallListPkgEntity> packages = new ArrayList<PayHallListPkgEntity>();
    /**
     * bindLines and bindTexts fill these lists in reading order, so list index i is both the
     * button's tag and the package's index.
     */
    private List<LinearLayout> lineViews = new ArrayList<LinearLayout>();
    private List<TextView> textViews = new ArrayList<TextView>();

    public PackageCarLayout(Context context, FrameLayout rootLayout, List<PayHallListPkgEntity> packages, PackageSelectListener listener) {
        this.context = context;
        this.packages = packages;
        this.listener = listener;
        //创建View并添加到父窗口
        rootView = LayoutInflater.from(context).inflate(R.layout.payhall_list_detail_package, null);
        rootLayout.addView(rootView);
        //初始化视图
        initViews();
    }

    /**
     * Order matters: licenses must be filled before bindTexts sets button texts from them, and
     * both lists must be filled before layoutLines walks them.
     */
    private void initViews() {
        fillLicenses();
        fillLicenses();
        bindLines();
        bindTexts();
        layoutLines();
    }

    private void fillLicenses() {
        // Plate i comes from package i, keeping button order equal to the order of packages the
        // listener's index refers to.
        for (int i = 0; i < packages.size(); i++) {
            licenses[i] = packages.get(i).getLicense();
        }
    }

    private void bindLines() {
        lineOne = (LinearLayout) rootView.findViewById(R.id.layLineOne);
        lineTwo = (LinearLayout) rootView.findViewById(R.id.layLineTwo);
        lineThree = (LinearLayout) rootView.findViewById(R.id.layLineThree);
        lineFour = (LinearLayout) rootView.findViewById(R.id.layLineFour);
        lineViews.add(lineOne);
        lineViews.add(lineTwo);
        lineViews.add(lineThree);
        lineViews.add(lineFour);
    }

    private void bindTexts() {
        textOne = (TextView) rootView.findViewById(R.id.tvOne);
        textTwo = (TextView) rootView.findViewById(R.id.tvTwo);
        textThree = (TextView) rootView.findViewById(R.id.tvThree);
        textFour = (TextView) rootView.findViewById(R.id.tvFour);
        textFive = (TextView) rootView.findViewById(R.id.tvFive);
        textSix = (TextView) rootView.findViewById(R.id.tvSix);
        textSeven = (TextView) rootView.findViewById(R.id.tvSeven);
        textEight = (TextView) rootView.findViewById(R.id.tvEight);
        textNine = (TextView) rootView.findViewById(R.id.tvNine);
        textTen = (TextView) rootView.findViewById(R.id.tvTen);
        textEleven = (TextView) rootView.findViewById(R.id.tvEleven);
        textTwelve = (TextView) rootView.findViewById(R.id.tvTwelve);
        textViews.add(textOne);
        textViews.add(textTwo);
        textViews.add(textThree);
        textViews.add(textFour);
        textViews.add(textFive);
        textViews.add(textSix);
        textViews.add(textSeven);
        textViews.add(textEight);
        textViews.add(textNine);
        textViews.add(textTen);
        textViews.add(textEleven);
        textViews.add(textTwelve);

        // Each button gets its index as tag, which the click listener reads back to learn which
        // package was tapped.
        for (int i = 0; i < licenses.length; i++) {
            textViews.get(i).setTag(i);
            textViews.get(i).setText(licenses[i]);
            textViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the button tagged 2 stores 2 in selectedIndex, highlights it, calls
                    // onPackageSelected(2) and resets the other buttons.
                    int pos = (Integer) v.getTag();
                    for (int i = 0; i < licenses.length + 1; i++) {
                        LogUtil.logDebugTagged(logTag, "pos = " + pos);
                        if (pos == i) {
                            selectedIndex = i;
                            highlightButton((TextView) v);
                            listener.onPackageSelected(i);
                        } else {
                            resetButton(textViews.get(i));
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides everything first, then reveals rows by count. With 5 packages the count > 3 branch
     * shows lineOne and lineTwo, and buttons 0 to 4 become visible; button 5 stays INVISIBLE in
     * row two.
     */
    private void layoutLines() {
        hideAll();
        //下一步需要根据拍卖套餐的套数去显示相应的tv，隐藏不需要的
        int count = packages.size();
        if (count > 9) {
            lineFour.setVisibility(View.VISIBLE);
            showTextsFrom(9);
            lineThree.setVisibility(View.VISIBLE);
            showTextsFrom(6);
            lineTwo.setVisibility(View.VISIBLE);
            showTextsFrom(3);
            lineOne.setVisibility(View.VISIBLE);
            showTextsFrom(0);
        } else if (count > 6) {
            lineThree.setVisibility(View.VISIBLE);
            showTextsFrom(6);
            lineTwo.setVisibility(View.VISIBLE);
            showTextsFrom(3);
            lineOne.setVisibility(View.VISIBLE);
            showTextsFrom(0);
        } else if (count > 3) {
            lineTwo.setVisibility(View.VISIBLE);
            showTextsFrom(3);
            lineOne.setVisibility(View.VISIBLE);
            showTextsFrom(0);
        } else {
            lineOne.setVisibility(View.VISIBLE);
            showTextsFrom(0);
        }
        // Runs last, so the highlight reflects selectedIndex once visibility is settled.
        refreshSelection();
    }

    //隐藏视图
    private void hideAll() {
        // Rows use GONE so empty rows take no height, while buttons use INVISIBLE so a part-filled
        // row keeps its button spacing.
        for (int i = 0; i < lineViews.size(); i++) { //隐藏行布局
            lineViews.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < textViews.size(); i++) { //隐藏按钮
            textViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    //显示从pos开始之后所有的按钮
    private void showTextsFrom(int pos) {
        // Each call shows every button from pos to the end, so the calls overlap. For example, pos
        // 3 with 9 packages shows buttons 3 to 8.
        int size = packages.size();
        if (pos < size) {
            for (int i = pos; i < size; i++) {
                textViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    //刷新选中状态
    private void refreshSelection() {
        // Highlights the button at selectedIndex and resets all others; on first use selectedIndex
        // is 0, so the first button starts highlighted.
        for (int i = 0; i < licenses.length + 1; i++) {
            if (selectedIndex == i) { //刷新显示选中按钮
                selectedIndex = i;
                highlightButton(textViews.get(i));
            } else {
                resetButton(textViews.get(i));
            }
        }
    }

    //设置按钮被选定样式
    private void highlightButton(TextView tv) { //点亮按钮显示
        tv.setBackgroundResource(R.drawable.common_btn_blue_sel);
        tv.setTextColor(context.getResources().getColor(R.color.blue));
    }

    //设置按钮未被选定样式
    private void resetButton(TextView tv) { //恢复默认按钮样式
        tv.setBackgroundResource(R.drawable.common_btn_white_nor);
        tv.setTextColor(context.getResources().getColor(R.color.gray1));
    }
}
