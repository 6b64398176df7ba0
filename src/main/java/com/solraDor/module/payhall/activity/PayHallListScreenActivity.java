/*
 * Lets the user choose list filters for assessment, price, year and brand, then confirm or reset
 * them. On start it posts a request for the filter options. requestCallback parses them, copies
 * over values already held in the app's screen entity by matching code, and makes the result the
 * current screenEntity, which refreshFilterViews binds to the three click listeners and the brand
 * label. Brand is picked in HallScreenItemActivity and comes back through onActivityResult.
 * Confirm sets RESULT_OK, leaves the screen, stores screenEntity as JSON in shared preferences and
 * posts the selected codes.
 */
package com.solraDor.module.payhall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.activity.HallScreenItemActivity;
import com.solraDor.module.hall.callback.ScreenFilterClickListener;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.module.payhall.entity.PayHallScreenEntity;
import com.solraDor.module.payhall.entity.ReqPayHallListEntity;
import com.solraDor.module.payhall.item.PayHallViewHolder;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PrefsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拍卖筛选页
 */
public class PayHallListScreenActivity extends BaseMultiImgActivity {
	/**
	 * Parses the replies in requestCallback; it is created in initLayout before the first request
	 * is posted.
	 */
	private Gson gson;

	/** 打印日志 */
	private String tag = "[PayHallListScreenActivity]";
	
	private TextView confirmButton;
	/**
	 * One click listener per option group. Each is built in initComponents and re-bound to new
	 * item lists in refreshFilterViews, so refreshFilterViews must not run before initComponents.
	 */
	private ScreenFilterClickListener assessmentAdapter, priceAdapter, yearAdapter;

	/**
	 * Option views per group in a fixed order; a view's index here is also the tag set on it in
	 * initAssessmentFilter, initPriceFilter and initYearFilter.
	 */
	private List<TextView> assessmentViews = new ArrayList<TextView>(), priceViews = new ArrayList<TextView>(), yearViews = new ArrayList<TextView>();
	private PayHallViewHolder filterViewHolder = new PayHallViewHolder();
	/**
	 * Current filter state. It starts as a fresh entity and is replaced by applyScreenEntity when
	 * the server reply arrives; its brand list is replaced on return from the brand picker.
	 */
	private PayHallScreenEntity screenEntity = new PayHallScreenEntity();
	private Context context = this;
	private TextView resetButton;

	@Override
	public void initLayout() {
		setContentView(R.layout.payhall_list_screen_layout);
		initBottomBar("\u7b5b\u9009");

		gson = new Gson();
		// The views must be found and collected before initComponents builds listeners over those
		// lists. The options request goes last, so its reply finds the listeners already in place.
		initViews();
		initComponents();
		requestScreenList();
	}

	/**
	 * 初始化筛选项控件
	 */
	private void initViews() {
		confirmButton = (TextView) findViewById(R.id.tvConfirm);
		resetButton = (TextView) findViewById(R.id.tvReset);

		// The holder's slots are filled in a fixed order: one to three for assessment, four to
		// nine for price, ten to fifteen for year, and sixteen for the brand label inside the
		// brand row layout.
		filterViewHolder.setTextOne((TextView) contentView.findViewById(R.id.tvReportUnLimit));
		filterViewHolder.setTextTwo((TextView) contentView.findViewById(R.id.tvHasReport));
		filterViewHolder.setTextThree((TextView) contentView.findViewById(R.id.tvNoReport));
		filterViewHolder.setTextFour((TextView) findViewById(R.id.tvPriceUnLimit));
		filterViewHolder.setTextFive((TextView) findViewById(R.id.tvLessThree));
		filterViewHolder.setTextSix((TextView) findViewById(R.id.tvThreeToFive));
		filterViewHolder.setTextSeven((TextView) findViewById(R.id.tvFiveToTen));
		filterViewHolder.setTextEight((TextView) findViewById(R.id.tvTenToTwenty));
		filterViewHolder.setTextNine((TextView) findViewById(R.id.tvPriceGreaterTwenty));
		filterViewHolder.setTextTen((TextView) findViewById(R.id.tvAgeUnLimit));
		filterViewHolder.setTextEleven((TextView) findViewById(R.id.tvLessTwo));
		filterViewHolder.setTextTwelve((TextView) findViewById(R.id.tvTwoToFive));
		filterViewHolder.setTextThirteen((TextView) findViewById(R.id.tvFiveToEight));
		filterViewHolder.setTextFourteen((TextView) findViewById(R.id.tvEightToTen));
		filterViewHolder.setTextFifteen((TextView) findViewById(R.id.tvAgeGreaterTen));
		filterViewHolder.setLineLayout((LinearLayout) findViewById(R.id.layBrand));
		filterViewHolder.setTextSixteen((TextView) findViewById(R.id.tvBrand));

		collectAssessmentViews();
		collectPriceViews();
		collectYearViews();
	}

