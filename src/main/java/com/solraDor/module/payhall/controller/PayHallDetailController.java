/*
 * Drives the auction vehicle detail screen. The display mode picks a cached entity: mode 1 reads
 * payHallListCache and mode 3 reads carItemCache. Its auction status then decides which parts
 * initByMode wires up: the package switcher, the countdown, the bid controls, the my-price text,
 * and a WebView that shows a vehicle page. The minus and add buttons change the price held on
 * listEntity. submitPrice posts that price, and priceCallback toasts any failure.
 */
package com.solraDor.module.payhall.controller;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.config.ApiConstants;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.payhall.entity.PayHallListEntity;
import com.solraDor.module.payhall.entity.PriceEntity;
import com.solraDor.module.payhall.entity.ReqPriceEntiry;
import com.solraDor.module.payhall.fragment.PayHallListDetailFragment;
import com.solraDor.module.payhall.packagecar.PackageCarLayout;
import com.solraDor.module.payhall.packagecar.PackageSelectListener;
import com.solraDor.ui.custom.ticview.CancelListener;
import com.solraDor.ui.custom.ticview.TicView;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 拍卖大厅车辆详情控制器
 */
public class PayHallDetailController {

    private PayHallListDetailFragment fragment;

    private BaseMultiImgActivity activity;

    private PayHallListEntity listEntity;

    private HallAuctionEntity auctionEntity;

    private View rootView;

    private WebView webView;

    /**
     * Sent as the auction id of every bid in submitPrice.
     */
    private int auctionId;

    /**
     * Key used to look up the cached entity in whichever cache the mode selects.
     */
    private int itemId;            //车id

    /**
     * Also decides which fields initPriceViews fills in.
     */
    private int mode;            //1 拍卖大厅 3 我的出价

    private RelativeLayout counterLayout;

    private TicView counterView;	//倒计时

    private FrameLayout packageLayout;

    private int auctionStatus = 0;//竞拍状态

    private TextView addPriceView;

    private TextView myPriceView;

    private TextView totalView;

    private TextView serviceFeeView;

    private TextView outFeeView;

    private TextView agentFeeView;

    private TextView banZhengFeeView;

    private Button minusButton;

    private Button addButton;

    private Button priceButton;

    private String TAG = "PayHallListDetailController";

    HttpUtils.HttpCallback priceCallback = new HttpUtils.HttpCallback() {
        /**
         * 收到出价结果后提示错误信息
         * @param responseCode
         * @param response
         */
        @Override
        public void onSuccess(int responseCode, JSONObject response) {
            LogUtil.logDebug("拍卖出价返回:" + response.toString());
            JSONObject result = response.optJSONObject("result");
            if(result == null){
                showToast("出价失败");
                return;
            }
            // Gson maps the result object's fields onto PriceEntity. getPaimaiOffer() must be
            // non-null for the comparison below.
            PriceEntity entity = new Gson().fromJson(result.toString(),PriceEntity.class);
            // Any paimaiOffer other than "succee" counts as a failure and its errMsg is toasted;
            // success shows nothing. A reply without "result" is a failed bid.
            if(!entity.getPaimaiOffer().equals("succee")){
                showToast(entity.getErrMsg());
            }
        }

        @Override
        public void onFailure(Throwable throwable, String msg) {
            // The base class handling runs first, then a generic failed-bid toast is shown.
            super.onFailure(throwable, msg);
            showToast("出价失败");
        }
    };

