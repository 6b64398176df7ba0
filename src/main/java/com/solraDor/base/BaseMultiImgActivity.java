/*
 * Base activity whose subclasses supply their layout in initLayout, with setContentView(int)
 * overridden to keep the inflated root in contentView. After initLayout, onCreate finds the
 * loading views and starts the loading GIF. Subclasses then call dismissLoading, updateEmptyState,
 * setCenterTitle and initBottomBar to drive the standard loading panel, empty-data panel, title
 * bar and bottom bar by their fixed ids.
 */
package com.solraDor.base;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solraDor.R;

import java.util.List;

public abstract class BaseMultiImgActivity extends BaseFragmentActivity {

    // 内容视图
    protected View contentView;

    private TextView centerTitle;
    private ViewGroup leftLayout;

    private LinearLayout cancelLayout;
    private TextView centerText;
    private TextView confirmText;

    private LinearLayout noDataLayout;

    private LinearLayout loadingLayout;
    protected ImageView loadingImage;

    // 判断是否自动注册
    private boolean autoRegister = true;
    private Application application;



    public void showNoData(String title) {
        noDataLayout = (LinearLayout) findViewById(R.id.iv_no_data);
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        // The title is looked up in contentView, so contentView must have been set through
        // setContentView(int) before this runs; the panel itself is found in the whole window.
        TextView noDataTitle = (TextView) contentView.findViewById(R.id.tvNoDataTitle);
        if (noDataTitle != null) {
            if (title != null) {
                noDataTitle.setVisibility(View.VISIBLE);
                noDataTitle.setText(title);
            } else {
                noDataTitle.setVisibility(View.GONE);
            }
        }
    }

    public void hideNoData() {
        noDataLayout = (LinearLayout) findViewById(R.id.iv_no_data);
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
    }



    public <T> void updateEmptyState(List<T> dataSource, String noDataTitle) {
        if (dataSource == null || dataSource.size() <= 0) {
            showNoData(noDataTitle);
        } else {
            hideNoData();
        }
    }

    public <T> void updateEmptyState(List<T> dataSource) {
        if (dataSource == null || dataSource.size() <= 0) {
            showNoData(null);
        } else {
            hideNoData();
        }
    }

    public abstract void initLayout();

    /**
     * 重写 setContentView..
     */
    @Override
    public void setContentView(int layoutId) {
        // Inflated without a parent and then handed to setContentView(View), so contentView is
        // exactly the root the window shows.
        contentView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(contentView);
    }

    // 设置标题和返回按钮
    public void setCenterTitle(String title) {
        centerTitle = (TextView) findViewById(R.id.top_center_text);
        if (centerTitle != null) {
            centerTitle.setText(title);
        }
        leftLayout = (ViewGroup) findViewById(R.id.top_left_layout);
        if (leftLayout != null) {
            leftLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    BaseMultiImgActivity.this.onBackPressed();
                }
            });
        }
    }

    public void setAutoRegister(boolean autoRegister) {
        this.autoRegister = autoRegister;
    }

    public void initBottomBar(String title) {
        cancelLayout = (LinearLayout) findViewById(R.id.tvCancel);
        centerText = (TextView) findViewById(R.id.tvCenter);
        confirmText = (TextView) findViewById(R.id.tvConfirm);
        if (centerText != null) {
            centerText.setText(title);
        }

        if (cancelLayout != null) { //取消
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseMultiImgActivity.this.onBackPressed();
                }
            });
        }
        if (confirmText != null) { //确定
            // Confirm behaves exactly like cancel here, since both only trigger a back press; a
            // subclass that needs another action must set its own listener on tvConfirm.
            confirmText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BaseMultiImgActivity.this.onBackPressed();
                }
            });
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    // 隐藏加载
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // 显示图片
        if (loadingLayout != null) {
            Glide.clear(loadingImage);
            // NONE keeps the GIF out of the disk cache, unlike the fragment version's SOURCE;
            // clear cancels any earlier load first.
            Glide.with(this).load(R.drawable.common_loading).asGif().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(loadingImage);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application = getApplication();
        // super.onDestroy has already removed this activity; removing it again does nothing, since
        // List.remove of a missing element just returns false.
        if (autoRegister && application instanceof BaseApplication) {
            BaseApplication.removeActivity(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must set the content view, because the loading views below are looked up in
        // that layout right after it returns.
        initLayout();

        // 显示加载
        loadingLayout = (LinearLayout) findViewById(R.id.layLoading);
        loadingImage = (ImageView) findViewById(R.id.ivLoading);
        Log.i("msg", loadingImage + "");
        // showLoading does nothing when the layout has no layLoading, so screens without the panel
        // are unaffected.
        showLoading();

        new BaseApplication();

        // BaseFragmentActivity.onCreate has already registered this activity, and addActivity
        // ignores duplicates, so this leaves a single entry.
        if (autoRegister) {
            BaseApplication.addActivity(this);
        }
    }
}
