/*
 * Gathers the home screen's sections into one bean: a PayHallEntity, a PosterEntity, the
 * DynamicEntity message list, a HotEntity activity, an int isInfo flag and a picture URL string.
 * toString renders the whole tree as one fastjson string, with each section nested as a JSON
 * object built from its getters.
 */
package com.solraDor.module.home.entity;

import com.alibaba.fastjson.JSON;
import com.solraDor.module.payhall.entity.PayHallEntity;

public class HomeEntity {

    private PayHallEntity paimai;
    private PosterEntity poster;
    private DynamicEntity dynamic;
    private int isInfo;
    private HotEntity activity;
    private String homePicUrl;

    public HotEntity getActivity() {
        return activity;
    }

    public DynamicEntity getDynamic() {

        return dynamic;
    }

    public String getHomePicUrl() {
        return homePicUrl;
    }

    public int getIsInfo() {
        return isInfo;
    }

    public PayHallEntity getPaimai() {
        return paimai;
    }

    public PosterEntity getPoster() {
        return poster;
    }

    public void setActivity(HotEntity activity) {
        this.activity = activity;
    }

    public void setDynamic(DynamicEntity dynamic) {
        this.dynamic = dynamic;
    }

    public void setHomePicUrl(String homePicUrl) {
        this.homePicUrl = homePicUrl;
    }

    public void setIsInfo(int isInfo) {
        this.isInfo = isInfo;
    }

    public void setPaimai(PayHallEntity paimai) {
        this.paimai = paimai;
    }

    public void setPoster(PosterEntity poster) {
        this.poster = poster;
    }

    @Override
    public String toString() {

        // Nested entities are printed through their own getters, not their toString, and null
        // sections are omitted under fastjson's defaults.
        return JSON.toJSONString(this);
    }
}
