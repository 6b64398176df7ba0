/*
 * Creates a new load-more footer on each call. Each holder adds the footer layout to the container
 * in init and then moves between three states. Normal hides the icon and makes the tip clickable
 * with the container's listener. Loading shows the GIF spinner and removes the click. No-more
 * hides the icon and removes the click.
 */
package com.solraDor.ui.ptr.footer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.solraDor.R;

/**
 * 加载更多底部布局
 */

public class LoadMoreFooterFactory implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new FooterHolder();
    }

    private class FooterHolder implements ILoadMoreView {
        protected ImageView loadingIcon;
        protected TextView tipText;
        protected View.OnClickListener clickListener;

        @Override
        public void showNormal() {
            tipText.setText(R.string.ptr_footer_normal);
            loadingIcon.setVisibility(View.GONE);
            // The listener is attached only in the normal state, so tapping while loading or after
            // the last page does nothing.
            tipText.setOnClickListener(clickListener);
        }

        @Override
        public void init(FootViewAdder container, View.OnClickListener listener) {
            // The views are looked up before showNormal() runs, because showNormal() writes to them.
            View foot = container.addFootView(R.layout.ptr_footer);
            loadingIcon = (ImageView) foot.findViewById(R.id.ivPtrFooter);
            tipText = (TextView) foot.findViewById(R.id.tvPtrFooter);

            clickListener = listener;
            showNormal();
        }

        @Override
        public void showLoading() {
            tipText.setText(R.string.ptr_footer_loading);
            loadingIcon.setVisibility(View.VISIBLE);
            // Cancels any earlier load on the icon before the GIF starts again.
            Glide.clear(loadingIcon);
            Glide.with(tipText.getContext()).load(R.drawable.common_icon_refresh).asGif().into(loadingIcon);
            tipText.setOnClickListener(null);
        }

        @Override
        public void showNomore() {
            tipText.setText(R.string.ptr_footer_nomore);
            loadingIcon.setVisibility(View.GONE);
            tipText.setOnClickListener(null);
        }
    }
}
