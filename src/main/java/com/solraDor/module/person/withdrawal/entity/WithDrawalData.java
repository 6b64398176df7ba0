/*
 * Holds a list of WithDrawal entries and prints itself as JSON with fastjson, which reaches the
 * list through its getter.
 */
package com.solraDor.module.person.withdrawal.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class WithDrawalData {

    private List<WithDrawal> list;

    public List<WithDrawal> getList() {
        return list;
    }

    public void setList(List<WithDrawal> list) {
        this.list = list;
    }

    @Override
    public String toString() {
          return JSON.toJSONString(this);
  }
}
