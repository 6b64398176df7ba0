/*
 * Backs a filter list of ScreenListItemEntity rows. The constructor sorts the items by index key
 * and builds an ItemSectionIndexer over them. getView wraps each row layout in a LinearLayout and
 * binds a section header and a name row. Headers show only on the first row of each letter, or
 * nowhere in search mode, and the row's icon and text colour follow the item's selection flag.
 */
package com.solraDor.module.hall.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.hall.entity.ScreenListItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScreenListAdapter extends ArrayAdapter<IndexableItem> {

	private int layoutResId;
	private boolean hideSection = false;
	private ItemSectionIndexer sectionIndexer = null;
	private ViewHolder holder = new ViewHolder();
	private List<ScreenListItemEntity> selectedItems = new ArrayList<ScreenListItemEntity>();
	
	public ScreenListAdapter(Context context, int resourceId, List<IndexableItem> objects) {
		super(context, resourceId, objects);
		this.layoutResId = resourceId;
		// Sorting has to come before the indexer is built, since the indexer takes the first
		// position of each letter in list order as that section's start.
		Collections.sort(objects, new ItemIndexComparator());
		setSectionIndexer(new ItemSectionIndexer(objects));
	}

	public TextView findSectionTextView(View view) {
		return (TextView) view.findViewById(R.id.sectionTextView);
	}

	public void bindSection(View view, IndexableItem item, int pos) {
		TextView sectionTextView = findSectionTextView(view);
		if (isHideSection()) {
			sectionTextView.setVisibility(View.GONE);
			return;
		}
		// hasSection is true only when pos is the first row of a letter, so the header appears
		// once per letter group.
		if (sectionIndexer.hasSection(pos)) {
			sectionTextView.setText(sectionIndexer.sectionFor(item.getItemIndex()));
			sectionTextView.setVisibility(View.VISIBLE);
		} else
			sectionTextView.setVisibility(View.GONE);
	}

	public void setSectionIndexer(ItemSectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
	}

	public void setSearchMode(boolean hideSection) {
		this.hideSection = hideSection;
	}

	public boolean isHideSection() {
		return hideSection;
	}

	public ItemSectionIndexer getSectionIndexer() {
		return this.sectionIndexer;
	}

	public class ViewHolder {
		ImageView icon ;
		TextView nameText ;
	}

	/**
	 * The cast means every item must be a ScreenListItemEntity. The single shared holder is
	 * refilled on each call, so it holds only the row bound last.
	 */
	public void bindCityRow(View view, IndexableItem item, int pos) {
		View rowView = view.findViewById(R.id.infoRowContainer);
		holder.icon = ((ImageView) rowView.findViewById(R.id.ivCityIcon));
		holder.nameText = ((TextView) rowView.findViewById(R.id.tvCityName));
		holder.nameText.setText(item.getDesc());
		ScreenListItemEntity cityItem = (ScreenListItemEntity)item ;
		if(cityItem.isSelect() ){
			holder.icon.setBackgroundResource(R.drawable.hall_tab_point_blue);
			holder.nameText.setTextColor(getContext().getResources().getColor(R.color.blue));
			selectedItems.remove(cityItem);
		}else{
			holder.icon.setBackgroundResource(R.drawable.hall_icon_choice_non);
			holder.nameText.setTextColor(getContext().getResources().getColor(R.color.gray1));
			selectedItems.add(cityItem);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexableItem item = getItem(position);
		LinearLayout layout;
		// A recycled view is cast back to LinearLayout because every view this method creates is
		// one.
		if (convertView == null) {
			layout = new LinearLayout(getContext());
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(layoutResId, layout, true);
		} else
			layout = (LinearLayout) convertView;
		bindSection(layout, item, position);
		bindCityRow(layout, item, position);
		return layout;
	}
}
