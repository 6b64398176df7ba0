/*
 * Stand-in for the pull-to-refresh library's load-more footer factory (ILoadMoreViewFactory),
 * which com.solraDor.ui.ptr.footer.LoadMoreFooterFactory implements.
 */
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {

    /**
     * Makes the footer.
     */
    ILoadMoreView madeLoadMoreView();

    /**
     * A load-more footer.
     */
    interface ILoadMoreView {

        /**
         * Adds the footer's views through adder; onClick asks for the next page.
         */
        void init(FootViewAdder adder, View.OnClickListener onClick);

        /**
         * Normal: more can be loaded.
         */
        void showNormal();

        /**
         * Loading the next page.
         */
        void showLoading();

        /**
         * No more pages.
         */
        void showNomore();
    }

    /**
     * Adds a footer view to the list.
     */
    interface FootViewAdder {

        /**
         * Inflates the layout as a footer of the list and returns it.
         */
        View addFootView(int layoutId);
    }
}
