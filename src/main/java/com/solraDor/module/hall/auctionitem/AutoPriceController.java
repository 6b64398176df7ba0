/*
 * Drives the robot icon on an auction row for automatic bidding. bind reads the auction's mode,
 * status and auto-price status, then either hides the icon, wires it to open the setup dialog, or
 * wires it to slide a menu whose quit text sends a cancel request. The setup path checks the
 * user's level and the agreed-rules flag; when the stored user entity says not agreed, it fetches
 * account info and rulesCallback chooses between the dialog and the rules screen. The cancel
 * callback slides the menu out and hands the outcome to AutomaticPriceDialog. The listener methods
 * rebind using the fields from the last bind, so bind must run before any tap or dialog callback.
 */
package com.solraDor.module.hall.auctionitem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.AccountApi;
import com.solraDor.base.BaseApplication;
import com.solraDor.base.BaseFragment;
import com.solraDor.base.BaseFragmentActivity;
import com.solraDor.base.DialogHost;
import com.solraDor.base.RequestCallback;
import com.solraDor.config.ApiConstants;
import com.solraDor.entity.ReqJsonEntity;
import com.solraDor.module.hall.activity.AutoPriceRulesActivity;
import com.solraDor.module.hall.callback.ViewSlideHelper;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.hall.entity.ReqAutopriceEntity;
import com.solraDor.module.hall.price.AutomaticPriceDialog;
import com.solraDor.module.hall.price.AutomaticPriceListener;
import com.solraDor.module.hall.price.AutomaticTipsDialog;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.module.login.entity.UserEntity;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.HttpUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Auction item icon menu controller.
 */
public class AutoPriceController implements AutomaticPriceListener {
    /**
     * These fields are set by bind, not the constructor; every click handler and callback reads
     * them, so they stay null until bind has run.
     */
    private Activity activity;
    private HallAuctionEntity auction;
    private UserDetailEntity userDetail;
    private ViewGroup itemContainer;
    private TextView autoPriceText;
    private ImageView robotIcon;
    private TextView quitAutoText;
    private ViewGroup container;
    private DialogHost callbackHost;
    private BaseApplication app;

    public AutoPriceController(ImageView robotIcon, ViewGroup container,
                               TextView quitAutoText, DialogHost callbackHost) {
        this.robotIcon = robotIcon;
        this.container = container;
        this.quitAutoText = quitAutoText;
        this.callbackHost = callbackHost;
    }

