/*
 * Feeds a fixed list of pre-inflated page views to a ViewPager through the View-container form of
 * the PagerAdapter callbacks. Each page object is the view itself, so isViewFromObject compares by
 * identity. When the last page is instantiated, its start button gets a listener that writes true
 * to the is_show_welcome preference and opens MainActivity.
 */
package com.solraDor.module.welcome;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solraDor.R;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PrefsUtil;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    //界面列表
    private List<View> views;
    private Activity activity;

    public ViewPagerAdapter(Activity activity, List<View> views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // Only the last page gets the listener; with three pages that is position 2. The button is
        // looked up across the whole pager container, so it is found in whichever added page
        // contains iv_start_app.
        if (position == views.size() - 1) {
            ImageView startAppButton = (ImageView) container.findViewById(R.id.iv_start_app);
            startAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.logDebugTagged("[ViewPagerAdapter]", "跳转到MainActivity");

                    PrefsUtil.putBoolean(activity, "chengxiangpai_preferences_name", "is_show_welcome", true);

                    NavigationUtil.startActivityWithFlags(activity, MainActivity.class, null);
                }
            });
        }
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        return container == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read back.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
