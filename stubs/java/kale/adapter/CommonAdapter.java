/*
 * Stand-in for the kale CommonAdapter library's CommonAdapter: a ListView adapter over a list
 * (held by reference) whose rows are AdapterItems made by createItem; a row view keeps its item
 * as its tag.
 */
package kale.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import kale.adapter.item.AdapterItem;

public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> data;
    private final int viewTypeCount;

    public CommonAdapter(List<T> data, int viewTypeCount) {
        this.data = data;
        this.viewTypeCount = viewTypeCount;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Makes the item for a new row view; type is the row's view type (one type: 0).
     */
    public abstract AdapterItem<T> createItem(Object type);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem<T> item;
        if (convertView == null) {
            item = createItem(getItemViewType(position));
            convertView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
            item.bindViews(convertView);
            item.setViews();
            convertView.setTag(item);
        } else {
            item = (AdapterItem<T>) convertView.getTag();
        }
        item.handleData(getItem(position), position);
        return convertView;
    }
}