    /**
     * Bind data to views.
     */
    public void bind(Activity activity, HallAuctionEntity auction,
                     ViewGroup itemContainer, UserDetailEntity userDetail, TextView autoPriceText) {
        this.activity = activity;
        this.auction = auction;
        this.itemContainer = itemContainer;
        this.userDetail = userDetail;
        this.autoPriceText = autoPriceText;
        // The application object supplies the stored user entity and the user detail that the
        // click handler and rulesCallback read.
        app = (BaseApplication) this.activity.getApplicationContext();
        autoPriceText.setText(PriceFormatter.formatTenThousands(auction
                .getAutoPrice()));
        // Only a mode 1 auction in status 4 can show the robot icon; every other combination takes
        // the outer else and hides it.
        if (auction.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_1 && auction.getStatus() == HallAuctionEntity.STATUS_4) {
            // Auto-price status 3 gives the setup icon and status 1 the already-set icon; any
            // other value hides the icon.
            if (auction.getAutoPriceStatus() == 1
                    || auction.getAutoPriceStatus() == 3) {
                robotIcon.setVisibility(View.VISIBLE);
                if (auction.getAutoPriceStatus() == 3) {
                    robotIcon.setImageResource(R.drawable.common_icon_robot_nor);
                    robotIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A level 0 user gets only the tips dialog, built with type 1, and
                            // never reaches the setup dialog.
                            if (AutoPriceController.this.userDetail.getLevel() == 0) {
                                new AutomaticTipsDialog(AutoPriceController.this.activity,
                                        1).show();
                            } else {
                                // The flag comes from the stored user entity; a value other than 1
                                // or 0 makes the tap do nothing.
                                if (app.getUserEntity().getIsAgreeAutoPriceRules() == 1) {
                                    AutomaticPriceDialog dialog = new AutomaticPriceDialog(AutoPriceController.this.activity, AutoPriceController.this.auction, AutoPriceController.this);
                                    // The host keeps a reference to the dialog so it can be
                                    // reached later through getDialog, as rulesCallback does.
                                    callbackHost.setDialog(dialog);
                                    dialog.show();
                                } else if (app.getUserEntity()
                                        .getIsAgreeAutoPriceRules() == 0) {
                                    // The agreement state is fetched again and rulesCallback
                                    // decides what opens next; the cast requires the activity to
                                    // be a BaseFragmentActivity.
                                    AccountApi.fetchMerchantInfo((BaseFragmentActivity) AutoPriceController.this.activity, rulesCallback);
                                }
                            }
                        }
                    });
                } else if (auction.getAutoPriceStatus() == 1) {
                    // In the status 1 path, the icon slides the menu in and a tap on the container
                    // slides it out. A tap on the quit text sends the cancel request.
                    robotIcon
                            .setImageResource(R.drawable.common_icon_robot_yet);
                    robotIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ViewSlideHelper.slideIn(container, AutoPriceController.this.itemContainer,
                                    true);
                        }
                    });
                    container.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ViewSlideHelper.slideOut(container, AutoPriceController.this.itemContainer,
                                    true);
                        }
                    });
                    quitAutoText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //取消自动出价设置
                            cancelAutoPrice();
                        }
                    });
                }
            } else {
                robotIcon.setVisibility(View.GONE);
            }
        } else {
            robotIcon.setVisibility(View.GONE);
        }
    }

    //刷新用户信息后的回调，检查是否已同意自动出价规则
    RequestCallback rulesCallback = new RequestCallback() {
        @Override
        public void onError(String errorJson) {
            LogUtil.logWarningMessage(errorJson);
        }

        @Override
        public void onSuccess(JSONObject data) {
            // The freshly fetched user detail, not the stored entity, picks the branch; on
            // agreement the stored entity is set to 1 and saved as JSON, so later taps take the
            // direct dialog path in the click handler.
            if (app.getUserDetail().getIsAgreeAutoPriceRules() == 1) {
                UserEntity userTemp = app.getUserEntity();
                userTemp.setIsAgreeAutoPriceRules(1);
                app.saveUserEntity(new Gson().toJson(userTemp));
                AutomaticPriceDialog dialog = new AutomaticPriceDialog(activity, AutoPriceController.this.auction, AutoPriceController.this);
                callbackHost.setDialog(dialog);
                dialog.show();
            } else {
                // The dialog is created, registered with the host, shown and dismissed through the
                // host in turn, and the rules screen is then started with request code 110.
                AutomaticPriceDialog dialog = new AutomaticPriceDialog(activity, AutoPriceController.this.auction, AutoPriceController.this);
                callbackHost.setDialog(dialog);
                dialog.show();
                callbackHost.getDialog().dismissSafely();
                //如果activity是MainActivity，通过其Fragment启动规则页
                if (activity instanceof MainActivity) {
                    // From MainActivity the result for code 110 goes to its tab fragment;
                    // otherwise the host itself is cast to BaseFragment, so a host of another type
                    // throws here.
                    NavigationUtil.startFragmentActivityForResult(((MainActivity) activity).getTabFragment(), AutoPriceRulesActivity.class, null, 110);
                } else {
                    NavigationUtil.startFragmentActivityForResult((BaseFragment) callbackHost, AutoPriceRulesActivity.class, null, 110);
                }
            }
        }
    };

    //取消自动出价请求
    private void cancelAutoPrice() {
        // The body carries the row's auction id and status 2, and is wrapped with code 10003
        // before being posted as JSON text to the auto-price URL.
        ReqAutopriceEntity dataBody = new ReqAutopriceEntity(activity);
        dataBody.setAuctionId(auction.getAuctionId());
        dataBody.setStatus(2);

        ReqJsonEntity entity = new ReqJsonEntity(
                activity, 10003,
                dataBody);
        LogUtil.logDebug("\u53d6\u6d88\u81ea\u52a8\u51fa\u4ef7\u8bbe\u7f6e:" + entity.toString());
        HttpUtils.post(activity,
                ApiConstants.AUTO_PRICE_URL, entity.toString(),
                cancelCallback);
    }

    //取消自动出价回调
    HttpUtils.HttpCallback cancelCallback = new HttpUtils.HttpCallback() {

        @Override
        public void onSuccess(int statusCode, JSONObject responseJson) {
            try {
                LogUtil.logDebug("\u53d6\u6d88\u81ea\u52a8\u51fa\u4ef7\u8bbe\u7f6e\u8fd4\u56de:" + responseJson.toString());
                // A response without a result object makes the next line throw; the catch then
                // logs the exception and shows a toast instead of changing the row.
                JSONObject result = responseJson.optJSONObject("result");
                int resultValue = result.optInt("result");
                String errMsg = result.optString("errMsg");
                // Results 1, 2 and 10 slide the menu out and pass this controller as listener, so
                // the row can be rebound through onAutoPriceCancelled; any other code goes to
                // showAutoPriceResult together with the server message.
                if (resultValue == 1 || resultValue == 2 || resultValue == 10) {
                    ViewSlideHelper.slideOut(
                            AutoPriceController.this.container, AutoPriceController.this.itemContainer, true);
                    AutomaticPriceDialog.cancelAutoPrice(AutoPriceController.this.activity, AutoPriceController.this.auction,
                            errMsg, AutoPriceController.this);
                } else {
                    AutomaticPriceDialog.showAutoPriceResult(AutoPriceController.this.activity,
                            resultValue, errMsg);
                }
            } catch (Exception e) {
                LogUtil.logException(e);
                ToastUtil.show(AutoPriceController.this.activity,
                        "\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // A network failure gets only the default HttpCallback handling; no view or field here
            // changes.
            super.onFailure(error, content);
        }
    };

    @Override
    public void onAutoPriceCancelled() {
        // Rebinding re-runs every status check on the same auction object, rebuilding the icon,
        // its listeners and the shown auto price.
        bind(activity, auction, itemContainer, userDetail,
                autoPriceText);
    }

    @Override
    public void onAutoPriceSaved() {
        // The same rebind as after a cancel, so the icon and auto-price text reflect the auction
        // once the setting is saved.
        bind(activity, auction, itemContainer, userDetail,
                autoPriceText);
    }
}
