/*
 * Shows a searchable, fast-scroll list of filter options passed in as JSON, lets the user toggle
 * several of them, and returns the whole list as JSON on confirm. initLayout runs setup in a fixed
 * order: readIntent parses the list and sets aside its "不限" entry, initViews fills allItems and
 * the list view, and bindListeners wires the two buttons. Each edit of the query starts a
 * SearchTask that filters allItems off the main thread and then swaps in a new adapter. The "不限"
 * button follows the items: selecting any item turns it off, and unselecting the last selected
 * item turns it back on.
 */
package com.solraDor.module.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.hall.adapter.HallItemAdapter;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.module.hall.widget.ContactListViewImpl;
import com.solraDor.module.hall.widget.IndexableItem;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 条目筛选Activity
 * </br> 包括品牌和城市
 */
public class HallScreenItemActivity extends BaseMultiImgActivity implements TextWatcher {

    /**
     * Monitor held by showResults while it swaps filteredItems, searchMode and the adapter
     * together.
     */
    private final Object lock = new Object();
    /**
     * Set by showResults to true for any non-empty query. It decides whether clicks, toggles and
     * the "不限" button act on filteredItems or allItems.
     */
    boolean searchMode = false;

    private TextView confirmButton;
    private TextView unlimitButton;
    /**
     * Holds the state of the unlimit button; initUnlimitOption builds it fresh and no list
     * contains it.
     */
    private ScreenListItemEntity unlimitEntity;
    private ContactListViewImpl listView;
    private EditText searchInput;
    private String searchText;
    private Context context = HallScreenItemActivity.this;
    private HallItemAdapter adapter;
    private List<ScreenListItemEntity> screenList = new ArrayList<>();
    /**
     * The "不限" entry that takeOutUnlimitItem removes from the incoming list and putBackUnlimitItem
     * adds back at the head.
     */
    private ScreenListItemEntity unlimitItem;

    /**
     * Holds the same entity objects as screenList, since addAll copies references, so toggling an
     * item here also changes what the confirm button serializes.
     */
    private List<IndexableItem> allItems = new ArrayList<>();
    /**
     * Search results shown while searchMode is true; each finished search replaces this list
     * instead of editing it.
     */
    private List<IndexableItem> filteredItems = new ArrayList<>();
    private SearchTask searchTask = null;

    /**
     * Filter kind read from the intent and sent back in the result; setHintByType knows 1, 2 and
     * 3.
     */
    private int filterType = -1;

    /**
     * The adapter is built over allItems, so this must run after addItems; the keyboard is shown
     * so the user can type a query at once.
     */
    private void initListView() {
        adapter = new HallItemAdapter(this, R.layout.screen_layout_entity_item, allItems);
        listView = (ContactListViewImpl) findViewById(R.id.listview);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        searchInput = (EditText) findViewById(R.id.search_query);
        searchInput.addTextChangedListener(this);
        KeyboardUtil.showKeyboardDelayed(searchInput);
    }

