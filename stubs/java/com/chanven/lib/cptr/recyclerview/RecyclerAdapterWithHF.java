/*
 * Stand-in for the pull-to-refresh library's RecyclerAdapterWithHF: wraps a RecyclerView adapter
 * and shows footer views (the load-more footer) after its rows. Callers notify this wrapper.
 */
package com.chanven.lib.cptr.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's RecyclerAdapterWithHF, which can also show header views before the wrapped
 * rows (addHeader), this stub only keeps footers after them.
 */
@SuppressWarnings("unchecked")
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private final List<View> footers = new ArrayList<View>();

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        if (footers.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int rows = adapter.getItemCount();
        return position < rows ? adapter.getItemViewType(position) : TYPE_FOOTER + position - rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            // A footer sits in a box of its own, so it can move to a new holder if one is made.
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(box) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int rows = adapter.getItemCount();
        if (position < rows) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        FrameLayout box = (FrameLayout) holder.itemView;
        View footer = footers.get(position - rows);
        if (footer.getParent() != box) {
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            box.removeAllViews();
            box.addView(footer);
        }
    }
}
