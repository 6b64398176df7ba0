/*
 * Stand-in for the pull-to-refresh library's PtrFrameLayout (com.chanven CommonPullToRefresh),
 * a ViewGroup holding a header view above one content view
 * (a RecyclerView): a downward drag while the content is at its top pulls header and content
 * down, a release past getOffsetToRefresh() starts a refresh (PtrHandler.onRefreshBegin), and
 * refreshComplete() slides them back. With load-more enabled, reaching the end of the RecyclerView
 * (or clicking the footer) asks the OnLoadMoreListener for the next page.
 */
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {

    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;
    private static final int SCROLL_DURATION = 250;

    private View header;
    private View content;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator indicator = new PtrIndicator();
    private byte status = PTR_STATUS_INIT;
    private int position;
    private ValueAnimator scroller;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private float dragStartY;
    private int dragStartPos;

    private ILoadMoreViewFactory footerFactory;
    private ILoadMoreViewFactory.ILoadMoreView loadMoreView;
    private View footer;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreReady;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /**
     * How far (pixels) the content must be pulled down for a release to refresh: the header's
     * height.
     */
    public int getOffsetToRefresh() {
        // The real frame scales the header height by a refresh ratio, 1.2 by default. Here it is
        // the height itself, so a pull of exactly the header height is enough to refresh.
        return header == null ? 0 : header.getMeasuredHeight();
    }

    /**
     * Whether a refresh starts as soon as the pull passes the offset. This frame
     * always waits for the release.
     */
    public boolean isPullToRefresh() {
        return false;
    }

    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != header) {
                    content = getChildAt(i);
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        View content = content();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + position;
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || header == null || content == null || ptrHandler == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!dragging && (status == PTR_STATUS_INIT || status == PTR_STATUS_PREPARE)
                        && (position > 0 || (y - downY > touchSlop
                        && ptrHandler.checkCanDoRefresh(this, content, header)))) {
                    dragging = true;
                    dragStartY = y;
                    dragStartPos = position;
                    stopScroll();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    movePos((int) (dragStartPos + (y - dragStartY) / RESISTANCE), true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        if (status == PTR_STATUS_PREPARE && position >= getOffsetToRefresh()) {
            beginRefresh();
            scrollTo(getOffsetToRefresh());
        } else {
            scrollTo(0);
        }
    }

    private void movePos(int to, boolean underTouch) {
        if (to < 0) {
            to = 0;
        }
        if (to == position) {
            return;
        }
        if (status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        int delta = to - position;
        position = to;
        indicator.moveTo(to);
        if (header != null) {
            header.offsetTopAndBottom(delta);
        }
        if (content() != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, underTouch, status, indicator);
        }
        if (position == 0 && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
            reset();
        }
    }

    private void reset() {
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
    }

    private void scrollTo(int target) {
        stopScroll();
        if (target == position) {
            return;
        }
        scroller = ValueAnimator.ofInt(position, target);
        scroller.setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue(), false);
            }
        });
        scroller.start();
    }

    private void stopScroll() {
        if (scroller != null) {
            scroller.cancel();
            scroller = null;
        }
    }

    private void beginRefresh() {
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Starts a refresh without a pull: the header slides into view and onRefreshBegin is called
     * at once. Ignored while a pull or refresh is going on.
     */
    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        beginRefresh();
        scrollTo(getOffsetToRefresh());
    }

    /**
     * Ends the refresh: the header shows it is complete and slides away.
     */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        if (position == 0) {
            stopScroll();
            reset();
        } else {
            scrollTo(0);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * The factory of the load-more footer, made when load-more is first enabled.
     */
    public void setFooterView(ILoadMoreViewFactory factory) {
        footerFactory = factory;
    }

    /**
     * Turns load-more on (footer shown, ready to load the next page) or off (footer removed).
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            prepareLoadMore();
            RecyclerAdapterWithHF adapter = footerAdapter();
            if (footer != null && adapter != null) {
                adapter.addFooter(footer);
            }
            hasMore = true;
            loadingMore = false;
            if (loadMoreView != null) {
                loadMoreView.showNormal();
            }
        } else {
            RecyclerAdapterWithHF adapter = footerAdapter();
            if (footer != null && adapter != null) {
                adapter.removeFooter(footer);
            }
        }
    }

    /**
     * Ends a load-more: hasMore says whether further pages exist.
     */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            if (hasMore) {
                loadMoreView.showNormal();
            } else {
                loadMoreView.showNomore();
            }
        }
    }

    private RecyclerView recyclerView() {
        View content = content();
        // Only RecyclerView content gets load-more here; the real frame also handles ListView and
        // GridView content.
        return content instanceof RecyclerView ? (RecyclerView) content : null;
    }

    private RecyclerAdapterWithHF footerAdapter() {
        RecyclerView list = recyclerView();
        if (list != null && list.getAdapter() instanceof RecyclerAdapterWithHF) {
            return (RecyclerAdapterWithHF) list.getAdapter();
        }
        return null;
    }

    private void prepareLoadMore() {
        RecyclerView list = recyclerView();
        if (loadMoreReady || list == null) {
            return;
        }
        loadMoreReady = true;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && atEnd(recyclerView)) {
                    startLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && atEnd(recyclerView)) {
                    startLoadMore();
                }
            }
        });
        // With no factory set, no footer is made here, so loadMoreView stays null; the real frame
        // falls back to its default load-more footer.
        if (footerFactory != null) {
            loadMoreView = footerFactory.madeLoadMoreView();
            loadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
                @Override
                public View addFootView(int layoutId) {
                    RecyclerView list = recyclerView();
                    footer = LayoutInflater.from(getContext()).inflate(layoutId, list, false);
                    RecyclerAdapterWithHF adapter = footerAdapter();
                    if (adapter != null) {
                        adapter.addFooter(footer);
                    }
                    return footer;
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    private static boolean atEnd(RecyclerView list) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager == null || manager.getChildCount() == 0) {
            return false;
        }
        View last = manager.getChildAt(manager.getChildCount() - 1);
        return manager.getPosition(last) >= manager.getItemCount() - 1;
    }

    private void startLoadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore || status == PTR_STATUS_LOADING) {
            return;
        }
        loadingMore = true;
        if (loadMoreView != null) {
            loadMoreView.showLoading();
        }
        if (onLoadMoreListener != null) {
            onLoadMoreListener.loadMore();
        }
    }
}
