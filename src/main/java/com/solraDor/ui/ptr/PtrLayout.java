/*
 * Pull-to-refresh frame that installs its own header and load-more footer at construction.
 */
package com.solraDor.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.solraDor.ui.ptr.footer.LoadMoreFooterFactory;

/**
 * 下拉刷新、加载更多布局：头部为PtrHeader，底部为LoadMoreFooterFactory，内容为一个RecyclerView
 */
public class PtrLayout extends PtrFrameLayout {

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        PtrHeader header = new PtrHeader(getContext());
        setHeaderView(header);
        // The header is also registered as a UI handler, so it gets pull-state callbacks rather
        // than only being placed.
        addPtrUIHandler(header);
        setFooterView(new LoadMoreFooterFactory());
    }
}
