/*
 * Draws and drives an alphabet strip along the right edge of a ListView. A touch on the strip
 * jumps the list to that section through the adapter's SectionIndexer, and while dragging a large
 * letter bubble shows the current section. Visibility follows four states (0 hidden, 1 expanding,
 * 2 shown, 3 fading), driven by a Handler that reposts itself every 10 ms while animating and
 * invalidates the list. bounds is set only in onSizeChanged, so draw and handleTouch need that
 * call first.
 */
package com.solraDor.module.hall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.solraDor.R;

public class SideIndexBar {
	private int viewWidth;
	private int viewHeight;
	private float barWidth;
	private float padding;
	private float density;
	private float scaledDensity;
	private RectF bounds;
	private float touchX = -1;
	private float touchY = -1;
	private boolean autoHide = false;
	private Paint bgPaint = new Paint();
	private Paint textPaint = new Paint();
	private boolean showBackground = false;
	private int selectedColor = Color.BLUE;
	private int indicatorColor = Color.BLUE;
	private Context context;

	private int state = 0;
	private float animProgress;
	/**
	 * selectedIndex is -1 when no drag is active; drawBubble draws only when it is 0 or more.
	 */
	private int selectedIndex = -1;
	private boolean dragging = false;
	private ListView listView = null;
	private SectionIndexer indexer = null;
	private String[] sections = null;
	private float bubblePadding;