	/** 初始化各个组件 **/
	private void initComponents() {
		initConfirmButton();
		initResetButton();
		initAssessmentFilter();
		initPriceFilter();
		initYearFilter();
		initBrandFilter();
	}

	/**
	 * 请求筛选的列表项
	 */
	private void requestScreenList() {
		// Code 10002 with no body asks for the option lists. submitFilter sends the same code with
		// the selected codes, and both replies go to requestCallback.
		ReqJsonEntity reqJson = new ReqJsonEntity(context, 10002, null);
		LogUtil.logDebugTagged(tag, "\u7b5b\u9009\u521d\u59cb\u8bf7\u6c42:" + reqJson.toString());
		HttpUtils.post(context, ApiConstants.baseUrl, reqJson.toString(), requestCallback);
	}

	/**
	 * 收集评估报告对应选项
	 */
	private void collectAssessmentViews() {
		assessmentViews.add(filterViewHolder.getTextOne());
		assessmentViews.add(filterViewHolder.getTextTwo());
		assessmentViews.add(filterViewHolder.getTextThree());
	}

	/**
	 * 收集价格对应选项
	 */
	private void collectPriceViews() {
		priceViews.add(filterViewHolder.getTextFour());
		priceViews.add(filterViewHolder.getTextFive());
		priceViews.add(filterViewHolder.getTextSix());
		priceViews.add(filterViewHolder.getTextSeven());
		priceViews.add(filterViewHolder.getTextEight());
		priceViews.add(filterViewHolder.getTextNine());
	}

	/**
	 * 收集车龄对应选项
	 */
	private void collectYearViews() {
		yearViews.add(filterViewHolder.getTextTen());
		yearViews.add(filterViewHolder.getTextEleven());
		yearViews.add(filterViewHolder.getTextTwelve());
		yearViews.add(filterViewHolder.getTextThirteen());
		yearViews.add(filterViewHolder.getTextFourteen());
		yearViews.add(filterViewHolder.getTextFifteen());
	}

	/**
	 * 同步筛选项的值
	 */
	private void refreshFilterViews() {
		// Brand has no listener over option views; it is shown only as text built by
		// describeSelected.
		filterViewHolder.getTextSixteen().setText(describeSelected(screenEntity.getBrand()));
		assessmentAdapter.bindItems(screenEntity.getAssessment());
		yearAdapter.bindItems(screenEntity.getYear());
		priceAdapter.bindItems(screenEntity.getPrice());
	}

