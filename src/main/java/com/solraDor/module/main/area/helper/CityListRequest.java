/*
 * Sends city-list requests for the area screen. The constructor builds one CityId with parent id 0
 * and wraps it in a ReqJsonEntity with request code 10014. Each requestCities call then sets the
 * parent id on that same CityId and posts the request's JSON string to the server URL, and the
 * caller's callback handles the reply.
 */
package com.solraDor.module.main.area.helper;

import android.content.Context;

import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.main.area.AreaMainFragment;
import com.solraDor.module.main.area.entity.CityId;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;

public class CityListRequest {

    private AreaMainFragment fragment;

    private ReqJsonEntity request;

    private CityId cityId;

    private Gson gson;

    public CityListRequest(AreaMainFragment f){
        fragment = f;
        cityId = new CityId();
        cityId.setParentId(0);
        request = new ReqJsonEntity(fragment.getActivity(), 10014, cityId);
        gson = new Gson();
    }

    public void requestCities(Context context,int parentId,HttpUtils.HttpCallback callback){
        cityId.setParentId(parentId);
        LogUtil.logDebug("请求参数:" + request.toString());
        HttpUtils.post(context, ApiConstants.SERVER_URL, request.toString(), callback);
    }
}
