/*
 * Shows one auction's detail screen. The constructor reads the auction id, source and inner flag
 * from the fragment arguments, takes the auction from one of three app caches, binds the views,
 * fills them from the auction's status and mode, and requests the detail-page URL. The HTTP
 * callback loads that URL into the WebView, and when the page finishes loading the loading
 * indicator is dismissed and auto bidding is bound. Price and status pushes arrive through
 * handleDataChange: price changes mutate the auction field and redraw, while status changes update
 * it and ask the fragment to reload. STATUS_6 switches the screen to the final-price layout
 * instead of the countdown and bid buttons.
 */
package com.solraDor.module.hall.attention;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.auctionitem.AutoPriceController;
import com.solraDor.module.hall.entity.AuctionDetailReqEntity;
import com.solraDor.module.hall.entity.DataChangeEntity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.hall.fragment.HallDetailFragment;
import com.solraDor.module.hall.price.PriceDialogFactory;
import com.solraDor.module.hall.price.PriceSubmitListener;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.ui.custom.ticview.TicView;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.PriceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

// 展示拍卖详情
public class AuctionDetailPresenter {
    /**
     * fragment and activity are set only when rootView is non-null, and every other method relies
     * on the constructor getting past that check. activity is a cast of fragment.getActivity(), so
     * the host must be a BaseMultiImgActivity or the constructor throws ClassCastException.
     */
    private HallDetailFragment fragment;
    private BaseMultiImgActivity activity;
    private View rootView;
    private boolean innerAuction;
    private String auctionId;
    private int source;

    // 车辆详情网页
    private WebView webView;

    // 计时
    private TextView timeDescText;
    /**
     * Countdown view; startCountdown and stopCountdown both skip it when it is null.
     */
    private TicView timeView;

    // 价格
    private TextView priceDescText;
    private ImageView priceIndicatorIcon;
    private TextView priceText;

    // "加钱"
    private LinearLayout addMoneyDisabledLayout;
    private LinearLayout addMoneyLayout;

    // "我要出价"
    private LinearLayout offerPriceLayout;

    // 价格视图
    private LinearLayout pricePanelLayout;
    /**
     * Shows the user's own price on the ended layout, or "--" when that price is zero or below.
     */
    private TextView myPriceText;

    // "加钱"
    private LinearLayout addMoney1Layout;
    private LinearLayout addMoney2Layout;
    private LinearLayout addMoney3Layout;
    private TextView addMoneyDisabled1Text;
    private TextView addMoneyDisabled2Text;
    private TextView addMoneyDisabled3Text;
    private TextView addMoney1Text;
    private TextView addMoney2Text;
    /**
     * Holds the third increment amount; its clickable parent is addMoney3Layout.
     */
    private TextView offerMaxText;

    // 自动出价
    private ImageView autoBidIcon;
    private TextView quitAutoText;
    private LinearLayout menuLayout;
    private TextView autoPriceText;
    private ViewGroup itemLayout;

    /**
     * The single auction this screen shows, taken from a cache in the constructor and changed in
     * place by handlePriceChange and handleStatusChange. Every update method reads it, so it must
     * be non-null before updateView runs.
     */
    private HallAuctionEntity auction;

    /**
     * When rootView is null the constructor returns at once and leaves every field null, so no
     * other method may be called on such an instance.
     */
    public AuctionDetailPresenter(final HallDetailFragment fragment, final View rootView) {
        if (rootView == null) {
            return;
        }
        this.fragment = fragment;
        this.activity = (BaseMultiImgActivity) fragment.getActivity();
        this.rootView = rootView;
        // auctionId stays a string and is parsed with Integer.valueOf wherever a number is needed,
        // so a missing or non-numeric argument throws NumberFormatException at the first parse.
        this.auctionId = fragment.getArguments().getString("auctionId");
        this.source = fragment.getArguments().getInt("source");
        this.innerAuction = fragment.getArguments().getBoolean("inner", false);

        // 获取auction
        switch (source) {
            // Source 1 reads the home cache, 2 the hall list cache and 3 the car item cache; any
            // other value leaves auction null, which finishes the activity below.
            case 1:
                auction = fragment.getApp().homeAuctionCache.getById(Integer.valueOf(auctionId));
                break;
            case 2:
                auction = fragment.getApp().hallListCache.getById(Integer.valueOf(auctionId));
                break;
            case 3:
                auction = fragment.getApp().carItemCache.getById(Integer.valueOf(auctionId));
                break;
        }

        // Views are bound before the null check, so the fields exist either way; with a null
        // auction nothing else runs and the host activity is finished.
        initViews();

        if (auction == null) {
            LogUtil.logDebugObject(null, "auction is nill, finish");
            fragment.getBaseActivity().finish();
        }
        else {
            // 初始化组件
            updateView();

            // 请求车辆网页url
            requestDetail();
        }
    }

