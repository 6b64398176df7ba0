/*
 * Binds one HomeEntity into the home screen layout: a banner, a status caption with up to three
 * car cards, up to three message rows, a hot activity card and a pay-hall card. bindViews must run
 * first, storing every view in a field or in one of the six holders; handleData then casts the
 * item and fills them through bindItem. Shared listeners find their entity through the view's tag.
 * Each login-guarded click casts the activity to MainActivity and asks checkLoginWithRedirect(0)
 * first. A pay-hall tap sends a request, and payHallRulesCallback picks the next screen from the
 * answer.
 */
package com.solraDor.module.home.item;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.home.HotActivity;
import com.solraDor.module.home.HotDetailActivity;
import com.solraDor.module.home.InfoDetailActivity;
import com.solraDor.module.home.entity.HomeEntity;
import com.solraDor.module.home.entity.HotEntity;
import com.solraDor.module.home.entity.MessageInfoEntity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.module.payhall.activity.PayHallListActivity;
import com.solraDor.module.payhall.activity.PayHallRulesActivity;
import com.solraDor.module.payhall.entity.PayHallEntity;
import com.solraDor.module.payhall.entity.PayHallRulesEntity;
import com.solraDor.module.payhall.entity.ReqPayHallRulesEntity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.ImageLoader;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.utils.bitmap.RecyclingImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class HomeItem implements AdapterItem {
    /**
     * Tag for the pay-hall request log.
     */
    private static String TAG = "[HomeItem]";
    public ImageView homeBanner;
    LinearLayout bidStatusItemsLayout;
    /**
     * Shown in place of the message rows when there are no messages.
     */
    LinearLayout noBidStatusLayout;
    LinearLayout bidStatusCenterLayout;
    LinearLayout bidStatusBottomLayout;
    LinearLayout bidStatusTopLayout;
    Button noBidButton;
    TextView carCutlineText;
    TextView bidHallButton;
    /**
     * The hot activity card, shown or hidden for each entity in bindHotActivity.
     */
    LinearLayout hotLayout;
    LinearLayout hotCutlineLayout;

    TextView hotMoreView;
    TextView hotTitleView;
    TextView hotTimeView;
    RecyclingImageView hotImageView;
    TextView hotSummaryView;
    /**
     * The pay-hall card; its tag holds the PayHallEntity of the latest bind.
     */
    LinearLayout payHallLayout;
    TextView payHallNameView;
    TextView payHallTimeView;
    /**
     * The car cards in order: auction i of the poster list fills holder i.
     */
    CarCutlineItemHolder leftCarHolder = new CarCutlineItemHolder();
    CarCutlineItemHolder centerCarHolder = new CarCutlineItemHolder();
    CarCutlineItemHolder rightCarHolder = new CarCutlineItemHolder();

    PlaceholderItem placeholderItem = new PlaceholderItem();
    /**
     * The message rows in order: message i fills holder i, starting at the top.
     */
    BidStatusItemHolder topStatusHolder = new BidStatusItemHolder();
    BidStatusItemHolder centerStatusHolder = new BidStatusItemHolder();
    BidStatusItemHolder bottomStatusHolder = new BidStatusItemHolder();

    /**
     * Each login-guarded listener casts this to MainActivity, so it must be one, or the click
     * throws ClassCastException.
     */
    private Activity activity;

    public HomeItem(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rebound on each poster bind; the listener is the shared field below.
     */
    private void bindBidHallClick() {
        bidHallButton.setOnClickListener(bidHallClickListener);
    }

    /**
     * Shared by the bid-hall link and by noBidButton. It records an analytics event, then switches
     * to tab 1 once checkLoginWithRedirect(0) returns true.
     */
    View.OnClickListener bidHallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsHelper.recordEvent(activity, R.string.hp_bidhall, R.string.hp_bidhall);
            MainActivity activity = (MainActivity) HomeItem.this.activity;
            if (activity.checkLoginWithRedirect(0)) {
                activity.getTabFragment().selectTab(1);
            }
        }
    };

    /**
     * The auction rides on the view's tag, so one listener serves all three cards.
     */
    private void bindCarClick(View v, final HallAuctionEntity hallAuctionEntity) {
        v.setTag(hallAuctionEntity);
        v.setOnClickListener(carClickListener);
    }

    /**
     * Reads the auction from the clicked view's tag and opens HallDetailActivity with its id, but
     * only after checkLoginWithRedirect(0) returns true.
     */
    View.OnClickListener carClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity activity = (MainActivity) HomeItem.this.activity;
            if (activity.checkLoginWithRedirect(0)) {
                HallAuctionEntity info = (HallAuctionEntity) v.getTag();
                Bundle args = new Bundle();
                // The id is passed as a string, together with source 1.
                args.putString("auctionId", String.valueOf(info.getAuctionId()));
                args.putInt("source", 1);
                NavigationUtil.startActivityWithFlags(activity, HallDetailActivity.class, args);
            }

        }
    };

    /**
     * Loads the URL into the view through ImageLoader, using this item's activity.
     */
    private void loadImage(ImageView imageView, String url) {
        ImageLoader.loadImage(activity, url, imageView);
    }

    private void setTextValue(TextView textView, String data) {
        textView.setText(data);
    }

    /**
     * true picks R.color.gray1 and false picks R.color.gray.
     */
    private void setTextColorByState(TextView textView, boolean state) {
        textView.setTextColor(state ? activity.getResources().getColor(R.color.gray1) : activity.getResources().getColor(R.color.gray));
    }

    /**
     * Sets the status caption and its link, then the car cards.
     */
    private void bindPoster(final HomeEntity info) {
        bindPosterStatus(info);
        bindCarList(info);
    }

    /**
     * Attaches a click only when the list has an entry at position, so with two messages the
     * bottom row gets none.
     */
    private void bindInfoItemClick(final HomeEntity info, final List<MessageInfoEntity> messageInfoEntities, final int position, LinearLayout layout) {
        if (messageInfoEntities.size() > position) {
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //设置点击后为已读
                    messageInfoEntities.get(position).setMessageInfoStatus("2");
                    // Binding the rows again recolors this row at once: status "2" is not "1", so
                    // its texts take R.color.gray before the detail opens.
                    bindMessageItems(info);
                    Bundle args = new Bundle();
                    // The message id goes to InfoDetailActivity under "infoId".
                    args.putInt("infoId", Integer.valueOf(messageInfoEntities.get(position).getMessageInfoId()));
                    NavigationUtil.startActivityWithFlags(activity, InfoDetailActivity.class, args);
                }
            });
        }
    }

    /**
     * Does the same tab switch as bidHallClickListener but records no analytics event; it is bound
     * only when the message list is empty.
     */
    private void bindNoBidClick() {
        noBidStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) HomeItem.this.activity;
                if (activity.checkLoginWithRedirect(0)) {
                    activity.getTabFragment().selectTab(1);
                }
            }
        });
    }

    private void setInfoText(TextView textView, String data) {
        textView.setText(data);
    }

    private void bindPosterStatus(HomeEntity info) {
        // Status 4, 5 or 6 picks the caption; any other value leaves the caption as it was.
        switch (info.getPoster().getStatus()) {
            case 4:
                carCutlineText.setText("正在竞价");
                break;
            case 5:
                carCutlineText.setText("即将开始");
                break;
            case 6:
                carCutlineText.setText("热销车辆");
                break;
        }
        bindBidHallClick();
    }

    private void hideHot() {
        hotLayout.setVisibility(View.GONE);
    }

    /**
     * Fills as many cards as the poster has auctions, so the list must hold at most three, or
     * get(3) throws IndexOutOfBoundsException. With fewer auctions, the unused cards keep their
     * earlier content and click.
     */
    private void bindCarList(final HomeEntity info) {
        List<HallAuctionEntity> auctionList = info.getPoster().getAuctionList();
        final List<CarCutlineItemHolder> carCutlineItems = new ArrayList<CarCutlineItemHolder>();
        carCutlineItems.add(leftCarHolder);
        carCutlineItems.add(centerCarHolder);
        carCutlineItems.add(rightCarHolder);
        // Recorded on every bind, even when the auction list is empty.
        AnalyticsHelper.recordEvent(activity, R.string.hp_carshow, R.string.hp_carshow_des);
        int itemNumber = auctionList.size();
        if (itemNumber > 0) {
            for (int i = 0; i < itemNumber; i++) {
                // Holder i and auction i move together, so the left card shows the first auction.
                CarCutlineItemHolder holder = carCutlineItems.get(i);
                HallAuctionEntity auction = auctionList.get(i);
                loadImage(holder.getPicView(), auction.getPicUrl());
                // Without a level the number view is hidden, not just left blank.
                if (auction.hasLevel()) {
                    setTextValue(holder.getNumberView(), auction.getLevel());
                    holder.getNumberView().setVisibility(View.VISIBLE);
                } else {
                    holder.getNumberView().setVisibility(View.GONE);
                }
                setTextValue(holder.getBrandView(), auction.getDesc());
                setTextValue(holder.getRegistrationView(), auction.getRegDate());
                // Mileage is shown through PriceFormatter.formatKilometers.
                setTextValue(holder.getMileageView(), PriceFormatter.formatKilometers(auction.getMileage()));
                bindCarClick(holder.getLayout(), auction);
            }
        }
    }

    private void showHot() {
        hotLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the message rows first, then chooses between showing the rows and the empty state.
     */
    private void bindDynamic(final HomeEntity info) {
        bindMessageItems(info);
        bindMessageSection(info);
    }

    private void bindHotClicks() {
        // Both listeners are attached again on each bind that shows the card.
        bindHotMoreClick();
        bindHotCutlineClick();
    }

    /**
     * Fills one row per message, at most three, and makes each filled row visible; rows past the
     * count keep their earlier visibility and text.
     */
    private void bindMessageItems(HomeEntity info) {
        List<LinearLayout> messageInfoLayouts = new ArrayList<LinearLayout>();
        List<BidStatusItemHolder> messageInfos = new ArrayList<BidStatusItemHolder>();
        List<MessageInfoEntity> messageInfoEntities = info.getDynamic().getMessageInfoItems();
        messageInfos.add(topStatusHolder);
        messageInfos.add(centerStatusHolder);
        messageInfos.add(bottomStatusHolder);

        messageInfoLayouts.add(bidStatusTopLayout);
        messageInfoLayouts.add(bidStatusCenterLayout);
        messageInfoLayouts.add(bidStatusBottomLayout);

        int messageNum = messageInfoEntities.size();
        if (messageNum > 0) {
            for (int i = 0; i < messageNum; i++) {
                LinearLayout layout = messageInfoLayouts.get(i);
                layout.setVisibility(View.VISIBLE);
                BidStatusItemHolder holder = messageInfos.get(i);
                setInfoText(holder.getDescribeView(), messageInfoEntities.get(i).getMessageInfoTitle());
                setInfoText(holder.getDateView(), messageInfoEntities.get(i).getMessageInfoCreateTime());

                // Status "1" colors the row with R.color.gray1 and any other value with
                // R.color.gray. For example, two messages with statuses "1" and "2" give a gray1
                // top row and a gray center row.
                if ("1".equals(messageInfoEntities.get(i).getMessageInfoStatus())) {
                    setTextColorByState(holder.getDescribeView(), true);
                    setTextColorByState(holder.getDateView(), true);
                } else {
                    setTextColorByState(holder.getDescribeView(), false);
                    setTextColorByState(holder.getDateView(), false);
                }
            }
        }
    }


    /**
     * Opens HotActivity after the login check, with no arguments.
     */
    private void bindHotMoreClick() {
        hotMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) HomeItem.this.activity;
                if (activity.checkLoginWithRedirect(0)) {
                    NavigationUtil.startActivityWithFlags(activity, HotActivity.class, null);
                }
            }
        });
    }

    /**
     * With messages, the rows show and each filled row gets a click. With none, the empty layout
     * shows and takes the bid-hall click.
     */
    private void bindMessageSection(final HomeEntity info) {
        List<MessageInfoEntity> messageInfoEntities = info.getDynamic().getMessageInfoItems();
        if (messageInfoEntities.size() > 0) {
            bidStatusItemsLayout.setVisibility(View.VISIBLE);
            noBidStatusLayout.setVisibility(View.GONE);
            // Positions past the list size get no new click, so any click set by an earlier bind
            // stays.
            bindInfoItemClick(info, messageInfoEntities, 0, bidStatusTopLayout);
            bindInfoItemClick(info, messageInfoEntities, 1, bidStatusCenterLayout);
            bindInfoItemClick(info, messageInfoEntities, 2, bidStatusBottomLayout);
        } else {
            bidStatusItemsLayout.setVisibility(View.GONE);
            noBidStatusLayout.setVisibility(View.VISIBLE);
            bindNoBidClick();
        }
    }

    private void bindHotCutlineClick() {
        hotCutlineLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity rides on the view's tag, set in bindHotContent.
                Bundle args = new Bundle();
                args.putSerializable("hotItem", (HotEntity) v.getTag());
                NavigationUtil.startActivityWithFlags(activity, HotDetailActivity.class, args);
            }
        });
    }

    /**
     * The card shows only when the entity has an activity with a non-null id; otherwise it is
     * hidden and no clicks are bound.
     */
    private void bindHotActivity(HomeEntity info) {
        if (info.getActivity() != null && info.getActivity().getActivityId() != null) {
            showHot();
            bindHotContent(info);
            bindHotClicks();
        } else {
            hideHot();
        }
    }

    private void bindHotContent(final HomeEntity info) {
        HotEntity hotActivity = info.getActivity();
        // Set before any click can happen, because bindHotCutlineClick's listener reads this tag.
        hotCutlineLayout.setTag(hotActivity);
        hotTitleView.setText(hotActivity.getActivityTitle());
        loadImage(hotImageView, hotActivity.getActivityPicUrl());
        // The time is shown after a fixed label.
        hotTimeView.setText("活动时间: " + hotActivity.getActivityTime());
        hotSummaryView.setText(hotActivity.getActivitySummary());
    }

    /**
     * The banner URL is ApiConstants.IMAGE_URL joined to the entity's picture path; the sections
     * are then bound in order.
     */
    public void bindItem(final HomeEntity info, int position) {
        loadImage(homeBanner, ApiConstants.IMAGE_URL + info.getHomePicUrl());
        bindPoster(info);
        bindDynamic(info);
        bindHotActivity(info);
        bindPayHall(info);
    }

    /**
     * The pay-hall session rides on payHallLayout's tag; a tap asks for its rules state (10052) and
     * payHallRulesCallback opens the rules or the lot list. No session hides the card.
     */
    private void bindPayHall(HomeEntity info) {
        PayHallEntity payHall = info.getPaimai();
        if (payHall != null) {
            payHallLayout.setVisibility(View.VISIBLE);
            payHallLayout.setTag(payHall);
            payHallNameView.setText(payHall.getAuctionListName());
            payHallTimeView.setText(payHall.getAuctionListTime());
            payHallLayout.setOnClickListener(payHallClickListener);
        } else {
            payHallLayout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener payHallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity activity = (MainActivity) HomeItem.this.activity;
            if (activity.checkLoginWithRedirect(0)) {
                ReqPayHallRulesEntity req = new ReqPayHallRulesEntity(activity);
                // The session id comes from the tag, so it is the session of the latest bind.
                req.setAuctionListId(((PayHallEntity) payHallLayout.getTag()).getAuctionListId());
                req.setType(ReqPayHallRulesEntity.REQ_RULE_READ);
                ReqJsonEntity reqJsonEntity = new ReqJsonEntity(activity, 10052, req);
                LogUtil.logDebugTagged(TAG, "拍卖须知状态请求" + reqJsonEntity.toString());
                // Goes to PAYHALL_RULES_URL, not API_URL; the answer arrives in
                // payHallRulesCallback.
                HttpUtils.post(activity, ApiConstants.PAYHALL_RULES_URL, reqJsonEntity.toString(), payHallRulesCallback);
            }
        }
    };


    /**
     * Looks up every view once and stores it in a field or holder; bindItem needs all of them, so
     * this must run first. The left, center and right cards and the top, center and bottom rows
     * each use their own ids.
     */
    @Override
    public void bindViews(View root) {
        carCutlineText = (TextView) root.findViewById(R.id.tv_car_cutline);
        bidHallButton = (TextView) root.findViewById(R.id.tv_home_to_bid_hall);
        leftCarHolder.setLayout((LinearLayout) root.findViewById(R.id.ll_car_cutline_left));
        leftCarHolder.setPicView((RecyclingImageView) root.findViewById(R.id.iv_car_cutline_item_left));
        leftCarHolder.setNumberView((TextView) root.findViewById(R.id.tv_car_cutline_item_number_left));
        leftCarHolder.setBrandView((TextView) root.findViewById(R.id.tv_car_cutline_item_brand_left));
        leftCarHolder.setRegistrationView((TextView) root.findViewById(R.id.tv_car_cutline_item_registration_left));
        leftCarHolder.setMileageView((TextView) root.findViewById(R.id.tv_car_cutline_item_mileage_left));

        centerCarHolder.setLayout((LinearLayout) root.findViewById(R.id.ll_car_cutline_center));
        centerCarHolder.setPicView((RecyclingImageView) root.findViewById(R.id.iv_car_cutline_item_center));
        centerCarHolder.setNumberView((TextView) root.findViewById(R.id.tv_car_cutline_item_number_center));
        centerCarHolder.setBrandView((TextView) root.findViewById(R.id.tv_car_cutline_item_brand_center));
        centerCarHolder.setRegistrationView((TextView) root.findViewById(R.id.tv_car_cutline_item_registration_center));
        centerCarHolder.setMileageView((TextView) root.findViewById(R.id.tv_car_cutline_item_mileage_center));

        rightCarHolder.setLayout((LinearLayout) root.findViewById(R.id.ll_car_cutline_right));
        rightCarHolder.setPicView((RecyclingImageView) root.findViewById(R.id.iv_car_cutline_item_right));
        rightCarHolder.setNumberView((TextView) root.findViewById(R.id.tv_car_cutline_item_number_right));
        rightCarHolder.setBrandView((TextView) root.findViewById(R.id.tv_car_cutline_item_brand_right));
        rightCarHolder.setRegistrationView((TextView) root.findViewById(R.id.tv_car_cutline_item_registration_right));
        rightCarHolder.setMileageView((TextView) root.findViewById(R.id.tv_car_cutline_item_mileage_right));

        bidStatusItemsLayout = (LinearLayout) root.findViewById(R.id.ll_bid_status_items);
        noBidStatusLayout = (LinearLayout) root.findViewById(R.id.vsNull);
        noBidButton = (Button) root.findViewById(R.id.bt_no_bid_status);
        // The empty-state button uses the same listener as the bid-hall link.
        noBidButton.setOnClickListener(bidHallClickListener);
        bidStatusTopLayout = (LinearLayout) root.findViewById(R.id.ll_bid_status_item_top);
        topStatusHolder.setDescribeView((TextView) root.findViewById(R.id.tv_bid_status_item_describe_top));
        topStatusHolder.setDateView((TextView) root.findViewById(R.id.tv_bid_status_item_date_top));

        bidStatusCenterLayout = (LinearLayout) root.findViewById(R.id.ll_bid_status_item_center);
        centerStatusHolder.setDescribeView((TextView) root.findViewById(R.id.tv_bid_status_item_describe_center));
        centerStatusHolder.setDateView((TextView) root.findViewById(R.id.tv_bid_status_item_date_center));

        bidStatusBottomLayout = (LinearLayout) root.findViewById(R.id.ll_bid_status_item_buttom);
        bottomStatusHolder.setDescribeView((TextView) root.findViewById(R.id.tv_bid_status_item_describe_buttom));
        bottomStatusHolder.setDateView((TextView) root.findViewById(R.id.tv_bid_status_item_date_buttom));
        homeBanner = (ImageView) root.findViewById(R.id.homeBanner);

        hotLayout = (LinearLayout) root.findViewById(R.id.layHot);
        hotCutlineLayout = (LinearLayout) root.findViewById(R.id.ll_hot_activity_cutline);
        hotMoreView = (TextView) root.findViewById(R.id.tv_hot_activity_more);
        hotTitleView = (TextView) root.findViewById(R.id.tv_hot_activity_title);
        hotTimeView = (TextView) root.findViewById(R.id.tv_hot_activity_time);
        hotImageView = (RecyclingImageView) root.findViewById(R.id.iv_hot_activity_image);
        hotSummaryView = (TextView) root.findViewById(R.id.iv_hot_activity_cutline);
        payHallLayout = (LinearLayout) root.findViewById(R.id.home_ll_payhall);
        payHallNameView = (TextView) root.findViewById(R.id.home_tv_payhall_name);
        payHallTimeView = (TextView) root.findViewById(R.id.home_tv_payhall_time);
    }

    /**
     * Left empty: listeners are attached in bindItem, each time an entity is bound.
     */
    @Override
    public void setViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.home_layout_item;
    }

    /**
     * o must be a HomeEntity, or the cast throws ClassCastException.
     */
    @Override
    public void handleData(Object o, int position) {
        bindItem((HomeEntity) o, position);
    }

    /**
     * Acts only when "result" parses to an entity whose result is "1". Status "1" then opens
     * PayHallRulesActivity with the rules url; any other status, null included, opens
     * PayHallListActivity. Both screens get the auctionListId of the session on payHallLayout's
     * tag. For example, result "1" with status "0" goes straight to the list.
     */
    HttpUtils.HttpCallback payHallRulesCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int requestCode, JSONObject responseBody) {
            // optJSONObject returns null for a missing "result", which ends the callback without
            // throwing.
            JSONObject data = responseBody.optJSONObject("result");
            if (data != null) {
                String dataString = data.toString();
                LogUtil.logDebug("拍卖须知状态返回:" + dataString);
                Gson gson = new Gson();
                PayHallRulesEntity entity = gson.fromJson(dataString,
                        PayHallRulesEntity.class);
                if (entity != null
                        && entity.getResult() != null
                        && entity.getResult().equals("1")) {
                    Bundle args = new Bundle();
                    // The id is read from the tag at response time, so a bind between the tap and
                    // the answer changes which session opens.
                    args.putInt("auctionListId",
                            ((PayHallEntity) payHallLayout.getTag()).getAuctionListId());
                    if (entity.getStatus() != null
                            && entity.getStatus().equals("1")) {
                        args.putString("url", entity.getUrl());
                        // context is cast to Activity to start the screen.
                        NavigationUtil.startActivityWithFlags((Activity) context,
                                PayHallRulesActivity.class, args);
                    } else {
                        NavigationUtil.startActivityWithFlags((Activity) context,
                                PayHallListActivity.class, args);
                    }
                }
            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A failure is only logged; no screen opens.
            super.onFailure(error, content);
            LogUtil.logDebug("拍卖须知状态返回:" + error);
        }
    };
}
