/*
 * Shows a full-width popup with male, female and cancel rows inflated from a layout. The caller's
 * click listener handles both choices. Cancel, or a tap released above the inner pop_layout panel,
 * dismisses the popup.
 */
package com.solraDor.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.solraDor.R;

public class SexPopupWindow extends PopupWindow{

	private RelativeLayout maleButton,femaleButton,cancelButton;
	private View contentView;

	/**
	 * The same itemsOnClick receives both choice rows, so the listener has to tell them apart by
	 * view id. This class does not dismiss after a choice.
	 */
	public SexPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取布局文件
		contentView = inflater.inflate(R.layout.account_sex_alert_dialog, null);

		this.maleButton = (RelativeLayout) contentView.findViewById(R.id.ll_sex_male);
		this.femaleButton= (RelativeLayout) contentView.findViewById(R.id.ll_sex_female);
		this.cancelButton = (RelativeLayout) contentView.findViewById(R.id.ll_sex_cancel);
		// 取消按钮
		this.cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		this.maleButton.setOnClickListener(itemsOnClick);
		this.femaleButton.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		// 实例化一个ColorDrawable颜色为半透明

		contentView.setOnTouchListener(new View.OnTouchListener() {

			// Every touch is consumed. Only an ACTION_UP whose y lies above the panel's top edge
			// in contentView's coordinates closes the popup, so taps on the dimmed area dismiss it
			// and taps inside the panel do not.
			public boolean onTouch(View v, MotionEvent event) {

				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

}
