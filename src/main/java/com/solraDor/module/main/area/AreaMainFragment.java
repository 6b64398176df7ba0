/*
 * Runs the two-pane area picker. onCreateView makes the request helper and Gson; initViews sends
 * the province request, configures the sliding controller, and adds the province fragment to the
 * menu container and the city fragment to the content container. The province reply is sorted by
 * name into the shared provinces list, which the province fragment holds by reference. A tapped
 * province's cities come back through showCities, and a tapped city ends in returnSelectedCity.
 */
package com.solraDor.module.main.area;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseImageFragment;
import com.solraDor.config.ApiConstants;
import com.solraDor.config.AppConfig;
import com.solraDor.module.main.area.entity.City;
import com.solraDor.module.main.area.entity.Province;
import com.solraDor.module.main.area.helper.CityListRequest;
import com.solraDor.ui.slidingmenu.slidingcontent.ContentViewAbove;
import com.solraDor.ui.slidingmenu.slidingcontent.ContentViewBehind;
import com.solraDor.ui.slidingmenu.slidingcontent.SlidingContentController;
import com.solraDor.utils.ApplicationUtil;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.baidu.LocationCallback;
import com.solraDor.utils.baidu.LocationHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Province list in the sliding menu, city list in the content pane; a city choice is sent back
 * to the activity.
 */
public class AreaMainFragment extends BaseImageFragment{
	
	private Gson gson;
	private TextView currentCityText;
	private AreaProvinceFragment provinceFragment;
	private AreaCityFragment cityFragment;
	/**
	 * The same list instance is handed to AreaProvinceFragment, so updateProvinces clears and
	 * refills it rather than assigning a new list.
	 */
	private List<Province> provinces = new ArrayList<Province>();
	private SlidingContentController slidingMenu;
	private LinearLayout currentAreaLayout;
	private CityListRequest cityListRequest;

	private void addCityFragment() {
		// Passing this lets city taps reach showCurrentArea and returnSelectedCity.
		cityFragment = AreaCityFragment.newInstance(this);
		getChildFragmentManager().beginTransaction().replace(R.id.fram_slidecontent_content, cityFragment,AreaCityFragment.class.getName()).commit();
	}

	/**
	 * Reads the "result" array of the response (none gives no provinces), with gson from
	 * onCreateView. Each element becomes one Province, in response order.
	 */
	public List<Province> parseProvinces(JSONObject object) {
		JSONArray provinceArray = object.optJSONArray("result");
		List<Province> provinces = new ArrayList<Province>();
		int len = provinceArray == null ? 0 : provinceArray.length();
		for (int i = 0; i < len; i++) {
			// Each element is expected to be a JSON object; optJSONObject gives null for any other
			// kind of element.
			JSONObject optJSONObject = provinceArray.optJSONObject(i);
			Province province = gson.fromJson(optJSONObject.toString(), Province.class);
			provinces.add(province);
		}
		LogUtil.logDebug("JSONObject:" + provinces.toString());
		return provinces;
	}
	
	/**
	 * Shows the current-area row. Once location is ready it shows the located city.
	 */
	public void showCurrentArea() {
		currentAreaLayout.setVisibility(View.VISIBLE);
		// Each call starts a new LocationHelper, and province and city taps call this too, so
		// every tap starts another lookup.
		new LocationHelper(getActivity(), new LocationCallback() {
			@Override
			public void onLocationReady() {
				currentCityText.setText(AppConfig.city);
			}
		});

	}