	public SideIndexBar(Context context, ListView listView) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		// Sections are read from the adapter once here, so the list's adapter needs to be set
		// before the bar is built, or bindAdapter called again later.
		bindAdapter(this.listView.getAdapter());
		barWidth = (32 * density);// 索引边栏的宽度
		padding = (0 * density);// 边栏上下的padding值
		bubblePadding = 5 * density;// 中间字母块的填充值
		textPaint.setTextSize(14 * scaledDensity);
	}

	private int letterIndexAt(float y) {// 根据y坐标获取索引在哪个索引块
		if ((sections == null) || (sections.length == 0))
			return 0;
		if (y < bounds.top + padding) {
			return 0;
		}
		if (y >= bounds.top + bounds.height() - padding) {
			return sections.length - 1;
		}
		// Each slot is (height - 2*padding)/n tall. With a 520 px bar, no padding and 26 sections,
		// a slot is 20 px, so y 45 below the top gives index 2.
		return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
	}

	private Handler animHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (state) {
			case 1: // 展开动画
				// Each tick moves progress a fifth of the way to 1, giving 0.2, 0.36, 0.488 and so
				// on; the eleventh tick passes 0.9 and snaps to 1.
				SideIndexBar.this.animProgress = ((float) (SideIndexBar.this.animProgress + 0.2D * (1.0D - SideIndexBar.this.animProgress)));// animProgress的值在0到1之间
				if (SideIndexBar.this.animProgress > 0.9D) {
					SideIndexBar.this.animProgress = 1.0F;
					setState(2);
				}
				SideIndexBar.this.listView.invalidate();
				// After the switch to state 2 this still posts one more tick, which in state 2
				// starts the fade only when autoHide is set.
				scheduleAnimation(10L);
				break;
			case 2: // 显示状态，自动隐藏时进入消失动画
				if (autoHide) {
					setState(3);
				}
				break;
			case 3: // 消失动画
				// Fading shrinks progress by a fifth per tick, so it drops below 0.1 after eleven
				// ticks and the bar is hidden.
				SideIndexBar.this.animProgress = ((float) (SideIndexBar.this.animProgress - 0.2D * SideIndexBar.this.animProgress));
				if (SideIndexBar.this.animProgress < 0.1D) {
					SideIndexBar.this.animProgress = 0.0F;
					setState(0);
				}
				SideIndexBar.this.listView.invalidate();
				scheduleAnimation(10L);
				break;
			}
		}
	};

	private void scheduleAnimation(long delay) {
		animHandler.removeMessages(0);
		animHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	private boolean isInside(float x, float y) {
		return (x >= bounds.left) && (y >= bounds.top) && (y <= bounds.top + bounds.height());
	}

	private void setState(int state) {
		// Values outside 0 to 3 are ignored.
		if ((state < 0) || (state > 3)) {
			return;
		}
		this.state = state;
		switch (state) {
		case 0:
			animHandler.removeMessages(0);
			break;
		case 1:
			this.animProgress = 0.0F;
			scheduleAnimation(0L);
			break;
		case 2:
			animHandler.removeMessages(0);
			break;
		case 3:
			// The first fade tick is posted 3000 ms later, so the bar stays fully visible for
			// three seconds before fading.
			this.animProgress = 1.0F;
			scheduleAnimation(3000L);
			break;
		}
	}

	public void show() {
		// show acts only when the bar is hidden or fading. From 0 it starts expanding, and from 3
		// it restarts the fade with progress reset to 1 and a fresh 3 s delay.
		if (state == 0) {
			setState(1);
		} else if (state == 3) {
			setState(3);
		}
	}

	public void setIndicatorColor(int color) {
		indicatorColor = color;
	}

	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		viewWidth = width;
		viewHeight = height;
		bounds = new RectF(width - padding - barWidth, padding, width - padding, height - padding);
	}

	public void drawBackground(Canvas canvas) {
		bgPaint.setColor(context.getResources().getColor(R.color.white));
		float cornerRadius = 5.0F * density;
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, bgPaint);
	}

	public void bindAdapter(Adapter listAdapter) {
		// ScreenListAdapter is checked separately because it carries its indexer rather than being
		// one; any other adapter leaves indexer and sections unchanged.
		if ((listAdapter instanceof SectionIndexer)) {
			indexer = ((SectionIndexer) listAdapter);
			sections = ((String[]) indexer.getSections());
		} else if ((listAdapter instanceof ScreenListAdapter)) {
			indexer = ((ScreenListAdapter) listAdapter).getSectionIndexer();
			sections = ((String[]) indexer.getSections());
		}
	}

	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	public boolean handleTouch(MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
		// A down while hidden or outside the bar is not consumed, so the list scrolls.
		case MotionEvent.ACTION_DOWN:
			touchX = motionEvent.getX();
			touchY = motionEvent.getY();
			if (state == 0 || !isInside(motionEvent.getX(), motionEvent.getY()))
				return false;
			// A touch on the strip pins the bar in state 2, which cancels any pending fade, and
			// jumps the list to the section under the finger.
			setState(2);
			dragging = true;
			selectedIndex = letterIndexAt(motionEvent.getY());
			listView.setSelection(indexer.getPositionForSection(selectedIndex));
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				selectedIndex = -1;
			}
			// Lifting the finger clears the bubble and, with autoHide, starts the delayed fade;
			// the event is never consumed.
			if (autoHide && state == 2) {
				setState(3);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// While dragging, moves are consumed even off the strip so the list does not scroll,
			// but only moves inside it change the section.
			if (dragging) {
				if (isInside(motionEvent.getX(), motionEvent.getY())) {
					selectedIndex = letterIndexAt(motionEvent.getY());
					listView.setSelection(indexer.getPositionForSection(selectedIndex));
				}
				return true;
			}
			return false;
		}
		return false;
	}

	public void hide() {
		if (state == 2) {
			setState(3);
		}
	}

	public void drawLetters(Canvas canvas) {

		textPaint.setColor(context.getResources().getColor(R.color.gray1));
		float slotHeight = (bounds.height() - 2.0F * padding) / sections.length; // 一个索引块的高度
		// textOffset centres the text height in one slot, and subtracting ascent turns the slot top
		// into a baseline.
		float textOffset = (slotHeight - (textPaint.descent() - textPaint.ascent())) / 2.0F;
		for (int i = 0; i < sections.length; i++) {
			float leftOffset = (barWidth - textPaint.measureText(sections[i])) / 2.0F;
			canvas.drawText(sections[i], bounds.left + leftOffset, bounds.top + padding + i * slotHeight + textOffset - textPaint.ascent(), textPaint);
		}
	}

	public void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}

	@SuppressWarnings("deprecation")
	public void drawBubble(Canvas canvas) {
		if (selectedIndex >= 0) {
			Paint bubblePaint = new Paint();
			bubblePaint.setColor(context.getResources().getColor(R.color.gray3));

			Paint bubbleTextPaint = new Paint();
			bubbleTextPaint.setColor(context.getResources().getColor(R.color.gray1));
			bubbleTextPaint.setTextSize(50 * scaledDensity);

			float textWidth = bubbleTextPaint.measureText(sections[selectedIndex]);
			// The bubble is a square sized to the 50 sp text height plus bubblePadding on both
			// sides, centred in the view.
			float bubbleSize = bubblePadding * 2.0F + bubbleTextPaint.descent() - bubbleTextPaint.ascent();
			RectF bubbleRect = new RectF((viewWidth - bubbleSize) / 2.0F, (viewHeight - bubbleSize) / 2.0F, (viewWidth - bubbleSize) / 2.0F + bubbleSize, (viewHeight - bubbleSize)
					/ 2.0F + bubbleSize);
			float cornerRadius = 5.0F * density;
			canvas.drawRoundRect(bubbleRect, cornerRadius, cornerRadius, bubblePaint);
			canvas.drawText(sections[selectedIndex], bubbleRect.left + (bubbleSize - textWidth) / 2.0F - 1.0F, bubbleRect.top + bubblePadding
					- bubbleTextPaint.ascent() + 1.0F, bubbleTextPaint);
		}
	}

	public void draw(Canvas canvas) {
		if (state == 0) {
			return;
		}
		// The background is drawn even when there are no sections.
		if (showBackground)
			drawBackground(canvas);
		if ((sections == null) || (sections.length <= 0))
			return;
		drawBubble(canvas);
		drawLetters(canvas);
	}
}