    /**
     * Zero and negative prices render as "--", so a myPrice of 0 shows a dash instead of a
     * formatted zero.
     */
    private void setPriceOrDash(TextView view, float price) {
        if (price <= 0) {
            view.setText("--");
        }
        else {
            view.setText(PriceFormatter.formatTenThousandAmount(price));
        }
    }

    // 展示车辆详情
    private void loadDetailPage(String url) {
        // This client replaces the default one set in initViews. Each time a page finishes
        // loading, it dismisses the loading indicator and calls showAutoBid, which builds and
        // binds a new AutoPriceController.
        WebViewClient webClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                fragment.dismissLoading();

                // 自动出价
                showAutoBid();
            }
        };
        webView.setWebViewClient(webClient);
        webView.loadUrl(url);
    }

    /**
     * Unlike setPriceOrDash, this formats zero and negative prices as numbers too.
     */
    private void setPriceText(TextView view, float price) {
        view.setText(PriceFormatter.formatTenThousandAmount(price));
    }

    /**
     * STATUS_6 gets only the ended layout; every other status redraws the time label, price and
     * offer buttons in that order. Called from the constructor and after each matching price push.
     */
    private void updateView() {
        if (auction.getStatus() == HallAuctionEntity.STATUS_6) {
            updateEndedViews();
        }
        else {
            // 更新时间
            updateTimeLabel();

            // 更新价格
            updatePriceViews();

            // "添加价格"
            updateOfferButtons();
        }
    }

    // 自动出价
    private void showAutoBid() {
        // Ended auctions get no auto-bid controls; for the rest, the current user detail is passed
        // so the controller can bind against it.
        if (auction.getStatus() != HallAuctionEntity.STATUS_6) {
            UserDetailEntity user = fragment.getApp().getUserDetail();
            AutoPriceController controller = new AutoPriceController(autoBidIcon, menuLayout, quitAutoText, fragment);
            controller.bind(activity, auction, itemLayout, user, autoPriceText);
        }
    }

    // 刷新时间
    private void updateTimeLabel() {
        // Only STATUS_4 and STATUS_5 change the label, and other statuses keep the previous text.
        // The countdown restarts in every case.
        switch (auction.getStatus()) {
            case HallAuctionEntity.STATUS_4:
                timeDescText.setText("剩余时间");
                break;
            case HallAuctionEntity.STATUS_5:
                timeDescText.setText("倒计时");
                break;
            default:
                break;
        }
        startCountdown();
    }

    // 更新价格
    private void updatePriceViews() {
        // The layout depends on mode first and then status; combinations not listed leave the
        // views unchanged. In mode 1 with STATUS_4, priceText visibility is not set here, so it
        // keeps whatever the layout or an earlier call gave it.
        switch (auction.getAuctionMode()) {
            case HallAuctionEntity.AUCTION_MODE_1:
                switch (auction.getStatus()) {
                    case HallAuctionEntity.STATUS_4:
                        priceDescText.setVisibility(View.VISIBLE);
                        priceDescText.setText("最高价");

                        // The indicator shows only when the user has a price. With price 12.5 and
                        // myPrice 12.5 it is the top icon, and with myPrice 12.0 it is the over
                        // icon. The check is an exact float equality.
                        if (auction.getMyPrice() <= 0) {
                            priceIndicatorIcon.setVisibility(View.GONE);
                        }
                        else {
                            priceIndicatorIcon.setVisibility(View.VISIBLE);
                            if (auction.getMyPrice() == auction.getPrice()) {
                                priceIndicatorIcon.setImageResource(R.drawable.hall_detail_icon_top);
                            }
                            else {
                                priceIndicatorIcon.setImageResource(R.drawable.hall_detail_icon_over);
                            }
                        }
                        setPriceText(priceText, auction.getPrice());
                        break;
                    case HallAuctionEntity.STATUS_5:
                        priceDescText.setVisibility(View.VISIBLE);
                        priceDescText.setText("起拍价");
                        priceIndicatorIcon.setVisibility(View.GONE);
                        priceText.setVisibility(View.VISIBLE);
                        setPriceText(priceText, auction.getPrice());
                        break;
                    default:
                        break;
                }
                break;
            case HallAuctionEntity.AUCTION_MODE_2:
                switch (auction.getStatus()) {
                    case HallAuctionEntity.STATUS_4:
                        priceDescText.setVisibility(View.VISIBLE);
                        priceIndicatorIcon.setVisibility(View.GONE);
                        priceDescText.setText("我的出价");
                        priceText.setVisibility(View.VISIBLE);
                        // Mode 2 in STATUS_4 shows the user's own bid rather than the auction
                        // price; a myPrice of 0 shows "--".
                        setPriceOrDash(priceText, auction.getMyPrice());
                        break;
                    case HallAuctionEntity.STATUS_5:
                        priceDescText.setVisibility(View.GONE);
                        priceIndicatorIcon.setVisibility(View.GONE);
                        priceText.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    // "加钱"或"我要出价"
    private void updateOfferButtons() {
        // Mode 1 uses the three increment buttons and hides the single offer button, and mode 2
        // does the reverse. The status decides whether the buttons are live (STATUS_4) or shown
        // disabled (STATUS_5).
        switch (auction.getAuctionMode()) {
            case HallAuctionEntity.AUCTION_MODE_1:
                offerPriceLayout.setVisibility(View.GONE);

                switch (auction.getStatus()) {
                    case HallAuctionEntity.STATUS_4:
                        addMoneyDisabledLayout.setVisibility(View.GONE);
                        addMoneyLayout.setVisibility(View.VISIBLE);

                        // The active buttons show the offer strings as given, while the disabled
                        // row below passes the same strings through parseAndFormatAmount.
                        addMoney1Text.setText(auction.getOfferMin());
                        addMoney2Text.setText(auction.getOfferMid());
                        offerMaxText.setText(auction.getOfferMax());

                        // 点击加价
                        addMoney1Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsHelper.recordEvent(activity, R.string.ha_bid_detailsoffer, R.string.ha_bid_detailsoffer_des);
                                PriceDialogFactory.showPriceDialog(fragment.getActivity(), auction, auction.getOfferMin(), innerAuction, offerCallback, -1);
                            }
                        });
                        addMoney2Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsHelper.recordEvent(activity, R.string.ha_bid_detailsoffer, R.string.ha_bid_detailsoffer_des);
                                PriceDialogFactory.showPriceDialog(fragment.getActivity(), auction, auction.getOfferMid(), innerAuction, offerCallback, -1);
                            }
                        });
                        addMoney3Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsHelper.recordEvent(activity, R.string.ha_bid_detailsoffer, R.string.ha_bid_detailsoffer_des);
                                PriceDialogFactory.showPriceDialog(fragment.getActivity(), auction, auction.getOfferMax(), innerAuction, offerCallback, -1);
                            }
                        });
                        break;
                    case HallAuctionEntity.STATUS_5:
                        addMoneyDisabledLayout.setVisibility(View.VISIBLE);
                        addMoneyLayout.setVisibility(View.GONE);

                        addMoneyDisabled1Text.setText(PriceFormatter.parseAndFormatAmount(auction.getOfferMin()));
                        addMoneyDisabled2Text.setText(PriceFormatter.parseAndFormatAmount(auction.getOfferMid()));
                        addMoneyDisabled3Text.setText(PriceFormatter.parseAndFormatAmount(auction.getOfferMax()));
                        break;
                    default:
                        break;
                }
                break;
            case HallAuctionEntity.AUCTION_MODE_2:
                addMoneyDisabledLayout.setVisibility(View.GONE);
                addMoneyLayout.setVisibility(View.GONE);
                offerPriceLayout.setVisibility(View.VISIBLE);

                switch (auction.getStatus()) {
                    case HallAuctionEntity.STATUS_4:
                        offerPriceLayout.setEnabled(true);
                        offerPriceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsHelper.recordEvent(activity, R.string.ha_bid_detailsoffer, R.string.ha_bid_detailsoffer_des);
                                // The dialog gets a null preset amount here, unlike the mode 1
                                // buttons.
                                PriceDialogFactory.showPriceDialog(fragment.getActivity(), auction, null, innerAuction, offerCallback, -1);
                            }
                        });
                        break;
                    case HallAuctionEntity.STATUS_5:
                        offerPriceLayout.setEnabled(false);
                        offerPriceLayout.setOnClickListener(null);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * On the ended layout, mode 1 shows the price panel with the final auction price and the
     * user's price. Mode 2 hides the panel but still fills myPriceText.
     */
    private void updateEndedViews() {
        switch (auction.getAuctionMode()) {
            case HallAuctionEntity.AUCTION_MODE_1:
                pricePanelLayout.setVisibility(View.VISIBLE);
                priceText.setText(PriceFormatter.formatTenThousandAmount(auction.getPrice()));
                setPriceOrDash(myPriceText, auction.getMyPrice());
                break;
            case HallAuctionEntity.AUCTION_MODE_2:
                pricePanelLayout.setVisibility(View.GONE);
                setPriceOrDash(myPriceText, auction.getMyPrice());
                break;
        }
    }

    /**
     * Each view is looked up once from rootView; a missing id leaves its field null, and most
     * update methods use their fields without null checks. The WebView gets a plain WebViewClient
     * so links load inside it, and JavaScript is enabled for the detail page.
     */
    private void initViews() {
        // 车辆详情网页
        webView = (WebView) rootView.findViewById(R.id.wvWeb);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // 计时时间
        timeDescText = (TextView) rootView.findViewById(R.id.tvTimeDesc);
        timeView = (TicView) rootView.findViewById(R.id.tvTime);

        // 价格
        priceDescText = (TextView) rootView.findViewById(R.id.tvPriceDesc);
        priceIndicatorIcon = (ImageView) rootView.findViewById(R.id.tvPriceIndicator);
        priceText = (TextView) rootView.findViewById(R.id.tvPrice);

        // "加钱"
        addMoneyDisabledLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_money_disable);
        addMoneyLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_money);

        // "我要出价"
        offerPriceLayout = (LinearLayout) rootView.findViewById(R.id.ll_offer_price);

        // 价格视图
        pricePanelLayout = (LinearLayout) rootView.findViewById(R.id.layPrice);

        // "加钱"
        addMoney1Layout = (LinearLayout) rootView.findViewById(R.id.ll_add_money_1);
        addMoney2Layout = (LinearLayout) rootView.findViewById(R.id.ll_add_money_2);
        addMoney3Layout = (LinearLayout) rootView.findViewById(R.id.ll_add_money_3);
        myPriceText = (TextView) rootView.findViewById(R.id.tvMyPrice);
        addMoneyDisabled1Text = (TextView) rootView.findViewById(R.id.tvAddMoneyDisable1);
        addMoneyDisabled2Text = (TextView) rootView.findViewById(R.id.tvAddMoneyDisable2);
        addMoneyDisabled3Text = (TextView) rootView.findViewById(R.id.tvAddMoneyDisable3);
        addMoney1Text = (TextView) rootView.findViewById(R.id.tvAddMoney1);
        addMoney2Text = (TextView) rootView.findViewById(R.id.tvAddMoney2);
        offerMaxText = (TextView) rootView.findViewById(R.id.tvAddMoney3);

        // 自动出价
        autoBidIcon = (ImageView) rootView.findViewById(R.id.iv_automatic);
        quitAutoText = (TextView) rootView.findViewById(R.id.quitAuto);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.menu);
        autoPriceText = (TextView) rootView.findViewById(R.id.tvAutoPrice);
        itemLayout = (ViewGroup) rootView.findViewById(R.id.layItem);
    }

    /**
     * Asks the server for the detail-page URL; type is 1 for an inner auction and 0 otherwise. The
     * reply goes to jsonCallback, which loads the page.
     */
    private void requestDetail() {
        AuctionDetailReqEntity entity = new AuctionDetailReqEntity(fragment.getActivity());
        entity.setAuctionId(Integer.valueOf(auctionId));
        entity.setType(innerAuction ? 1 : 0);
        ReqJsonEntity reqJsonEntity = new ReqJsonEntity(fragment.getActivity(), 10019, entity);
        Log.i("requestJsonEntity", "车辆详情请求:" + reqJsonEntity.toString());

        // 设置数据请求成功或失败回调
        HttpUtils.post(activity, ApiConstants.apiUrl, reqJsonEntity.toString(), jsonCallback);
    }

    /**
     * Reads the remaining time and bidding flag from the current auction, so auction must be
     * non-null whenever timeView is.
     */
    public void startCountdown() {
        if (timeView != null) {
            timeView.startCountdown(auction.getResidueTime(), activity.getResources().getColor(R.color.gray1), auction.isBiding(), null);
        }
    }

    /**
     * Type 1 is a price push and type 2 a status push; other types are ignored. Each handler drops
     * pushes for a different auction id.
     */
    public void handleDataChange(DataChangeEntity entity) {
        switch (entity.getType()) {
            case 1: // 价格变化
                handlePriceChange(entity);
                LogUtil.logDebug("PRICE_CHANGE");
                break;
            case 2: // 拍卖状态通知
                handleStatusChange(entity);
                LogUtil.logDebug("STATUS_CHANGE");
                break;
        }
    }

    /**
     * The null check makes this do nothing when initViews never ran or the countdown view was not
     * found.
     */
    public void stopCountdown() {
        if (timeView != null) {
            timeView.cancelTimer();
        }
    }

    /**
     * The auction is updated in place from the push, with activity passed along. The view is then
     * redrawn through updateView, which for a non-ended auction also restarts the countdown.
     */
    public void handlePriceChange(DataChangeEntity entity) {
        LogUtil.logDebug("onPriceChange, id1:" + auction.getAuctionId() + ", id2:" + entity.getAuction_id());
        if (entity.getAuction_id() == auction.getAuctionId()) {
            auction.updateAuction(entity, activity);
            updateView();
        }
    }

    public void handleStatusChange(DataChangeEntity entity) {
        LogUtil.logDebug("onStatusChange, id1:" + auction.getAuctionId() + ", id2:" + entity.getAuction_id());
        if (entity.getAuction_id() == auction.getAuctionId()) {
            LogUtil.logDebug("status1:" + auction.getStatus());
            LogUtil.logDebug("status2:" + entity.getStatus());
            // Status 0 in a push is stored as STATUS_6, so the auction then renders as ended; any
            // other value is stored as given. After that the fragment reloads the detail, instead
            // of this presenter redrawing.
            if (entity.getStatus() == 0) {
                auction.setStatus(HallAuctionEntity.STATUS_6);
            }
            else {
                auction.setStatus(entity.getStatus());
            }
            fragment.reloadDetail();
        }
    }

    /**
     * Runs after a price is submitted from the dialog. It ignores its parameters and redraws only
     * the price views from the presenter's own auction field.
     */
    PriceSubmitListener offerCallback = new PriceSubmitListener() {
        @Override
        public void onPriceSubmitted(HallAuctionEntity auction, int price) {
            updatePriceViews();
        }
    };

    HttpUtils.HttpCallback jsonCallback = new HttpUtils.HttpCallback() {
        @Override
        public void onSuccess(int statusCode, JSONObject response) {
            // Success path of requestDetail: it pulls result.url from the reply and loads that
            // page, and onPageFinished later dismisses the loading indicator.
            LogUtil.logDebug("车辆详情返回:" + response.toString());

            String url = null;
            try {
                // getJSONObject and getString throw JSONException when "result" or its "url" is
                // absent. url then stays null and no page is loaded.
                JSONObject result = response.getJSONObject("result");
                url = result.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (url != null) {
                // 加载网页
                loadDetailPage(url);
            }
        }

        @Override
        public void onFailure(Throwable e, String response) {
            // On failure no page loads, so onPageFinished never runs; the loading indicator is
            // dismissed here instead.
            super.onFailure(e, response);
            fragment.dismissLoading();
            LogUtil.logDebug("消息详情返回:" + e);
        }
    };
}
