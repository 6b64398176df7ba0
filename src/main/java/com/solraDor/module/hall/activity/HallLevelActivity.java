/*
 * Lets the user pick vehicle condition grades from a grid of 21 text views and returns the choice
 * as JSON. The incoming ScreenListItemEntity list arrives as JSON under "screenList"; its selected
 * codes seed one ScreenFilterClickListener shared by all grade views, and bindItems hands that
 * listener the same list. Confirming serialises selectedItems under "result" with result code 201,
 * so the caller gets whatever state that list holds at that moment.
 */
package com.solraDor.module.hall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.module.hall.callback.ScreenFilterClickListener;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:车况等级筛选
 */
public class HallLevelActivity extends BaseMultiImgActivity {
    private final String logTag = "[HallLevelActivity]";
    private TextView confirmView;
    private LinearLayout levelDescLayout;
    private List<TextView> levelViews;
    private ScreenFilterClickListener levelFilter;
    private List<ScreenListItemEntity> selectedItems;

    /**
     * Both lists start empty, so getSelectedCodes and the view loop have non-null input even if
     * readSelectedItems returns early.
     */
    public HallLevelActivity() {
        selectedItems = new ArrayList<ScreenListItemEntity>();
        levelViews = new ArrayList<TextView>();
    }

    /**
     * Collects the codes of items whose isSelect is true, in list order; a null list yields an
     * empty list. For items A (selected), B (not) and C (selected) the result is A's code then C's
     * code.
     */
    private List<String> getSelectedCodes(List<ScreenListItemEntity> selected) {
        List<String> result = new ArrayList<String>();
        if (selected == null) {
            return result;
        }

        for (ScreenListItemEntity item : selected) {
            if (item.isSelect()) {
                result.add(item.getCode());
            }
        }

        return result;
    }

    private void readSelectedItems() {
        //getIntent获取得到的是之前传过来的ScreenListItemEntity集合
        Intent intent = this.getIntent();
        // With no intent, selectedItems keeps its empty initial list.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ScreenListItemEntity objects rather than plain maps.
        Type listType = new TypeToken<List<ScreenListItemEntity>>() {
        }.getType();
        this.selectedItems =
                new Gson().fromJson(bundle.getString("screenList"), listType);
    }

    private void bindConfirmClick() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("result", new Gson().toJson(selectedItems));
                // The caller has to check for result code 201, not RESULT_OK, to read the "result"
                // extra.
                setResult(201, intent);
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        confirmView = (TextView) findViewById(R.id.tvConfirm);
        levelViews.add((TextView) findViewById(R.id.tvLevelUnlimit));
        levelViews.add((TextView) findViewById(R.id.tvA90));
        levelViews.add((TextView) findViewById(R.id.tvA75));
        levelViews.add((TextView) findViewById(R.id.tvA60));
        levelViews.add((TextView) findViewById(R.id.tvA45));
        levelViews.add((TextView) findViewById(R.id.tvA30));
        levelViews.add((TextView) findViewById(R.id.tvB90));
        levelViews.add((TextView) findViewById(R.id.tvB75));
        levelViews.add((TextView) findViewById(R.id.tvB60));
        levelViews.add((TextView) findViewById(R.id.tvB45));
        levelViews.add((TextView) findViewById(R.id.tvB30));
        levelViews.add((TextView) findViewById(R.id.tvC75));
        levelViews.add((TextView) findViewById(R.id.tvC60));
        levelViews.add((TextView) findViewById(R.id.tvC45));
        levelViews.add((TextView) findViewById(R.id.tvC30));
        levelViews.add((TextView) findViewById(R.id.tvD60));
        levelViews.add((TextView) findViewById(R.id.tvD45));
        levelViews.add((TextView) findViewById(R.id.tvD30));
        levelViews.add((TextView) findViewById(R.id.tvE60));
        levelViews.add((TextView) findViewById(R.id.tvE45));
        levelViews.add((TextView) findViewById(R.id.tvE30));
        //给所有的车况等级位置添加TAG值，作为编码
        int index = 0;
        for (TextView textView : levelViews) {
            textView.setTag(index++);
        }
        levelDescLayout = (LinearLayout) findViewById(R.id.layLevelDesc);
    }

    private void applyFilter() {
        levelFilter.bindItems(selectedItems);
    }

    private void setupViews() {
        setupFilter();
        setupDescClick();
        bindConfirmClick();
    }

    private void setupFilter() {
        // One listener serves all 21 views; it receives the view list and the codes already
        // selected.
        levelFilter = new ScreenFilterClickListener(getApplicationContext(), levelViews,
                getSelectedCodes(selectedItems));
        for (int i = 0; i < levelViews.size(); i++) {
            levelViews.get(i).setOnClickListener(levelFilter);
        }
    }

    private void setupDescClick() {
        levelDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the grade description screen with no extras.
                NavigationUtil.startActivityWithFlags(HallLevelActivity.this,
                        HallLevelDescActivity.class, null);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking is paired: started in onResume and ended in onPause.
        AnalyticsHelper.endPageFromActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startPageFromActivity(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.screen_layout_level);
        initBottomBar("车况等级");
        // Order matters. readSelectedItems fills selectedItems before setupFilter reads it, bindViews
        // creates the views setupViews wires, and applyFilter needs levelFilter from setupFilter.
        readSelectedItems();

        this.bindViews();
        this.setupViews();
        this.applyFilter();
    }
}
