/*
 * Starts a Baidu location request as soon as it is constructed. On the first result it writes the
 * city name both to shared preferences and to the static AppConfig.city, notifies the optional
 * callback, then stops the client. Constructing a LocationHelper therefore begins locating at
 * once, and the callback may be null.
 */
package com.solraDor.utils.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solraDor.config.AppConfig;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.PrefsUtil;

public class LocationHelper implements BDLocationListener {

    private LocationClient locationClient;
    private LocationCallback callback;
    private Context context;

    public LocationHelper(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        startLocating(context);
    }

    private void startLocating(Context context) {
        this.locationClient = new LocationClient(context);
        this.locationClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates. Address lookup is enabled because the city
        // is read from the address part of the result. A fix is requested every 5000 ms, but
        // onReceiveLocation stops the client after the first one arrives.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        locationClient.start();
        LogUtil.logDebugTagged("[BaiduLoction]", "启动百度定位");
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.logDebugTagged("[BaiduLoction]", "百度定位地址信息:" + bdLocation.getCity());
        // The city is stored before the callback runs, so a listener that reads preferences or
        // AppConfig.city sees the new value.
        PrefsUtil.putString(context, "chengxiangpai_preferences_name", AppConfig.cityKey, bdLocation.getCity());
        AppConfig.city = bdLocation.getCity();
        if (callback != null) {
            callback.onLocationReady();
        }
        // Stopping here ends the periodic scan set up by setScanSpan, so the callback fires for
        // one fix only.
        locationClient.stop();
    }
}
