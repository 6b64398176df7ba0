/*
 * Stand-in for the pull-to-refresh library's OnLoadMoreListener: told when the list wants its
 * next page (scrolled to the end, or the footer clicked).
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
