/*
 * Lists provinces in the sliding menu with a letter side bar and a pinned section header, and
 * loads a tapped province's cities. The list is the one AreaMainFragment owns and fills.
 * showProvinces sorts it and builds the adapter, so it must run after the list has rows. A tap
 * sends a city request; CityListCallback attaches the cities to that province and passes them to
 * AreaMainFragment.showCities. Section lookups use the first char of each province's sort letters
 * as an int.
 */
package com.solraDor.module.main.area;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.common.AreaName;
import com.solraDor.module.main.area.helper.CityListRequest;
import com.solraDor.module.main.area.helper.ProvinceSorter;
import com.solraDor.module.main.area.entity.City;
import com.solraDor.module.main.area.entity.Province;
import com.solraDor.ui.sort.SideBar;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class AreaProvinceFragment extends BaseImageFragment implements SectionIndexer {
	
	/**
	 * Static, so every instance shares it, and each newInstance call replaces it.
	 */
	private static Gson gson;
	private List<Province> provinces;
	private SideBar sideBar;
	private ListView listView;
	private TextView letterText;
	private TextView dialogText;
	private LinearLayout letterLayout;
	private AreaMainFragment mainFragment;
	private ProvinceSorter sortHelper;
	private CommonAdapter adapter;
	/**
	 * Starts at -1 so the first onScroll always resets the header margin and sets its letter.
	 */
	int lastFirstVisibleItem = -1;
	
	public static AreaProvinceFragment newInstance(AreaMainFragment mainFragment,List<Province> provinces) {
		AreaProvinceFragment fragment = new AreaProvinceFragment();
		// Kept by reference, so sorting here also reorders the main fragment's list.
		fragment.provinces = provinces;
		fragment.mainFragment = mainFragment;
		gson = new Gson();
		return fragment;
	}

	/**
	 * Loads the tapped province's cities (10014 with its id as parent); cityCallback shows them.
	 */
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Positions index straight into provinces because the adapter is built over that same
			// list.
			Province mProvince=provinces.get(position);
			AreaName.parentAreaName=mProvince.getName();
			mainFragment.showCurrentArea();
			// The shared callback reads provinceIndex when a reply arrives, so the value in force
			// at that moment decides which province receives the cities.
			cityCallback.provinceIndex = position;
			new CityListRequest(mainFragment).requestCities(getActivity(), mProvince.getId(), cityCallback);
		}
	};
	
	public CityListCallback cityCallback = new CityListCallback();
	
	/**
	 * Tags each parsed city with the province at provinceIndex, stores the list on that province,
	 * then shows it in the city pane. A reply with no "result" array changes nothing.
	 */
	class CityListCallback extends com.solraDor.utils.HttpUtils.HttpCallback{
		private int provinceIndex;
		@Override
		public void onSuccess(int code, JSONObject response) {
			LogUtil.logDebugTagged("city", "市级列表:" + response.toString());
			List<City> cities = new ArrayList<City>();
			JSONArray cityArray = response.optJSONArray("result");
			if (cityArray == null) {
				return;
			}
			int len = cityArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject optJSONObject = cityArray.optJSONObject(i);
				City city = gson.fromJson(optJSONObject.toString(), City.class);
				// Each city carries its province id and name so returnSelectedCity can put them in
				// the result.
				city.setProvniceId(provinces.get(provinceIndex).getId());
				city.setProvniceName(provinces.get(provinceIndex).getName());//用于传递
				cities.add(city);
			}
			provinces.get(provinceIndex).setCities(cities);
			mainFragment.showCities(provinces.get(provinceIndex).getCities(), provinceIndex);
			LogUtil.logDebugTagged("city", "市级列表-----");
		}
	}
	
	/**
	 * Pins a letter header over the list: it shows the first visible row's section letter, and
	 * when the next row starts a new section the header is pushed up as that row's predecessor
	 * scrolls away.
	 */
	AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			 
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (provinces != null && provinces.size() > 0) {
				// Sections are char codes, for example 'A' gives 65.
				int section = getSectionForPosition(firstVisibleItem);
				int nextSection = getSectionForPosition(firstVisibleItem + 1);
				int nextSecPosition = getPositionForSection(+nextSection);
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) letterLayout.getLayoutParams();
					params.topMargin = 0;
					letterLayout.setLayoutParams(params);
					letterText.setText(provinces.get(getPositionForSection(section)).getSortLetters());
				}
				// The next row is the first index of its letter only when it begins a new section.
				if (nextSecPosition == firstVisibleItem + 1) {
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = letterLayout.getHeight();
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) letterLayout.getLayoutParams();
						if (bottom < titleHeight) {
							// For example, with a 40 px header and a first child whose bottom is
							// at 25 px, the margin becomes -15 and the header slides up; once the
							// bottom reaches 40 px or more, the margin returns to 0.
							float pushedDistance = bottom - titleHeight;
							layoutParams.topMargin = (int) pushedDistance;
							letterLayout.setLayoutParams(layoutParams);
						} else {
							if (layoutParams.topMargin != 0) {
								layoutParams.topMargin = 0;
								letterLayout.setLayoutParams(layoutParams);
							}
						}
					}
				}
				lastFirstVisibleItem = firstVisibleItem;
			}
		}
	};
	
	SideBar.OnTouchingLetterChangedListener letterChangedListener=new SideBar.OnTouchingLetterChangedListener() {
		@Override
		public void onTouchingLetterChanged(String s) {
			// The adapter is null until showProvinces runs, so side-bar touches before the list
			// arrives do nothing.
			if (s != null && adapter != null) {
				// The char widens to its code; -1 means no province's upper-cased first sort
				// letter matches, and the list is not moved.
				int position = getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		}
	};

	private void bindListeners() {
		sideBar.setOnTouchingLetterChangedListener(letterChangedListener);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void setupAdapter() {
		// A fresh sorter orders the shared list before the adapter is built over it.
		sortHelper=new ProvinceSorter(this);
		sortHelper.sortProvinces(provinces);
		adapter=new CommonAdapter<Province>(provinces, 1) {
			@Override 
			public AdapterItem<Province> createItem(Object province) {
				return new com.solraDor.module.main.area.item.ProvinceItem(this){};
			};
		};
		listView.setAdapter(adapter);
	}
	
	/**
	 * Each call rebuilds the sorter and the adapter over the current list; AreaMainFragment calls
	 * it after a non-empty refill.
	 */
	public void showProvinces() {
		setupAdapter();
	}
	
	@Override
	public String getTitle() {
		return "地区选择2";
	}
	
	@Override
	public int getPositionForSection(int section) {
		// Linear scan that returns the first matching index, or -1 if none matches. For example,
		// with sort letters B, G, G, S, section 'G' (71) gives 1. The first char is upper-cased
		// here, but not in getSectionForPosition.
		for (int i = 0; i < provinces.size(); i++) {
			String sortStr = provinces.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {

		// Returns the raw first char of the row's sort letters as an int, or 0 when there are no
		// provinces.
		return provinces.size() > 0 ? (int) provinces.get(position)
				.getSortLetters().charAt(0) : 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
		letterLayout = (LinearLayout) rootView.findViewById(R.id.ll_tv_letter_layout);
		letterText = (TextView) rootView.findViewById(R.id.tv_letters);
		dialogText = (TextView) rootView.findViewById(R.id.tv_dialog);
		// The side bar writes the touched letter into dialogText.
		sideBar.setTextView(dialogText);
		
		// Listeners are bound before any provinces arrive; onScroll checks for an empty list, and
		// letter touches check for a missing adapter.
		bindListeners();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, R.layout.area_province_fragment);
	}
}
