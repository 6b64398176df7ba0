/*
 * List row for the province picker with alphabetical section headers. It holds the adapter and
 * that adapter's data list. When it binds a row, it shows the letter header only on the first
 * province of each sort letter, then sets the name and the selection state.
 */
package com.solraDor.module.main.area.item;

import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.main.area.entity.Province;

import java.util.List;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

/**
 * item 是可以有状态的
 */
public class ProvinceItem implements AdapterItem {
    //          要实现的方法在这里显示
    //-----------------------------------------------------
    @Override
    public int getLayoutResId() {
        return R.layout.province_item;
    }

    @Override
    public void handleData(Object data, int position) {
        bindProvince((Province) data, position);
    }

    @Override
    public void setViews() {
    }

    //          下面是通用的绑定和初始化
    //-----------------------------------------------------

    TextView letterView;
    TextView nameView;
    CommonAdapter adapter;

    List<Province> provinces;

    public ProvinceItem(CommonAdapter adapter){
        this.adapter = adapter;
        // Read once at construction. The lookups below index into this list while the loop is
        // bounded by adapter.getCount().
        provinces = (List<Province>) this.adapter.getData();
    }

    /**
     * 根据分类首字母的Char值获取其第一次出现的位置
     */
    public int getPositionForLetter(int letter) {
        // Scans from the top and returns the index of the first province whose upper-cased sort
        // letter equals the given char, or -1 if there is none. Example: letters A, A, B with 'B'
        // gives 2.
        for (int i = 0; i < adapter.getCount(); i++) {
            Province province = provinces.get(i);
            String sortStr = province.getSortLetters().toUpperCase();
            if (sortStr.charAt(0) == letter)
                return i;
        }
        return -1;
    }

    public void bindProvince(Province province, int position) {
        if(province == null)
            return;

        // The header shows only on the first row of its letter. For letters A, A, B, rows 0 and 2
        // show headers and row 1 hides its own.
        if (position == getPositionForLetter(getLetterForPosition(position))){
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(province.getSortLetters());
        }
        else{
            //其它为不可见
            letterView.setVisibility(View.GONE);
        }

        nameView.setText(province.getName());
        //更新选择状态
        nameView.setSelected(province.isSelect());
    }


    /**
     * 根据位置获取分类首字母的Char值
     */
    public int getLetterForPosition(int position ){
        if(provinces!= null && provinces.size() >0)
            return provinces.get(position).getSortLetters().charAt(0);
        return 0;
    }

    @Override
    public void bindViews(View root) {
        letterView = (TextView) root.findViewById(R.id.tv_letters);
        nameView = (TextView) root.findViewById(R.id.tv_name);
    }
}