	/**
	 * On success the provinces are parsed and shown; on failure only the loading indicator is
	 * hidden and the list stays as it was.
	 */
	com.solraDor.utils.HttpUtils.HttpCallback callback=new com.solraDor.utils.HttpUtils.HttpCallback(){
		@Override
		public void onSuccess(int code, JSONObject object) {
			updateProvinces(parseProvinces(object));
			LogUtil.logDebug("JSONArray:" + object);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			dismissLoading();
		}
	};
	/**
	 * 返回选择的城市
	 * 
	 * @param city
	 */
	public void returnSelectedCity(City city) {
		// The city and its province id and name go back as extras under these exact keys, which
		// whoever reads the result must use as spelled.
		Intent data=new Intent();
		Log.i("city","给注册的city:"+city.toString());
		data.putExtra("cityId",city.getId());
		data.putExtra("cityName", city.getName());
		data.putExtra("provniceId", city.getProvniceId());
		data.putExtra("provniceName", city.getProvniceName());//省级名称
		// Result code 0 is the value of Activity.RESULT_CANCELED; the back press then leaves the
		// picker with this data set.
		getActivity().setResult(0, data);
		getActivity().onBackPressed();
	}
	/**
	 *市级
	 * @param cities
	 */
	public void showCities(List<City> cities,int index) {
		// The city pane's rows are replaced first, then the sliding controller switches to the
		// content pane.
		cityFragment.updateCities(cities);
		slidingMenu.showContent();
	}
	@Override
	public String getTitle() {
		return "地区选择1";
	}

	public void updateProvinces(List<Province> provinceList) {
		provinces.clear();
		// Sorts the caller's list in place by String.compareTo on names, which compares char
		// values, not locale order; ProvinceSorter may reorder it again when the province adapter
		// is built.
		Collections.sort(provinceList, new Comparator<Province>() {
			@Override
			public int compare(Province province, Province province2){
				return province.getName().compareTo(province2.getName());
			}
		});
		provinces.addAll(provinceList);
		// An empty reply does not build the province adapter, so only the empty state changes.
		if (provinces.size() > 0) {
			provinceFragment.showProvinces();
		}
		dismissLoading();
		LogUtil.logDebugTagged("msg", provinces.toString());
		updateEmptyState(provinceList);
	}
	@Override
	public void initViews() {
		setTitle(getResources().getString(R.string.area_choice));

		// The request goes out before provinceFragment exists. updateProvinces depends on the
		// response arriving after addProvinceFragment below has created it.
		cityListRequest.requestCities(getActivity(), 0, callback);
		
		ContentViewAbove contViewAbove=(ContentViewAbove) rootView.findViewById(R.id.slidingcontent_content);
		ContentViewBehind contentViewBehind=(ContentViewBehind) rootView.findViewById(R.id.slidingcontent_menu);
		currentAreaLayout=(LinearLayout) rootView.findViewById(R.id.ll_current_area);
		currentCityText=(TextView) rootView.findViewById(R.id.tv_current_city);
		
		slidingMenu = new SlidingContentController(getActivity(),contViewAbove,contentViewBehind);
		slidingMenu.setContentLayout(R.layout.fram_slidecontent_content);
		slidingMenu.setMenuLayout(R.layout.fram_slidecontent_menu);

		slidingMenu.setScrollScale(0.0f);
		// A third of ApiConstants.screenWidth, with integer division (1080 gives 2160 / 6 = 360),
		// goes through px2dp and back through dp2px, giving that width up to the helpers'
		// rounding.
		slidingMenu.setBehindOffset(ApplicationUtil.dp2px(this.getActivity(), ApplicationUtil.px2dp(getActivity(), ApiConstants.screenWidth * 2 / 6)));
		slidingMenu.setFadeDegree(0.0f);
		slidingMenu.setTouchMode(0);
		slidingMenu.setMode(1);
		
		// Shows the current-area row and starts the location lookup before any list has loaded.
		showCurrentArea();
		// The child fragments go into the menu and content containers after setMenuLayout and
		// setContentLayout have run, and setup is called last.
		addProvinceFragment();

		addCityFragment();
		slidingMenu.setup();
	}

	public void addProvinceFragment() {
		provinceFragment = AreaProvinceFragment.newInstance(this,provinces);
		getChildFragmentManager().beginTransaction().replace(R.id.fram_slidecontent_menu, provinceFragment,AreaProvinceFragment.class.getName()).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The request helper must exist before initViews uses it to send the province request.
		cityListRequest=new CityListRequest(this);
		gson = new Gson();
		return createView(inflater, R.layout.sliding_fragment, true);
	}

}
