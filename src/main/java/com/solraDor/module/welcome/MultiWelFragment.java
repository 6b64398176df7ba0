/*
 * Runs a three-page swipeable guide. onCreateView inflates the welcome layout, builds one page
 * view for each entry in pageLayouts along with a matching row of indicator images, and then hands
 * the pages to a ViewPagerAdapter. Swipes reach updateIndicator through onPageSelected, and taps
 * on an indicator reach it through onClick. Both paths keep currentPage and the single disabled
 * indicator in step with the page on screen.
 */
package com.solraDor.module.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solraDor.R;

import java.util.ArrayList;
import java.util.List;

public class MultiWelFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    //引导页面组件
    private static final int[] pageLayouts = {
            R.layout.welcome_page1,
            R.layout.welcome_page2,
            R.layout.welcome_page3};

    //页面视图
    private View rootView;

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private List<View> pageViews;

    //指示图
    private ImageView[] indicators;

    //当前页面索引
    private int currentPage;

    //生成页面视图并初始化指示图
    private void initPages() {
        // Pages are inflated with no parent, because the pager adds each one itself in the
        // adapter's instantiateItem.
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        //生成页面视图
        for (int i = 0; i < pageLayouts.length; i++) {
            pageViews.add(inflater.inflate(pageLayouts[i], null));
        }

        //生成指示图
        initIndicators();
    }

    //生成指示图
    private void initIndicators() {
        // The first pageLayouts.length children of ll are taken as the indicators in page order,
        // so that layout must hold at least three ImageView children or the cast or the setEnabled
        // call fails.
        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.ll);
        indicators = new ImageView[pageLayouts.length];

        for(int i=0; i<pageLayouts.length; i++) {
            indicators[i] = (ImageView)layout.getChildAt(i);
            //未选中状态
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            //设置tag，便于单击时获取当前单击索引
            indicators[i].setTag(i);
        }

        //默认选中第一页
        currentPage = 0;
        // A disabled indicator marks the current page; every other indicator was just enabled, so
        // exactly one is disabled.
        indicators[currentPage].setEnabled(false);
    }

    //选中单击页面时，切换到单击对应的页面
    private void selectPage(int currentPage) {
        // Out-of-range indices are ignored, e.g. 3 or -1 with three pages.
        if (currentPage >= 0 && currentPage < pageLayouts.length) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    //切换指示图
    private void updateIndicator(int currentPage) {
        if (currentPage >= 0 && currentPage <= pageLayouts.length - 1) {
            // Same-index calls are skipped because otherwise the second setEnabled(true) would
            // undo the first on that same indicator; e.g. tapping indicator 0 while on page 0
            // changes nothing.
            if (this.currentPage != currentPage) {
                //切换当前指示图
                indicators[currentPage].setEnabled(false);
                //关闭上一个指示图
                indicators[this.currentPage].setEnabled(true);
                this.currentPage = currentPage;
            }
        }
    }

    //页面切换时执行
    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    //页面切换过程中执行
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onClick(View view) {
        // The tag set in initIndicators is the page index, so tapping the third indicator gives 2.
        int index = (Integer)view.getTag();
        selectPage(index);
        // When the page actually changes, setCurrentItem also triggers onPageSelected, which calls
        // updateIndicator; whichever call comes second finds currentPage already equal and does
        // nothing.
        updateIndicator(index);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.welcome, null);

        // This has to run before the adapter is built, since it fills pageViews and reads the
        // indicators out of the rootView inflated just above.
        initPages();
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(getActivity(), pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Removes the window's background drawable, so only this layout's own background is drawn
        // behind the pages.
        getActivity().getWindow().setBackgroundDrawable(null);
        return rootView;
    }
}