	/** 确定按钮 **/
	private void initConfirmButton() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/** 关闭已打开的界面 **/
				setResult(Activity.RESULT_OK);
				// The result is set before onBackPressed so the caller receives RESULT_OK.
				onBackPressed();
				// Stores the whole entity, including unselected items, as JSON.
				saveScreenValues(screenEntity);
				submitFilter();
			}
		});
	}

	/**
	 * 该筛选项选择完后向后台发送请求
	 */
	private void submitFilter() {
		// A fresh request carrying only the four lists of selected codes; no status or page is set
		// here.
		ReqPayHallListEntity request = new ReqPayHallListEntity(context);
		request.setAssessment(getSelectedCodes(screenEntity.getAssessment()));
		request.setBrand(getSelectedCodes(screenEntity.getBrand()));
		request.setYear(getSelectedCodes(screenEntity.getYear()));
		request.setPrice(getSelectedCodes(screenEntity.getPrice()));
		ReqJsonEntity reqJson = new ReqJsonEntity(context, 10002, request);
		LogUtil.logDebugTagged(tag, "\u7b5b\u9009\u9009\u5b9a\u8bf7\u6c42:" + reqJson.toString());
		HttpUtils.post(context, ApiConstants.baseUrl, reqJson.toString(), requestCallback);
	}

	/** 重置按钮 **/
	private void initResetButton() {
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset changes the items of the current screenEntity in place, then rebinds the
				// listeners and the brand label so the views show the new values.
				resetAllValues(screenEntity);
				refreshFilterViews();
			}
		});
	}

	/**
	 * 初始化评估价筛选的点击事件
	 */
	private void initAssessmentFilter() {
		// At this point the listener gets the selected codes of screenEntity as it stands before
		// the server reply; bindItems later supplies the fetched items.
		assessmentAdapter = new ScreenFilterClickListener(this, assessmentViews, getSelectedCodes(screenEntity.getAssessment()));
		for (int i = 0; i < assessmentViews.size(); i++) {
			// The tag is the view's index in assessmentViews, matching the order from
			// collectAssessmentViews.
			assessmentViews.get(i).setTag(i);
			assessmentViews.get(i).setOnClickListener(assessmentAdapter);
		}
	}

	/**
	 * 初始化价格筛选的点击事件
	 */
	private void initPriceFilter() {
		priceAdapter = new ScreenFilterClickListener(this, priceViews, getSelectedCodes(screenEntity.getPrice()));
		for (int i = 0; i < priceViews.size(); i++) {
			priceViews.get(i).setTag(i);
			priceViews.get(i).setOnClickListener(priceAdapter);
		}
	}

	/**
	 * 初始化年份筛选的点击事件
	 */
	private void initYearFilter() {
		yearAdapter = new ScreenFilterClickListener(this, yearViews, getSelectedCodes(screenEntity.getYear()));
		for (int i = 0; i < yearViews.size(); i++) {
			yearViews.get(i).setTag(i);
			yearViews.get(i).setOnClickListener(yearAdapter);
		}
	}

	/**
	 * 初始化品牌筛选的点击事件
	 */
	private void initBrandFilter() {
		filterViewHolder.getLineLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Type 3 is the value onActivityResult checks to treat the returned list as
				// brands. The current brand items go out as JSON and are expected back under
				// result code 201.
				bundle.putInt("type", 3);
				bundle.putString("screenList", new Gson().toJson(screenEntity.getBrand()));
				NavigationUtil.startActivityForResultWithAnim(PayHallListScreenActivity.this, HallScreenItemActivity.class, bundle, 101);
			}
		});
	}

	/**
	 * 拷贝筛选项的值
	 * @param src 数据源
	 * @param dest 要填充数据的
	 */
	private void copyScreenValues(List<ScreenListItemEntity> src, List<ScreenListItemEntity> dest) {
		// For each destination item, copies the value of the first source item with an equal code
		// and stops scanning. Unmatched items keep their value, and a null source leaves dest
		// untouched. For example, with dest codes a and b and a source item b with value 1, only b
		// changes.
		if (src != null) {
			for (ScreenListItemEntity destScreenListItemEntity : dest) {
				for (ScreenListItemEntity srcScreenListItemEntity : src) {
					if (destScreenListItemEntity.getCode().equals(srcScreenListItemEntity.getCode())) {
						destScreenListItemEntity.setValue(srcScreenListItemEntity.getValue());
						break;
					}
				}
			}
		}
	}

	/**
	 * 返回一组筛选项的描述
	 */
	public static String describeSelected(List<ScreenListItemEntity> list) {
		// Joins the desc of each selected item with single spaces and trims the trailing one, so
		// selected A and C give "A C". When nothing is selected or the list is null, the fixed
		// fallback literal is returned instead.
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (ScreenListItemEntity listItem : list) {
				if (listItem.isSelect()) {
					sb.append(listItem.getDesc()).append(" ");
				}
			}
		}

		if (sb.length() == 0) {
			sb.append("\u4e0d\u9650");
		}

		return sb.toString().trim();
	}

	/**
	 * 同步数据到界面
	 * 
	 * @param entity
	 */
	private void applyScreenEntity(PayHallScreenEntity entity) {
		// Replaces the field rather than copying into it, so later resets and confirm act on the
		// fetched entity.
		screenEntity = entity;
		refreshFilterViews();
	}

	/**
	 * 重置PayHallScreenEntity的值
	 * 
	 * @param entity
	 */
	private void resetAllValues(PayHallScreenEntity entity) {
		resetValues(entity.getAssessment());
		resetValues(entity.getBrand());
		resetValues(entity.getYear());
		resetValues(entity.getPrice());
	}

	/**
	 * 重置某个筛选项的值
	 * 
	 * @param itemList
	 */
	private void resetValues(List<ScreenListItemEntity> itemList) {
		if (itemList != null) {
			for(ScreenListItemEntity tmpEntity : itemList) {
				// The item whose desc equals the literal that describeSelected falls back to is
				// set to 1, and every other item to 0.
				if ("\u4e0d\u9650".equals(tmpEntity.getDesc())) {
					tmpEntity.setValue(1);
				} else {
					tmpEntity.setValue(0);
				}
			}
		}
	}

	/**
	 * 获取某个筛选项中选中条目的code
	 * 
	 * @param list
	 */
	private List<String> getSelectedCodes(List<ScreenListItemEntity> list) {
		// Codes of items with isSelect() true, in list order; a null list gives an empty list.
		List<String> selectedCodes = new ArrayList<String>();
		if (list != null) {
			for (ScreenListItemEntity listItem : list) {
				if (listItem.isSelect()) {
					selectedCodes.add(listItem.getCode());
				}
			}
		}

		return selectedCodes;
	}

	/** 返回筛选条件请求回调函数 **/
	HttpUtils.HttpCallback requestCallback = new HttpUtils.HttpCallback() {
		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			try {
				LogUtil.logDebugTagged(tag, "\u7b5b\u9009\u8bf7\u6c42\u8fd4\u56de:" + response.toString());

				// If there is no result object, resultObj is null and toString throws; the catch
				// below absorbs it and the views stay as they were.
				JSONObject resultObj = response.optJSONObject("result");
				PayHallScreenEntity entity = gson.fromJson(resultObj.toString(), PayHallScreenEntity.class);
				if (entity != null) {
					// Values already chosen, held in the app's screen entity, are copied onto the
					// new lists before they are shown.
					syncScreenValues(entity);
					applyScreenEntity(entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}
	};
	
	/**保存筛选项的值，列表页按它查询**/
	public void saveScreenValues(PayHallScreenEntity entity) {
		// Saved under the key payhall_screen in a named preferences file, as Gson JSON of the
		// whole entity.
		PrefsUtil.putString(this, "chengxiangpai_preferences_name", "payhall_screen", new Gson().toJson(entity));
	}

	/**同步所有筛选项的值**/
	public void syncScreenValues(PayHallScreenEntity entity) {
		// Each of the four groups is copied separately by code: the app entity's lists are the
		// source, and the incoming entity is modified.
		PayHallScreenEntity exist = getApp().getScreenEntity();
		copyScreenValues(exist.getAssessment(), entity.getAssessment());
		copyScreenValues(exist.getBrand(), entity.getBrand());
		copyScreenValues(exist.getYear(), entity.getYear());
		copyScreenValues(exist.getPrice(), entity.getPrice());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			/**返回品牌**/
			if (resultCode == 201) {
				int type = data.getIntExtra("type", 0);
				Type resultType = new TypeToken<List<ScreenListItemEntity>>() {
				}.getType();
				List<ScreenListItemEntity> result = new Gson().fromJson(data.getStringExtra("result"), resultType);
				switch (type) {
				case 3:
					// The brand list is replaced outright and its label refreshed; any other type
					// value is ignored.
					screenEntity.setBrand(result);
					filterViewHolder.getTextSixteen().setText(describeSelected(result));
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
	}
}
