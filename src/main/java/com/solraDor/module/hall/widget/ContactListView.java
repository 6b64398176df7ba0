/*
 * A ListView that draws a SideIndexBar and passes touches to it, in place of the platform fast
 * scroller. The subclass creates the bar when fast scrolling is switched on. The bar is rebound
 * whenever the adapter changes and resized with the list. While inSearchMode is true it is skipped
 * for both drawing and touches.
 */
package com.solraDor.module.hall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带 A-Z 索引栏的列表；索引栏由子类在 initIndexBar 中创建，搜索模式下不显示
 */
public abstract class ContactListView extends ListView {

	// No initializers: ListView's constructor already calls setFastScrollEnabled.
	protected SideIndexBar indexBar;
	protected boolean autoHide;
	protected boolean inSearchMode;

	public ContactListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void initIndexBar();

	/**
	 * Replaces the system fast scroller with the index bar.
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// super is never called, so the platform fast scroller stays off. Enabling twice creates
		// the bar only once.
		if (enabled && indexBar == null)
			initIndexBar();
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The bar reads the sections of the adapter now shown.
		if (indexBar != null)
			indexBar.bindAdapter(adapter);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (indexBar != null && !inSearchMode)
			indexBar.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches the bar handles are consumed before the list can scroll with them.
		if (indexBar != null && !inSearchMode && indexBar.handleTouch(ev))
			return true;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (indexBar != null)
			indexBar.onSizeChanged(w, h, oldw, oldh);
	}
}
