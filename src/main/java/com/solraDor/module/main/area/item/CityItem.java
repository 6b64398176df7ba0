/*
 * List row for the city picker. The adapter framework calls bindViews to look up the name
 * TextView, then handleData for each row, which casts the data to City and shows its name.
 */
package com.solraDor.module.main.area.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.main.area.entity.City;

import kale.adapter.item.AdapterItem;

public class CityItem implements AdapterItem {
    //          要实现的方法在这里显示
    //-----------------------------------------------------
    @Override
    public int getLayoutResId() {
        return R.layout.area_city_item;
    }

    @Override
    public void handleData(Object data, int position) {
        bindCity((City) data, position);
    }

    @Override
    public void setViews() {

    }

    //          下面是通用的绑定和初始化
    //-----------------------------------------------------

    TextView nameView;

    public void bindCity(City city, int position) {
        // A null city or an empty name returns early and leaves the TextView's existing text
        // unchanged.
        if(city == null || TextUtils.isEmpty(city.getName()))
            return;

        nameView.setText(city.getName());
    }

    @Override
    public void bindViews(View root) {
        nameView = (TextView) root.findViewById(R.id.tv_city_name);
    }
}
