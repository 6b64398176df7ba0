/*
 * Stand-in for the pull-to-refresh library's load-more footer factory (ILoadMoreViewFactory,
 * short name c_2), which com.solraDor.ui.ptr.footer.LoadMoreFooterFactory implements.
 */
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface c_2 {

    /**
     * Makes the footer (madeLoadMoreView).
     */
    b_2 a();

    /**
     * A load-more footer.
     */
    interface b_2 {

        /**
         * Adds the footer's views through adder; onClick asks for the next page.
         */
        void a(a_2 adder, View.OnClickListener onClick);

        /**
         * Normal: more can be loaded.
         */
        void a();

        /**
         * Loading the next page.
         */
        void b();

        /**
         * No more pages.
         */
        void c();
    }

    /**
     * Adds a footer view to the list.
     */
    interface a_2 {

        /**
         * Inflates the layout as a footer of the list and returns it.
         */
        View a(int layoutId);
    }
}
