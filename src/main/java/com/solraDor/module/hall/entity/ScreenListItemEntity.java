/*
 * Holds one selectable filter option with a code, a display text and a selection flag stored as an
 * int value. Its pinyin index key lets lists sort and group it through IndexableItem, and toString
 * prints the bean as JSON through fastjson.
 */
package com.solraDor.module.hall.entity;

import com.alibaba.fastjson.JSON;
import com.solraDor.module.hall.widget.IndexableItem;
import com.solraDor.module.hall.widget.pinyin.PinyinConverter;

public class ScreenListItemEntity implements IndexableItem {

	private String code ;
	private String desc ; 
	private int value ;
	
	public ScreenListItemEntity(String code,String desc,boolean select){
		this.setCode(code);
		this.setDesc(desc);
		this.setSelect(select);
	}
	
	public String getCode() {
		return code;
	}
	@Override
	public String getDesc() {
		return desc;
	}
	@Override
	public String getItemIndex() {
		return PinyinConverter.toPinyin(getDesc());
	}
	@Override
	public int getValue() {
		return this.value;
	}
	
	public boolean isSelect(){
		// Only a value of exactly 1 counts as selected; setSelect writes 1 or 0, and any other
		// number passed to setValue reads as unselected.
		if(this.getValue() == 1){
			return true ;
		}else{
			return false ;
		}
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setSelect(boolean select){
		if(select){
			this.setValue(1);
		}else{
			this.setValue(0);
		}
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
