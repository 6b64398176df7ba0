/*
 * Stand-in for the kale CommonAdapter library's AdapterItem: one row's views and how data fills
 * them. An adapter makes one item per row view: it inflates getLayoutResId(), calls
 * bindViews(root) and setViews() once, then handleData(model, position) on every bind.
 */
package kale.adapter.item;

import android.view.View;

public interface AdapterItem<T> {

    int getLayoutResId();

    /**
     * Finds the views in the freshly inflated row.
     */
    void bindViews(View root);

    /**
     * Sets up the views once (listeners and the like).
     */
    void setViews();

    /**
     * Shows model, the data at position, in the row.
     */
    void handleData(T model, int position);
}
