/*
 * Base fragment that caches its inflated root view and reuses it across calls unless the layout
 * id, the login state or a noCache flag calls for a fresh inflate, after which subclasses bind
 * views in initViews. It also shows and hides an optional loading GIF and an empty-data panel
 * found by fixed ids, and wires a title bar's back button. Touches on its root are consumed so
 * they do not fall through to views behind it.
 */
package com.solraDor.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solraDor.R;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.LogUtil;

import java.util.List;

public abstract class BaseImageFragment extends BaseFragment implements View.OnTouchListener {

    protected View rootView;
    private ViewGroup topLeftLayout;
    private String logTag = "[BaseImageFragment]";
    private LinearLayout loadingLayout;
    protected ImageView loadingImage;
    private LinearLayout noDataLayout;

    /**
     * Null means no state has been recorded yet; onCreate fills it, and isLoginStateChanged treats
     * null as a change.
     */
    private Boolean lastLoginState;
    /**
     * Starts at 0, so the first isViewTypeChanged call with a real layout id reports a change.
     */
    private int lastViewType;

    public View createView(LayoutInflater inflater, int layoutId) {
        return inflateView(inflater, layoutId, false, false);
    }

    public View createView(LayoutInflater inflater, int layoutId, boolean isLoading) {
        return inflateView(inflater, layoutId, isLoading, false);
    }

    public void showNoData(String title) {
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.iv_no_data);
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        TextView noDataTitle = (TextView) rootView.findViewById(R.id.tvNoDataTitle);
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
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.iv_no_data);
        if (noDataLayout != null) {
            // INVISIBLE rather than GONE, so the panel still takes up its layout space; the
            // activity version uses GONE.
            noDataLayout.setVisibility(View.INVISIBLE);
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastLoginState = getApp().isLoggedIn();
    }

    public boolean isViewTypeChanged(int viewType) {
        if (lastViewType != viewType) {
            lastViewType = viewType;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断登录状态是否改变，setNew 为 true 时记录新的状态
     */
    public boolean isLoginStateChanged(boolean setNew) {
        // Comparing the Boolean to a boolean unboxes it, so the null test has to come first.
        if (lastLoginState == null || lastLoginState != getApp().isLoggedIn()) {
            if (setNew) {
                lastLoginState = getApp().isLoggedIn();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更改或者新建
     */
    public View inflateView(LayoutInflater inflater, int layoutId, boolean isLoading, boolean noCache) {
        // The || stops at the first true term: when noCache is true neither lastLoginState nor
        // lastViewType is updated, and when the login state changed lastViewType is left as it
        // was. E.g. logging in between two calls with the same layout id rebuilds the view and
        // records the new state.
        boolean isNeedToCreateView = noCache || isLoginStateChanged(true) || isViewTypeChanged(layoutId);
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A cached view still attached to its old container must be taken out of it before
            // being returned, because a view can have only one parent and adding it again would
            // fail.
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        // A first call always inflates; later calls reuse rootView unless a rebuild was requested,
        // and initViews runs only when a new view was made.
        if (rootView == null || (rootView != null && isNeedToCreateView)) {
            rootView = inflater.inflate(layoutId, null);
            if (isLoading) {
                loadingLayout = (LinearLayout) rootView.findViewById(R.id.layLoading);
                loadingImage = (ImageView) rootView.findViewById(R.id.ivLoading);
                LogUtil.logDebugTagged(logTag, "loadingView");
                // Starts the loading GIF only when the layout provides layLoading.
                getDialog();
            }
            initViews();
        }
        KeyboardUtil.bindHideKeyboardOnTouch(rootView, getActivity());
        return rootView;
    }

    public abstract void initViews();

    public void setLastLoginState(Boolean lastLoginState) {
        this.lastLoginState = lastLoginState;
    }

    public void setTitle(String title) {
        if (rootView != null) {
            TextView topCenterText = (TextView) rootView.findViewById(R.id.top_center_text);
            if (topCenterText != null) {
                topCenterText.setText(title);
            }
            // 处理返回按钮事件
            topLeftLayout = (ViewGroup) rootView.findViewById(R.id.top_left_layout);
            if (topLeftLayout != null) {
                topLeftLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // Goes straight to the activity's back press; setTitleWithBack goes
                        // through goBack instead, which also hides the keyboard.
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    @Deprecated
    public void setTitleWithBack(String title) {
        if (rootView != null) {
            TextView topCenterText = (TextView) rootView.findViewById(R.id.top_center_text);
            if (topCenterText != null) {
                topCenterText.setText(title);
            }
            // 处理返回按钮事件
            topLeftLayout = (ViewGroup) rootView.findViewById(R.id.top_left_layout);
            if (topLeftLayout != null) {
                topLeftLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        goBack();
                    }
                });
            }
        }
    }

    public void setRightButton(String title, View.OnClickListener l) {
        // There is no null check on rootView, so this must be called after the view has been
        // created.
        View topRightLayout = rootView.findViewById(R.id.top_right_layout);
        TextView rightText = (TextView) rootView.findViewById(R.id.tvRight);
        if (topRightLayout != null) {
            topRightLayout.setOnClickListener(l);
            topRightLayout.setVisibility(View.VISIBLE);
        }

        if (rightText != null) {
            rightText.setText(title);
        }
    }

    private void getDialog() {

        if (loadingLayout != null) {
            // Clearing first cancels any earlier load on the image view; SOURCE keeps the original
            // GIF data in the disk cache.
            Glide.clear(loadingImage);
            Glide.with(this).load(R.drawable.common_loading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(loadingImage);
            loadingLayout.setVisibility(View.VISIBLE);
        }

    }

    // 隐藏加载
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void dismissLoading() {
        hideLoading();
    }

    private boolean touchConsumed = true;
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // 禁止穿透事件到 Activity 中
        return touchConsumed;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every such fragment's root view gets the fragment as its touch listener, so onTouch
        // decides whether touches are consumed.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
