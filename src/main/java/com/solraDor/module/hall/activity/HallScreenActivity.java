/*
 * Runs a filter screen for the hall listing in one of two modes, chosen by the intent extra
 * "filter": 2 edits a saved subscription, and any other value (default 1) edits the current
 * listing filter. initLayout binds the views and click handlers, then posts one initial request.
 * Its callback builds a ScreenListEntity and stores it in screenEntity, which every handler reads
 * and changes. Region, plate, brand and level are picked in child activities, and each JSON result
 * replaces the matching list. Price and year are picked in place through two
 * ScreenFilterClickListener instances. Confirm either posts the subscription, or saves the state
 * to preferences and posts the selected codes.
 */
package com.solraDor.module.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.auctionitem.HallScreenViews;
import com.solraDor.module.hall.callback.ScreenFilterClickListener;
import com.solraDor.module.hall.entity.HallScreenEntity;
import com.solraDor.module.hall.entity.ReqHallEntity;
import com.solraDor.module.hall.entity.ReqSubscripeEntity;
import com.solraDor.module.hall.entity.ReqSubscripeStartEntity;
import com.solraDor.module.hall.entity.ScreenListEntity;
import com.solraDor.module.hall.entity.ScreenListItemEntity;
import com.solraDor.module.hall.entity.SubscriptionListEntity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.FileUtil;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PrefsUtil;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HallScreenActivity extends BaseMultiImgActivity {

    private final String TAG = "[HallScreenActivity]";
    private Context context = this;
    /**
     * Holder for every row, icon and label found in bindViews; the handlers read views only
     * through it.
     */
    private HallScreenViews views = new HallScreenViews();
    private TextView confirmView, resetView;
    private Gson gson;
    /**
     * Read from the "filter" extra in initLayout; 2 selects subscription mode, and it decides what
     * the confirm button sends.
     */
    private int filterType;
    private ReqSubscripeEntity reqSubscribe;
    private ReqSubscripeStartEntity reqSubscribeStart;

    /**
     * Shared screen state: the six option lists plus the priced and attention flags. Network
     * callbacks replace its list, while click handlers and child results change it in place.
     */
    private HallScreenEntity screenEntity = new HallScreenEntity();

    /**
     * Filled in a fixed order by collectPriceViews; each view's index becomes its tag, so order
     * must match the price option list handed to priceFilter.
     */
    private List<TextView> priceViews = new ArrayList<TextView>();
    private ScreenFilterClickListener priceFilter;

    private List<TextView> yearViews = new ArrayList<TextView>();
    private ScreenFilterClickListener yearFilter;

    /**
     * Subscription mode only: builds the choices from the bundled asset, not from the server, then
     * marks the codes the server reports as already subscribed.
     */
    HttpUtils.HttpCallback subscribeInitCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject jsonObject) {
            try {
                JSONObject resultJson = jsonObject.optJSONObject("result");
                LogUtil.logDebugTagged(TAG, "订阅设置初始化请求:" + jsonObject.toString());

                SubscriptionListEntity subscriptionList = gson.fromJson(resultJson.toString(), SubscriptionListEntity.class);

                // Saved codes are applied only when the server reports hasSubScribe equal to 1;
                // otherwise the asset's own values are shown unchanged.
                boolean hasSubscript = (subscriptionList.getHasSubScribe() == 1);

                //初始化筛选项
                ScreenListEntity defaultScreenList = loadDefaultScreenList();
                if (hasSubscript) {
                    markSelected(subscriptionList.getPrice(), defaultScreenList.getPrice());
                    markSelected(subscriptionList.getRegion(), defaultScreenList.getRegion());
                    markSelected(subscriptionList.getBrand(), defaultScreenList.getBrand());
                    markSelected(subscriptionList.getLevel(), defaultScreenList.getLevel());
                    markSelected(subscriptionList.getPlate(), defaultScreenList.getPlate());
                    markSelected(subscriptionList.getYear(), defaultScreenList.getYear());
                }
                applyScreenList(defaultScreenList);
            } catch (Exception e) {
                // A missing "result" object or an unreadable asset makes a null reach the parsing
                // or marking steps; the exception lands here and the labels stay as they were.
                LogUtil.logException(e);
            }
        }

        @Override
        public void onFailure(Throwable throwable, String s) {
            super.onFailure(throwable, s);
        }
    };

    /**
     * Handles the subscription save. The server's verdict is a nested result.result integer, where
     * 1 means saved. Both outcomes show a toast and close the screen.
     */
    HttpUtils.HttpCallback saveSubscribeCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject jsonObject) {
            try {
                LogUtil.logDebugTagged(TAG, "保存订阅设置返回:" + jsonObject.toString());
                // getJSONObject, unlike optJSONObject, throws when "result" is absent, so the
                // catch below skips both toasts in that case.
                JSONObject resultJson = jsonObject.getJSONObject("result");
                if (resultJson.optInt("result") == 1) {
                    ToastUtil.show(context, "保存订阅成功");
                    onBackPressed();
                } else {
                    ToastUtil.show(context, "保存订阅失败");
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable throwable, String s) {
            super.onFailure(throwable, s);
        }
    };

    /**
     * Shared by the initial filter request and by submitFilter, because both use request code
     * 10002. Each reply restores the last saved state into the fresh list before showing it.
     */
    HttpUtils.HttpCallback screenCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject jsonObject) {
            try {
                LogUtil.logDebugTagged(TAG, "筛选请求返回:" + jsonObject.toString());
                JSONObject resultJson = jsonObject.optJSONObject("result");
                ScreenListEntity listEntity = gson.fromJson(resultJson.toString(), ScreenListEntity.class);
                if (listEntity != null) {
                    //全部设置
                    restoreState(listEntity);
                    //价格设置
                    refreshPriceToggle();
                    //关注设置
                    refreshAttentionToggle();
                    applyScreenList(listEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable throwable, String s) {
            super.onFailure(throwable, s);
        }
    };

    /**
     * Collects the codes of selected items in each of the six lists, plus the two flags, into a
     * ReqHallEntity and posts it. Categories with nothing selected are sent as empty lists.
     */
    private void submitFilter() {
        ReqHallEntity reqHall = new ReqHallEntity(context);

        reqHall.setBrand(selectedCodes(screenEntity.getScreenListEntity().getBrand()));
        reqHall.setYear(selectedCodes(screenEntity.getScreenListEntity().getYear()));
        reqHall.setLevel(selectedCodes(screenEntity.getScreenListEntity().getLevel()));
        reqHall.setRegion(selectedCodes(screenEntity.getScreenListEntity().getRegion()));
        reqHall.setPlate(selectedCodes(screenEntity.getScreenListEntity().getPlate()));
        reqHall.setPrice(selectedCodes(screenEntity.getScreenListEntity().getPrice()));

        reqHall.setIsAttentioned(screenEntity.isAttentioned());
        reqHall.setIsPriced(screenEntity.isPriced());

        ReqJsonEntity reqJson = new ReqJsonEntity(context, 10002, reqHall);
        LogUtil.logDebugTagged(TAG, "筛选选定请求:" + reqJson.toString());
        HttpUtils.post(context, ApiConstants.SCREEN_URL, reqJson.toString(), screenCallback);
    }



    private void bindBrandClick() {
        // Opens the shared item picker with type 3 and the brand list as JSON. onActivityResult
        // uses the echoed type to route the result back to brand.
        views.getBrandRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The picker is expected to return this type unchanged; 1 is region, 2 is plate
                // and 3 is brand, all under request code 101.
                bundle.putInt("type", 3);
                bundle.putString("screenList", new Gson().toJson(screenEntity.getScreenListEntity().getBrand()));
                NavigationUtil.startActivityForResultWithAnim(HallScreenActivity.this, HallScreenItemActivity.class, bundle, 101);
            }
        });
    }

    private void bindPlateClick() {
        views.getLicenseRow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("screenList", new Gson().toJson(screenEntity.getScreenListEntity().getPlate()));
                NavigationUtil.startActivityForResultWithAnim(HallScreenActivity.this, HallScreenItemActivity.class, bundle, 101);
            }
        });
    }

    private void initYearViews() {
        // The listener gets the year views and the year codes selected at the time it is built.
        // Later data arrives through bindItems in refreshLabels.
        yearFilter = new ScreenFilterClickListener(this, yearViews,
                selectedCodes(screenEntity.getScreenListEntity().getYear()));
        for (int i = 0; i < yearViews.size(); i++) {
            // The index tag lets the shared listener tell which of the six year views was tapped.
            yearViews.get(i).setTag(i);
            yearViews.get(i).setOnClickListener(yearFilter);
        }
    }

    /**
     * 价格模块
     */
    private void initPriceViews() {
        priceFilter = new ScreenFilterClickListener(this, priceViews,
                selectedCodes(screenEntity.getScreenListEntity().getPrice()));
        for (int i = 0; i < priceViews.size(); i++) {
            priceViews.get(i).setTag(i);
            priceViews.get(i).setOnClickListener(priceFilter);
        }
    }

    private void bindRegionClick() {
        // Region uses type 1 on the same picker and request code as plate and brand.
        views.getCityRow().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("screenList", new Gson().toJson(screenEntity.getScreenListEntity().getRegion()));
                NavigationUtil.startActivityForResultWithAnim(HallScreenActivity.this, HallScreenItemActivity.class, bundle, 101);
            }
        });
    }

    /**
     * A tap flips the priced flag and swaps the icon in the same step, so the two never disagree
     * after a tap.
     */
    private void bindPriceToggle() {
        views.getPriceRow().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (screenEntity.isPriced()) {
                    views.getPriceIcon().setBackgroundResource(R.drawable.hall_icon_choice_non);
                    screenEntity.setPriced(false);
                } else {
                    views.getPriceIcon().setBackgroundResource(R.drawable.hall_tab_point_blue);
                    screenEntity.setPriced(true);
                }
            }
        });
    }

    /**
     * Redraws the icon from the current flag; the setter call writes back the value it just read.
     * Used after the flag is changed elsewhere, by restoreState or reset.
     */
    private void refreshPriceToggle() {
        if (screenEntity.isPriced()) {
            views.getPriceIcon().setBackgroundResource(R.drawable.hall_tab_point_blue);
            screenEntity.setPriced(true);
        } else {
            views.getPriceIcon().setBackgroundResource(R.drawable.hall_icon_choice_non);
            screenEntity.setPriced(false);
        }
    }

    private void bindAttentionToggle() {
        views.getFocusRow().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (screenEntity.isAttentioned()) {
                    views.getFocusIcon().setBackgroundResource(R.drawable.hall_icon_choice_non);
                    screenEntity.setAttentioned(false);
                } else {
                    views.getFocusIcon().setBackgroundResource(R.drawable.hall_tab_point_blue);
                    screenEntity.setAttentioned(true);
                }
            }
        });
    }

    /**
     * Attention counterpart of refreshPriceToggle: the icon follows the flag, which is left
     * unchanged.
     */
    private void refreshAttentionToggle() {
        if (screenEntity.isAttentioned()) {
            views.getFocusIcon().setBackgroundResource(R.drawable.hall_tab_point_blue);
            screenEntity.setAttentioned(true);
        } else {
            views.getFocusIcon().setBackgroundResource(R.drawable.hall_icon_choice_non);
            screenEntity.setAttentioned(false);
        }
    }

    private void bindLevelClick() {
        // The listener sits on the level label, not on the level row. Level uses its own activity
        // and request code 102, and sends no type because only one list comes back.
        views.getLevelText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("screenList", new Gson().toJson(screenEntity.getScreenListEntity().getLevel()));
                NavigationUtil.startActivityForResultWithAnim(HallScreenActivity.this, HallLevelActivity.class, bundle, 102);
            }
        });
    }

    /**
     * Order sets each view's tag index in initPriceViews: unlimited first, then the five ranges
     * from lowest to highest.
     */
    private void collectPriceViews() {
        priceViews.add(views.getPriceUnlimitText());
        priceViews.add(views.getLessThreeText());
        priceViews.add(views.getThreeToFiveText());
        priceViews.add(views.getFiveToTenText());
        priceViews.add(views.getTenToTwentyText());
        priceViews.add(views.getPriceGreaterTwentyText());
    }

    private void collectYearViews() {
        yearViews.add(views.getAgeUnlimitText());
        yearViews.add(views.getLessTwoText());
        yearViews.add(views.getTwoToFiveText());
        yearViews.add(views.getFiveToEightText());
        yearViews.add(views.getEightToTenText());
        yearViews.add(views.getAgeGreaterTenText());
    }

    /**
     * Joins the desc of each selected item with single spaces and trims the trailing one. For
     * example, selected "A" and "C" with "B" unselected give "A C". A null list, an empty list, or
     * one with nothing selected gives "不限" ("any").
     */
    public static String describeSelection(List<ScreenListItemEntity> entityList) {
        StringBuilder buffer = new StringBuilder();
        if (entityList != null) {
            for (ScreenListItemEntity entity : entityList) {
                if (entity.isSelect()) {
                    buffer.append(entity.getDesc()).append(" ");
                }
            }
        }
        return (buffer.length() == 0 ? "不限" : buffer.toString().trim());
    }


    /**
     * Puts all six lists back to their "any" state; null lists are skipped by markUnlimitedValues.
     */
    private void resetAllFilters(ScreenListEntity screenListEntity) {
        markUnlimitedValues(screenListEntity.getBrand());
        markUnlimitedValues(screenListEntity.getYear());
        markUnlimitedValues(screenListEntity.getLevel());
        markUnlimitedValues(screenListEntity.getPlate());
        markUnlimitedValues(screenListEntity.getPrice());
        markUnlimitedValues(screenListEntity.getRegion());
    }

    /**
     * Appends to a list the caller owns, so the target must be non-null and mutable, and the
     * source must be non-null. Unlike selectedCodes, there is no null check here.
     */
    private void collectSelectedCodes(List<ScreenListItemEntity> entities, List<String> codes) {
        for (ScreenListItemEntity entity : entities) {
            if (entity.isSelect()) {
                codes.add(entity.getCode());
            }
        }
    }

    /**
     * Installs the list and redraws all labels. refreshLabels needs priceFilter and yearFilter, so
     * initListeners must run before any callback reaches here.
     */
    private void applyScreenList(ScreenListEntity screenListEntity) {
        screenEntity.setScreenListEntity(screenListEntity);
        refreshLabels();
    }

    private void markUnlimitedValues(List<ScreenListItemEntity> entityList) {
        if (entityList != null) {
            for (ScreenListItemEntity entity : entityList) {
                // Matches on the display text "不限", not on a code. An item counts as "any" only if
                // its desc is exactly that string.
                if ("不限".equals(entity.getDesc())) {
                    entity.setValue(1);
                } else {
                    entity.setValue(0);
                }
            }
        }
    }

    /**
     * For each target item, copies the value of the first source item with the same code. Target
     * items with no match keep the values the server sent. A null source changes nothing, and each
     * target code must be non-null, since equals is called on it.
     */
    private void copyValues(List<ScreenListItemEntity> source, List<ScreenListItemEntity> target) {
        if (source != null) {
            for (ScreenListItemEntity entity : target) {
                for (ScreenListItemEntity sourceItem : source) {
                    if (entity.getCode().equals(sourceItem.getCode())) {
                        entity.setValue(sourceItem.getValue());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns a new list, so callers get an empty list rather than null when the input is null or
     * nothing is selected.
     */
    private List<String> selectedCodes(List<ScreenListItemEntity> entityList) {
        List<String> codes = new ArrayList<String>();
        if (entityList != null) {
            for (ScreenListItemEntity entity : entityList) {
                if (entity.isSelect()) {
                    codes.add(entity.getCode());
                }
            }
        }
        return codes;
    }

    private void bindViews() {
        confirmView = (TextView) findViewById(R.id.tvConfirm);
        resetView = (TextView) findViewById(R.id.tvReset);
        views.setPriceRow((LinearLayout) findViewById(R.id.layPrice));
        views.setPriceIcon((ImageView) findViewById(R.id.ivPrice));
        views.setFocusRow((LinearLayout) findViewById(R.id.layFocus));
        views.setFocusIcon((ImageView) findViewById(R.id.ivFocus));
        views.setCityRow((LinearLayout) findViewById(R.id.layCity));
        views.setCityText((TextView) findViewById(R.id.tvCity));
        views.setPriceUnlimitText((TextView) findViewById(R.id.tvPriceUnLimit));
        views.setLessThreeText((TextView) findViewById(R.id.tvLessThree));
        views.setThreeToFiveText((TextView) findViewById(R.id.tvThreeToFive));
        views.setFiveToTenText((TextView) findViewById(R.id.tvFiveToTen));
        views.setTenToTwentyText((TextView) findViewById(R.id.tvTenToTwenty));
        views.setPriceGreaterTwentyText((TextView) findViewById(R.id.tvPriceGreaterTwenty));
        views.setAgeUnlimitText((TextView) findViewById(R.id.tvAgeUnLimit));
        views.setLessTwoText((TextView) findViewById(R.id.tvLessTwo));
        views.setTwoToFiveText((TextView) findViewById(R.id.tvTwoToFive));
        views.setFiveToEightText((TextView) findViewById(R.id.tvFiveToEight));
        views.setEightToTenText((TextView) findViewById(R.id.tvEightToTen));
        views.setAgeGreaterTenText((TextView) findViewById(R.id.tvAgeGreaterTen));
        views.setLicenseRow((LinearLayout) findViewById(R.id.layLicense));
        views.setLicenseText((TextView) findViewById(R.id.tvLicense));
        views.setBrandRow((LinearLayout) findViewById(R.id.layBrand));
        views.setBrandText((TextView) findViewById(R.id.tvBrand));
        views.setLevelRow((LinearLayout) findViewById(R.id.layLevel));
        views.setLevelText((TextView) findViewById(R.id.tvLevel));
        // Must run after the views above are set, because both collectors read them back from the
        // holder.
        collectPriceViews();
        collectYearViews();
    }

    private void refreshLabels() {
        views.getCityText().setText(describeSelection(screenEntity.getScreenListEntity().getRegion()));
        views.getLicenseText().setText(describeSelection(screenEntity.getScreenListEntity().getPlate()));
        views.getBrandText().setText(describeSelection(screenEntity.getScreenListEntity().getBrand()));
        views.getLevelText().setText(describeSelection(screenEntity.getScreenListEntity().getLevel()));

        // Pushes the current year and price lists into the in-place listeners so their highlighted
        // views follow the new data.
        yearFilter.bindItems(screenEntity.getScreenListEntity().getYear());
        priceFilter.bindItems(screenEntity.getScreenListEntity().getPrice());
    }

    /**
     * All the row views must already be bound, because every step here calls setOnClickListener on
     * a view taken from the holder or from fields set in bindViews.
     */
    private void initListeners() {
        bindConfirmClick();
        bindResetClick();
        bindPriceToggle();
        bindAttentionToggle();
        bindRegionClick();
        initPriceViews();
        initYearViews();
        bindPlateClick();
        bindBrandClick();
        bindLevelClick();
    }

    private void bindConfirmClick() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The OK result is set before onBackPressed starts closing the screen. The request
                // below is still posted with this activity as its context.
                setResult(RESULT_OK);
                onBackPressed();

                // Subscription mode saves only the six code lists. Filter mode also stores the
                // whole screen state as JSON in preferences, then posts the filter.
                if (filterType == 2) {
                    AnalyticsHelper.recordEvent(HallScreenActivity.this, R.string.pai_subs, R.string.pai_subs_des);
                    saveSubscription();
                } else {
                    saveToPreferences(screenEntity);
                    submitFilter();
                }
            }
        });
    }

    private void bindResetClick() {
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both flags and sets every list to "any", then redraws icons, labels and
                // the price and year listeners. Nothing is sent until confirm.
                screenEntity.setAttentioned(false);
                screenEntity.setPriced(false);
                refreshAttentionToggle();
                refreshPriceToggle();
                resetAllFilters(screenEntity.getScreenListEntity());
                refreshLabels();
            }
        });
    }

    /**
     * Posts request code 10042 with a ReqSubscripeStartEntity body; the reply goes to
     * subscribeInitCallback.
     */
    private void requestSubscribeInit() {
        reqSubscribeStart = new ReqSubscripeStartEntity(this);
        ReqJsonEntity reqJson = new ReqJsonEntity(context, 10042, reqSubscribeStart);
        LogUtil.logDebugTagged(TAG, "订阅设置初始化请求:" + reqJson.toString());
        HttpUtils.post(context, ApiConstants.SCREEN_URL, reqJson.toString(), subscribeInitCallback);
    }


    /**
     * Builds a new ReqSubscripeEntity on each save and fills the lists its getters return with the
     * selected codes of the six categories. It then posts request code 10043.
     */
    private void saveSubscription() {
        reqSubscribe = new ReqSubscripeEntity(this);
        collectSelectedCodes(screenEntity.getScreenListEntity().getRegion(), reqSubscribe.getRegion());
        collectSelectedCodes(screenEntity.getScreenListEntity().getPrice(), reqSubscribe.getPrice());
        collectSelectedCodes(screenEntity.getScreenListEntity().getPlate(), reqSubscribe.getPlate());
        collectSelectedCodes(screenEntity.getScreenListEntity().getLevel(), reqSubscribe.getLevel());
        collectSelectedCodes(screenEntity.getScreenListEntity().getBrand(), reqSubscribe.getBrand());
        collectSelectedCodes(screenEntity.getScreenListEntity().getYear(), reqSubscribe.getYear());

        ReqJsonEntity reqJson = new ReqJsonEntity(context, 10043, reqSubscribe);
        LogUtil.logDebugTagged(TAG, "保存订阅设置请求:" + reqJson.toString());

        HttpUtils.post(context, ApiConstants.SCREEN_URL, reqJson.toString(), saveSubscribeCallback);
    }

    private void requestScreenInit() {
        // Sends request code 10002 with a null body; screenCallback handles the reply the same way
        // as a submitFilter reply.
        ReqJsonEntity reqJson = new ReqJsonEntity(context, 10002, null);
        LogUtil.logDebugTagged(TAG, "筛选初始请求:" + reqJson.toString());
        HttpUtils.post(context, ApiConstants.SCREEN_URL, reqJson.toString(), screenCallback);
    }

    public void saveToPreferences(HallScreenEntity screenEntity) {
        // Serialises the whole HallScreenEntity, both flags and all six lists, under the key
        // "hall_screen", replacing any earlier value.
        PrefsUtil.putString(this, "chengxiangpai_preferences_name", "hall_screen", new Gson().toJson(screenEntity));
    }

    /**
     * Overlays the state held by the application object onto a freshly loaded list. The flags are
     * copied directly, and item values are matched by code in each of the six categories. Its
     * lists must be non-null, since their getters are called without a check.
     */
    public void restoreState(ScreenListEntity screenListEntity) {
        HallScreenEntity lastEntity = getApp().getHallScreen();
        ScreenListEntity orginalScreenList = lastEntity.getScreenListEntity();

        screenEntity.setAttentioned(lastEntity.isAttentioned());
        screenEntity.setPriced(lastEntity.isPriced());
        copyValues(orginalScreenList.getBrand(), screenListEntity.getBrand());
        copyValues(orginalScreenList.getYear(), screenListEntity.getYear());
        copyValues(orginalScreenList.getLevel(), screenListEntity.getLevel());
        copyValues(orginalScreenList.getRegion(), screenListEntity.getRegion());
        copyValues(orginalScreenList.getPlate(), screenListEntity.getPlate());
        copyValues(orginalScreenList.getPrice(), screenListEntity.getPrice());
    }

    /**
     * For each item, sets value 1 when its code appears in stringList; items with no match are
     * left as they were. A null item list or code list changes nothing.
     */
    public void markSelected(List<String> stringList, List<ScreenListItemEntity> items) {
        if (items != null) {
            for (ScreenListItemEntity item : items) {
                if (stringList != null) {
                    for (String s : stringList) {
                        if (item.getCode().equals(s)) {
                            item.setValue(1);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 101 comes from the region, plate and brand picker, and 102 from the level
        // activity. Both count as success only on result code 201.
        switch (requestCode) {
            case 101:
                if (resultCode == 201) {
                    // A missing type reads as 0 and falls to the default branch, so the result is
                    // dropped.
                    int type = data.getIntExtra("type", 0);
                    // A TypeToken keeps the generic element type, which Gson could not learn from
                    // a plain List class.
                    Type dataType = new TypeToken<List<ScreenListItemEntity>>() {
                    }.getType();
                    List<ScreenListItemEntity> entityList = new Gson().fromJson(data.getStringExtra("result"), dataType);
                    switch (type) {
                        case 1:
                            screenEntity.getScreenListEntity().setRegion(entityList);
                            // Only the changed category's label is redrawn; the other labels and
                            // the price and year listeners are left as they were.
                            views.getCityText().setText(describeSelection(entityList));
                            break;
                        case 2:
                            screenEntity.getScreenListEntity().setPlate(entityList);
                            views.getLicenseText().setText(describeSelection(entityList));
                            break;
                        case 3:
                            screenEntity.getScreenListEntity().setBrand(entityList);
                            views.getBrandText().setText(describeSelection(entityList));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 102:
                if (resultCode == 201) {
                    Type dataType = new TypeToken<List<ScreenListItemEntity>>() {
                    }.getType();
                    List<ScreenListItemEntity> entityList = new Gson().fromJson(data.getStringExtra("result"), dataType);
                    screenEntity.getScreenListEntity().setLevel(entityList);
                    views.getLevelText().setText(describeSelection(entityList));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reads the same extra as initLayout, so the page name ended here matches the one started
        // in onResume.
        if (getIntent().getIntExtra("filter", 1) == 2) {
            AnalyticsHelper.endPageNamed(this, "订阅设置");
        } else {
            AnalyticsHelper.endPageNamed(this, "筛选");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getIntExtra("filter", 1) == 2) {
            AnalyticsHelper.startPageNamed(this, "订阅设置");
        } else {
            AnalyticsHelper.startPageNamed(this, "筛选");
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.screen_layout);
        // Default 1 when the extra is missing, which selects the listing filter mode.
        filterType = getIntent().getIntExtra("filter", 1);
        if (filterType == 2) {
            // Subscription mode hides these two layouts.
            findViewById(R.id.layCarFilter).setVisibility(View.GONE);
            findViewById(R.id.layBoldline).setVisibility(View.GONE);
        }
        // Must be set before either request is posted, because the callbacks parse with this
        // instance.
        gson = new Gson();
        // Views are bound, then listeners attached, then the request posted, so every view and
        // filter exists before a callback can touch them.
        bindViews();
        initListeners();
        if (filterType == 2) {
            setCenterTitle("订阅设置");
            requestSubscribeInit();
        } else {
            setCenterTitle("筛选");
            requestScreenInit();
        }
    }

    /**
     * Parses the bundled "subscription.config" asset into a fresh ScreenListEntity on every call.
     * It returns null if the asset cannot be read, after logging the error.
     */
    public ScreenListEntity loadDefaultScreenList() {
        ScreenListEntity result = null;
        try {
            String content = FileUtil.readStreamText(getAssets().open("subscription.config"));
            result = new Gson().fromJson(content, ScreenListEntity.class);
        } catch (IOException e) {
            LogUtil.logException(e);
        }

        return result;
    }
}