    private void setSelectedStyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.common_btn_blue_sel);
        tv.setTextColor(getResources().getColor(R.color.blue));
    }

    private void setNormalStyle(TextView tv) {
        tv.setBackgroundResource(R.drawable.common_btn_white_nor);
        tv.setTextColor(getResources().getColor(R.color.gray1));
    }

    /**
     * initUnlimitOption styles unlimitButton, which is why initViews looks the button up before
     * calling this.
     */
    private void addItems(List<ScreenListItemEntity> screenList) {
        initUnlimitOption();
        allItems.addAll(screenList);
    }

    /**
     * 根据描述切换条目的选中状态
     */
    private void toggleItemByDesc(List<IndexableItem> allItems, String desc) {
        // Flips every entry whose desc matches, so entries with the same desc toggle together.
        // After an unselect, isAllUnselected checks only the list passed in, which in search mode
        // is the filtered subset; selecting any entry turns the unlimit option off.
        for (int i = 0; i < allItems.size(); i++) {
            ScreenListItemEntity itemEntity = (ScreenListItemEntity) (allItems.get(i));
            if (desc.equals(itemEntity.getDesc())) {
                if (itemEntity.isSelect()) {
                    itemEntity.setSelect(false);
                    if (isAllUnselected(allItems)) {
                        setSelectedStyle(unlimitButton);
                        unlimitEntity.setSelect(true);
                    }
                } else {
                    itemEntity.setSelect(true);
                    setNormalStyle(unlimitButton);
                    unlimitEntity.setSelect(false);
                }
                allItems.set(i, itemEntity);
            }
        }
    }

    /**
     * An item counts as selected when getValue() returns 1, not by isSelect(); an empty list
     * counts as all unselected.
     */
    private boolean isAllUnselected(List<? extends IndexableItem> items) {
        for (IndexableItem item : items) {
            if (item.getValue() == 1)
                return false;
        }
        return true;
    }

    /**
     * Uses the list on screen so the toggle and the unlimit check apply to what the user sees,
     * then redraws.
     */
    private void selectByDesc(String desc) {
        if (searchMode) {
            toggleItemByDesc(filteredItems, desc);
        } else {
            toggleItemByDesc(allItems, desc);
        }
        adapter.notifyDataSetChanged();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the list currently shown, which matches the adapter that
            // showResults set; the entry is then toggled by its desc rather than by position.
            List<IndexableItem> allListToHandle = searchMode ? filteredItems : allItems;
            IndexableItem item = allListToHandle.get(position);
            selectByDesc(item.getDesc());
        }
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed and upper-cased so filterItems can compare prefixes against the upper-cased item
        // index; e.g. " bj" becomes "BJ".
        searchText = searchInput.getText().toString().trim().toUpperCase();
        // Cancelling the previous search keeps its onPostExecute from running, so an older result
        // cannot replace a newer one; AsyncTask calls onCancelled instead.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                searchTask.cancel(true);
            } catch (Exception e) {
                LogUtil.logDebugTagged("[HallScreenItemActivity]", "Fail to cancel running search task");
            }
        }
        // An AsyncTask can be executed only once, so each edit gets a new instance.
        searchTask = new SearchTask();
        searchTask.execute(new String[]{searchText});
    }

    private void clearSelections(List<IndexableItem> allItems) {
        // Unselects every entry of the given list; in search mode that is only the filtered
        // entries, so selections hidden by the filter stay.
        for (int i = 0; i < allItems.size(); i++) {
            ScreenListItemEntity itemEntity = (ScreenListItemEntity) (allItems.get(i));
            if (itemEntity.isSelect()) {
                itemEntity.setSelect(false);
            }
            allItems.set(i, itemEntity);
        }
    }

    /**
     * Filters in doInBackground and hands the result to showResults on the main thread through
     * onPostExecute.
     */
    private class SearchTask extends AsyncTask {
        /**
         * The result of filterItems, handed to filteredItems and searchMode by showResults on the
         * main thread, so a tap before the new list is shown still reads the list on screen.
         */
        private List<IndexableItem> foundItems;
        /**
         * True for a non-empty query; showResults copies it to searchMode together with
         * foundItems.
         */
        private boolean foundSearchMode;

        @Override
        protected Object doInBackground(Object[] params) {
            return filterItems((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResults((String) o);
        }

        protected String filterItems(String... query) {
            // A new list, so that the list on screen is not changed off the main thread.
            foundItems = new ArrayList<>();
            String mQuery = query[0];
            // An empty query leaves foundItems empty and turns search mode off, which brings back
            // the full list.
            foundSearchMode = mQuery.length() > 0;
            if (foundSearchMode) {
                for (IndexableItem item : allItems) {
                    ScreenListItemEntity li = (ScreenListItemEntity) item;
                    // The index match ignores case because both sides are upper-cased, e.g. query
                    // "S" matches an index "s"; the desc match compares the desc as stored against
                    // the upper-cased query.
                    boolean matchIndex = li.getItemIndex().toUpperCase().indexOf(mQuery) == 0;
                    boolean matchDesc = li.getDesc().indexOf(mQuery) == 0;
                    if (matchIndex || matchDesc) {
                        foundItems.add(item);
                    }
                }
            }
            // onPostExecute receives this null; showResults reads the fields instead.
            return null;
        }

        /**
         * Runs on the main thread and builds a new adapter each time, telling both the adapter and
         * the list view the mode; later clicks and notifyDataSetChanged calls go to the adapter
         * stored here.
         */
        protected void showResults(String query) {
            synchronized(lock) {
                filteredItems = foundItems;
                searchMode = foundSearchMode;
                if (searchMode) {
                    adapter = new HallItemAdapter(context, R.layout.screen_layout_entity_item, filteredItems);
                    adapter.setSearchMode(true);
                    listView.setInSearchMode(true);
                    listView.setAdapter(adapter);
                } else {
                    adapter = new HallItemAdapter(context, R.layout.screen_layout_entity_item, allItems);
                    adapter.setSearchMode(false);
                    listView.setInSearchMode(false);
                    listView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Runs before initViews, which needs screenList filled with the "不限" entry already removed.
     * Bundle.getInt gives 0 when "type" is absent, and no hint case matches 0.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            filterType = bundle.getInt("type");
            Type listType = new TypeToken<List<ScreenListItemEntity>>() {
            }.getType();
            // The TypeToken keeps the element type, so Gson builds ScreenListItemEntity objects
            // instead of maps.
            screenList = new Gson().fromJson(bundle.getString("screenList"), listType);
            takeOutUnlimitItem();
            setHintByType();
        }
    }

    private void initViews() {
        confirmButton = (TextView) findViewById(R.id.tvConfirm);
        unlimitButton = (TextView) findViewById(R.id.tvUnlimit);

        addItems(screenList);
        initListView();
    }

    private void setHintByType(){
        String hint = null;
        // Only types 1 to 3 set a title; any other value leaves the title unchanged.
        switch (filterType){
            case 1:
                hint = "车辆所在地";
                break;
            case 2:
                hint = "牌照所在地";
                break;
            case 3:
                hint = "品牌";
                break;
        }
        if(hint != null){
            setCenterTitle(hint);
        }
    }

    private void initUnlimitOption() {
        // The option starts selected when no entry in screenList has value 1, and the button is
        // styled to match.
        unlimitEntity = new ScreenListItemEntity("default","不限",isAllUnselected(screenList));
        if (isAllUnselected(screenList))
            setSelectedStyle(unlimitButton);
        else 
            setNormalStyle(unlimitButton);
    }

    private void bindListeners() {
        bindUnlimitListener();
        bindConfirmListener();
    }

    private void bindConfirmListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the "不限" entry back before serializing, so the caller gets the full list
                // with that entry's value worked out from the others.
                putBackUnlimitItem();
                
                Intent intent = new Intent();//带结果退出
                intent.putExtra("result", new Gson().toJson(screenList));
                intent.putExtra("type", filterType);
                // Returns the JSON list and the filter type under result code 201, then closes the
                // screen through onBackPressed.
                setResult(201, intent);
                onBackPressed();
            }
        });
    }

    private void bindUnlimitListener() {
        unlimitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the option off changes no items; turning it on clears the selections in
                // the list on screen.
                if (unlimitEntity.isSelect()) {
                    unlimitEntity.setSelect(false);
                    setNormalStyle(unlimitButton);
                } else {
                    unlimitEntity.setSelect(true);
                    setSelectedStyle(unlimitButton);
                    if (searchMode)
                        clearSelections(filteredItems);
                    else 
                        clearSelections(allItems);
                }
                adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page timing starts in onResume and ends here, under the same page name.
        AnalyticsHelper.endPageNamed(this,"筛选2");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startPageNamed(this,"筛选2");
    }

    @Override
    public void initLayout() {
        // readIntent fills screenList, initViews needs that list and finds the buttons, and
        // bindListeners needs those buttons, so the order is fixed.
        setContentView(R.layout.screen_layout_entity);
        readIntent();
        initViews();
        bindListeners();
    }

    /**
     * 从列表中取出“不限”条目并暂存
     */
    public void takeOutUnlimitItem(){
        // Removes only the first entry whose desc is "不限"; the break also stops the loop right
        // after the remove shifts the list.
        if(screenList != null && screenList.size() > 0){
            for (int i = 0; i < screenList.size(); i++) {
                ScreenListItemEntity item = screenList.get(i);
                if("不限".equals(item.getDesc())){
                    unlimitItem = item;
                    screenList.remove(item);
                    break;
                }
            }
        }
    }

    //把“不限”条目按当前选择状态放回列表头部
    public void putBackUnlimitItem(){
        // value is 1 when no other entry has value 1, else 0; e.g. with two cities picked, the
        // "不限" entry goes back with 0. Relies on unlimitItem set by takeOutUnlimitItem.
        unlimitItem.setValue(isAllUnselected(screenList)? 1 : 0);
        screenList.add(0,unlimitItem);
    }
}
