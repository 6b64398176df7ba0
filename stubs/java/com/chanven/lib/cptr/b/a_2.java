/*
 * Stand-in for the pull-to-refresh library's RecyclerAdapterWithHF under its short name b.a_2.
 */
package com.chanven.lib.cptr.b;

import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class a_2 extends RecyclerAdapterWithHF {

    public a_2(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
