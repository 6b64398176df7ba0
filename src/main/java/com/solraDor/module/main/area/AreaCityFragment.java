/*
 * Shows one province's cities and reports a tapped city to the owning AreaMainFragment. Cities
 * arrive from AreaProvinceFragment's callback through AreaMainFragment.showCities into
 * updateCities.
 */
package com.solraDor.module.main.area;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.common.AreaName;
import com.solraDor.module.main.area.entity.City;
import com.solraDor.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

public class AreaCityFragment extends BaseImageFragment{
	
	/**
	 * The adapter is built over this exact list, so new rows are put into it in place and the list
	 * is never reassigned.
	 */
	private List<City> cities = new ArrayList<City>();
	private AreaMainFragment mainFragment;
	private ListView listView;

	/**
	 * The owner is set directly on the instance, not passed through arguments, so a fragment made
	 * another way has no mainFragment to call.
	 */
	public static AreaCityFragment newInstance(AreaMainFragment mainFragment) {
		AreaCityFragment fragment = new AreaCityFragment();
		fragment.mainFragment = mainFragment;
		return fragment;
	}

	@Override
	public String getTitle() {
		return "地区选择3";
	}

	/**
	 * Clears the old rows, appends the new ones to the adapter's list, refreshes the view, then
	 * updates the empty state and hides the loading indicator.
	 */
	public void updateCities(List<City> list) {
		if (cities != null && cities.size() > 0){
			cities.clear();
		}
		assert cities !=null;
		cities.addAll(list);
		ValidateUtil.updateListView(listView);
		updateEmptyState(cities);
		dismissLoading();
	}

	@Override
	public void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		listView.setAdapter(new CommonAdapter<City>(cities, 1) {
			@Override
			public AdapterItem<City> createItem(Object city) {
				return new com.solraDor.module.main.area.item.CityItem() {};
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City mCity=cities.get(position);
				// The shared parent area name is set from the tapped city before the current-area
				// row is shown again.
				AreaName.parentAreaName=cities.get(position).getName();
				mainFragment.showCurrentArea();
				if (mCity != null) {
					mainFragment.returnSelectedCity(mCity);
				}
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, R.layout.area_city_fragment, true);
	}

}
