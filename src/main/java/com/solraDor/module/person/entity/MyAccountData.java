/*
 * Wraps a list of MyAccount entries and prints itself as JSON through fastjson. main is a
 * round-trip check: it builds four sample entries, serialises them with toString and reads the
 * text back with Gson.
 */
package com.solraDor.module.person.entity;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyAccountData {

    List<MyAccount> list;

    public static void main(String[] args) {
        MyAccountData myAccountData = new MyAccountData();
        List<MyAccount> myAccountList = new ArrayList<MyAccount>();

        // The loop runs once, so the list holds exactly four entries.
        for (int i = 0; i < 1; i++) {
            myAccountList.add(new MyAccount(0, "充值总额", "充值明细", "21.000"));
            myAccountList.add(new MyAccount(1, "提现总额", "提现明细", "7.000"));
            myAccountList.add(new MyAccount(2, "违约金总额", "违约金明细", "4.000"));
            myAccountList.add(new MyAccount(3, "车款总额", "车款明细", "327.000"));

        }
        myAccountData.setList(myAccountList);
        String myAccount = myAccountData.toString();

        // Reading fastjson output with Gson restores the list only if both libraries map the same
        // field names.
        MyAccountData acc = new Gson().fromJson(myAccount, MyAccountData.class);


        System.out.println(acc.toString());

    }

    /**
     * 获取综合数据
     */
    public List<MyAccount> getList() {
        return list;
    }

    /**
     * 设置综合数据
     */
    public void setList(List<MyAccount> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
