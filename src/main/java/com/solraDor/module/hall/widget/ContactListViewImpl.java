/*
 * Builds the list's side index bar with a background and a white indicator colour, then starts it
 * hidden or shown according to the inherited autoHide flag.
 */
package com.solraDor.module.hall.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ContactListViewImpl extends ContactListView {

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initIndexBar() {
		indexBar = new SideIndexBar(getContext(), this);
		indexBar.setAutoHide(autoHide);
		indexBar.setShowBackground(true);
		indexBar.setIndicatorColor(Color.WHITE);
		if (autoHide)
			indexBar.hide();
		else
			indexBar.show();
	}
}
