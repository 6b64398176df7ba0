/*
 * Reuses ScreenListAdapter unchanged, passing context, layout id and IndexableItem list straight
 * to its constructor.
 */
package com.solraDor.module.hall.adapter;

import android.content.Context;

import com.solraDor.module.hall.widget.IndexableItem;
import com.solraDor.module.hall.widget.ScreenListAdapter;

import java.util.List;

public class HallItemAdapter extends ScreenListAdapter {
    public HallItemAdapter(Context context, int layoutId, List<IndexableItem> items) {
        super(context, layoutId, items);
    }
}