    /**
     * Registered only by initPackageList, right after packageLayout is found, so packageLayout is
     * set when this runs. Each click flips the layout between VISIBLE and GONE, so two clicks
     * restore the starting state.
     */
    View.OnClickListener togglePackageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (packageLayout.getVisibility() == View.GONE)
                packageLayout.setVisibility(View.VISIBLE);
            else
                packageLayout.setVisibility(View.GONE);
        }
    };

    private void showToast(String msg){
        ToastUtil.show(activity,msg);
    }

    /**
     * @param f		当前fragment
     * @param view
     * @param auctionId 竞拍id
     * @param itemId 车辆id
     * @param showMode	显示模式
     *  1 拍卖大厅 3 我的出价
     *
     */
    public PayHallDetailController(PayHallListDetailFragment f, View view, int auctionId, int itemId, int showMode) {

        // A null view leaves every field unset and no views wired.
        if (view != null) {
            fragment = f;
            activity = (BaseMultiImgActivity) fragment.getActivity();
            rootView = view;
            this.auctionId = auctionId;
            mode = showMode;
            //根据显示模式显示轮询倒计时或者是我的拍卖价格
            this.itemId = itemId;
            // Must come after the fields above are assigned, because it reads mode, itemId and
            // fragment.
            initByMode();
        }
    }

    private void initByMode(){
        switch (mode){
            case 1: //拍卖大厅进入
                listEntity = fragment.getApp().payHallListCache.getById(itemId);
                auctionStatus = listEntity.getAuctionStatus();
                break;
            case 3:
                // Mode 3 reads carItemCache, where the status is a string parsed to int. Any
                // other mode leaves auctionStatus at 0, which matches no case below, so no views
                // are set up.
                auctionEntity = fragment.getApp().carItemCache.getById(itemId);
                // A non-numeric status string makes Integer.valueOf throw a NumberFormatException
                // out of the constructor.
                auctionStatus = Integer.valueOf(auctionEntity.getAuctionStatus());
                break;
        }
        // Not set or about to begin shows the package list and the page. Ongoing adds the
        // countdown and the bid controls. Over or ended shows my price. Revoked shows only the
        // page. Every branch calls initWebView.
        switch (auctionStatus) {
            case PayHallListEntity.STATUS_NO_SET:case PayHallListEntity.STATUS_TO_BEGIN:
                initPackageList();
                initWebView();
                break;
            case PayHallListEntity.STATUS_ON_GOING:
                initCounter();
                initPriceViews();
                initPackageList();
                initWebView();
                break;
            case PayHallListEntity.STATUS_IS_OVER:
            case PayHallListEntity.STATUS_IS_END:
                showMyPrice();
                initWebView();
                break;
            case PayHallListEntity.STATUS_REVOKE:
                initWebView();
                break;
        }
    }

    /**
     * 显示我的出价
     */
    private void showMyPrice(){
        myPriceView = (TextView) rootView.findViewById(R.id.tvMyPrice);

        // A value of -1 is shown as a dash placeholder. Any other value is formatted with
        // PriceFormatter.formatAmountPlain and given a currency suffix.
        if(listEntity.getMyPrice() == -1)
            myPriceView.setText("--万元");
        else
            myPriceView.setText(PriceFormatter.formatAmountPlain(listEntity.getMyPrice()) + "元");
    }

    /**
     * 初始化网页视图
     */
    private void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.wvWeb);
        //限制webview中点击网页里的链接，还是在当前的webview里跳转，不跳到浏览器那边
        webView.setWebViewClient(new WebViewClient());
        //启用支持javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // The client set above is replaced inside loadWebPage by one that also dismisses the
        // loading indicator.
        loadFirstCarUrl();
    }

    private void loadFirstCarUrl(){
        // Shows the first vehicle of the list, so getList() must be non-empty.
        loadWebPage(listEntity.getList().get(0).getCarUrl());
    }

    /**
     * Installs a fresh WebViewClient on every load, so that onPageFinished hides the fragment's
     * loading indicator. The package selector also calls this with another vehicle's URL.
     */
    private void loadWebPage(String url){

        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //隐藏加载提示
                fragment.dismissLoading();
            }
        });
        webView.loadUrl(url);
    }

    /**
     * 初始化打包车辆列表
     */
    private void initPackageList() {
        // Only a package with more than one vehicle gets the toggle button and the selectable
        // list. With a single vehicle, packageLayout stays null.
        if(listEntity.getList().size() >1){
            //显示打包切换按钮
            packageLayout = (FrameLayout) rootView.findViewById(R.id.layPackage);
            fragment.setRightButton("打包车辆", togglePackageListener);
            // Selecting index i loads the i-th vehicle's carUrl in the same WebView and hides the
            // list. Example: index 2 shows the third vehicle's page.
            new PackageCarLayout(activity, packageLayout, listEntity.getList(),new PackageSelectListener(){

                @Override
                public void onPackageSelected(int index) {
                    LogUtil.logDebugTagged(TAG,"index = "+index);
                    loadWebPage(listEntity.getList().get(index).getCarUrl());
                    //隐藏打包列表
                    packageLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Passed to startCountdown. On cancel it hides the counter row and cancels the timer.
     * counterView is set only by initCounter, so this does nothing in any status other than
     * ongoing.
     */
    CancelListener cancelListener = new CancelListener(){

        @Override
        public void onCancel() {
            if(counterView != null){
                counterLayout.setVisibility(View.GONE);
                counterView.cancelTimer();
            }
        }

    };

    private void initCounter(){
        counterLayout = (RelativeLayout) rootView.findViewById(R.id.layCounter);
        counterView = (TicView) rootView.findViewById(R.id.tvCounter);
        showCounter();
    }

    private void initPriceViews(){
        addPriceView = (TextView) rootView.findViewById(R.id.tvAddPrice);
        minusButton = (Button) rootView.findViewById(R.id.btMinus);
        myPriceView = (TextView) rootView.findViewById(R.id.tvMyPrice);
        addButton = (Button) rootView.findViewById(R.id.btAdd);
        totalView = (TextView) rootView.findViewById(R.id.tvTotal);
        serviceFeeView = (TextView) rootView.findViewById(R.id.tvService);
        outFeeView = (TextView) rootView.findViewById(R.id.tvOutFee);
        agentFeeView = (TextView) rootView.findViewById(R.id.tvAngentFee);
        banZhengFeeView = (TextView) rootView.findViewById(R.id.tvBanZhengFee);
        priceButton = (Button) rootView.findViewById(R.id.btPrice);

        // Mode 1 fills every price and fee view from listEntity. Mode 3 fills only add price, my
        // price and total from auctionEntity, and leaves the service, out, agent and banZheng fee
        // views as laid out.
        switch (mode) {
            case 1://拍卖大厅
                addPriceView.setText(listEntity.getAddPriceString());
                myPriceView.setText(listEntity.getMyPriceString());
                totalView.setText(listEntity.getTotalFee());
                serviceFeeView.setText(listEntity.getServiceFeeString());
                outFeeView.setText(listEntity.getOutFeeString());
                agentFeeView.setText(listEntity.getAngentFeeString());
                banZhengFeeView.setText(listEntity.getBanZhengFeeString());
                break;
            case 3://我的拍卖
                addPriceView.setText(String.valueOf(auctionEntity.getAutoPriceRange()));
                myPriceView.setText(String.valueOf(auctionEntity.getMyPrice()));
                totalView.setText(auctionEntity.getTotalFree());
                break;
        }

        // After changing the price, both buttons re-read my price and the total from listEntity,
        // so the two views stay in step with the entity.
        minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listEntity.lowerMyPrice();
                myPriceView.setText(listEntity.getMyPriceString());
                totalView.setText(listEntity.getTotalFee());
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listEntity.raiseMyPrice();
                myPriceView.setText(listEntity.getMyPriceString());
                totalView.setText(listEntity.getTotalFee());
            }
        });
        //竞价数据提交
        priceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitPrice();
            }
        });
    }

    /**
     * Builds a bid from the auction id, the list entity's apply id, the first vehicle's goods id
     * and the current my price. It wraps the bid with request code 10054, posts it, and
     * priceCallback receives the reply.
     */
    private void submitPrice(){
        ReqPriceEntiry priceRequest = new ReqPriceEntiry(activity);
        priceRequest.setAuctionId(auctionId);
        priceRequest.setApplyId(listEntity.getApplyId());
        priceRequest.setGoodsId(listEntity.getList().get(0).getGoodsId());
        priceRequest.setOfferPrice(listEntity.getMyPrice());

        ReqJsonEntity reqEntity = new ReqJsonEntity(activity, 10054, priceRequest);
        LogUtil.logDebug("拍卖出价请求:"+reqEntity.toString());

        HttpUtils.post(activity, ApiConstants.SERVER_URL, reqEntity.toString(), priceCallback);
    }

    private void showCounter(){

        // The null check makes this a no-op until initCounter has found the counter views. After
        // that it shows the row and starts the countdown in white with cancelListener attached.
        if(counterView != null){
            counterLayout.setVisibility(View.VISIBLE);
            counterView.startCountdown(125000, activity.getResources().getColor(R.color.white), true, cancelListener);
        }
    }

}
