/*
 * Stand-in for the kale CommonAdapter library's CommonRcvAdapter: a RecyclerView adapter over a
 * list (held by reference; callers change it in place and notify) whose rows are AdapterItems
 * made by createItem.
 */
package kale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kale.adapter.item.AdapterItem;

public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter<CommonRcvAdapter.ItemHolder> {

    private final List<T> data;

    public CommonRcvAdapter(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Makes the item for a new row view; type is the row's view type (one type: 0).
     */
    public abstract AdapterItem<T> createItem(Object type);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createItem always gets 0 here, because getItemViewType isn't overridden and
        // RecyclerView's default is 0; the library passes the type its getItemType gives each row.
        AdapterItem<T> item = createItem(viewType);
        View root = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        item.bindViews(root);
        item.setViews();
        return new ItemHolder(root, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.item.handleData(data.get(position), position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        final AdapterItem item;

        ItemHolder(View root, AdapterItem item) {
            super(root);
            this.item = item;
        }
    }
}
