/*
 * Stand-in for the pull-to-refresh library's OnLoadMoreListener under its short name e, whose
 * subclasses give loadMore as a().
 */
package com.chanven.lib.cptr.loadmore;

public abstract class e implements OnLoadMoreListener {

    public abstract void a();

    @Override
    public void loadMore() {
        a();
    }
}
