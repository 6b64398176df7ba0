/*
 * Binds one auction row in the hall list and routes its taps. bindViews captures the data binding
 * and views, setViews (which needs them) attaches the detail and follow listeners, and handleData
 * binds each item by storing position and currentAuction, then refreshing the status icon,
 * auto-price controls, prices, countdown and bid buttons. Bid taps open a price dialog whose
 * submit callback refreshes this row's prices and then the whole fragment. Follow replies write
 * into the adapter's data and re-render the icon only while the row still shows that position. The
 * listeners read currentAuction and position at tap time, so they act on the item most recently
 * bound to this row.
 */
package com.solraDor.module.hall.auctionitem;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.BaseApplication;
import com.solraDor.binding.HallLayoutItemBinding;
import com.solraDor.binding.HallLayoutItemBottomBinding;
import com.solraDor.binding.HallLayoutItemCenterBinding;
import com.solraDor.binding.HallLayoutItemTopBinding;
import com.solraDor.config.AuctionConstants;
import com.solraDor.module.hall.HallFragment;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.attention.AttentionController;
import com.solraDor.module.hall.callback.AuctionStatusChecker;
import com.solraDor.module.hall.callback.DualIntListener;
import com.solraDor.module.hall.callback.ViewSlideHelper;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.module.hall.price.PriceDialogFactory;
import com.solraDor.module.hall.price.PriceSubmitListener;
import com.solraDor.module.login.entity.UserDetailEntity;
import com.solraDor.ui.custom.AttentionAnimator;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.DateUtils;
import com.solraDor.utils.LogUtil;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PriceFormatter;
import com.solraDor.utils.ToastUtil;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

@SuppressWarnings("unchecked")
public class HallAuctionItem implements AdapterItem {

    private Context context;
    private HallFragment fragment;
    private CommonRcvAdapter adapter;
    /**
     * Adapter position and auction of the most recent bind; listeners read them at tap time and
     * callbacks compare against them.
     */
    private int position;
    private HallAuctionEntity currentAuction;
    private UserDetailEntity userDetail;
    private LinearLayout menuRow;
    private TextView quitAutoView;
    private ImageView attentionIcon;
    private ViewGroup itemLayout;
    private TextView autoPriceView;
    /**
     * Row, top, center and bottom bindings are set in bindViews; every refresh method dereferences
     * them, so bind cannot run before bindViews.
     */
    private HallLayoutItemBinding dataBinding;
    private HallLayoutItemTopBinding rowBinding;
    private HallLayoutItemCenterBinding centerViews;
    private HallLayoutItemBottomBinding bottomViews;
    /**
     * Written by computeResidueTime and read right after by bindResidueTime to start the
     * countdown.
     */
    long residueTime;
    /**
     * Copied from the fragment's mode on each bind and passed to the detail screen and to each
     * price dialog.
     */
    private boolean inner;

    /**
     * Sends the auction id as a string, source 2 and the inner flag; the context must be an
     * Activity, or the cast throws.
     */
    View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("auctionId", String
                    .valueOf(currentAuction.getAuctionId()));
            bundle.putInt("source", 2);
            bundle.putBoolean("inner", isInner());
            NavigationUtil.startActivityWithFlags((Activity) context,
                    HallDetailActivity.class,
                    bundle);
        }
    };
    View.OnClickListener attentionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A status 5 row records the begin-list follow event and every other row the bid-list
            // one; the follow request then carries this row's position so the reply can find the
            // item.
            if (currentAuction.getStatus() == HallAuctionEntity.STATUS_5) {
                AnalyticsHelper.recordEvent(context, R.string.ha_begin_listfocus, R.string.ha_begin_listfocus_des);
            } else {
                AnalyticsHelper.recordEvent(context, R.string.ha_bid_listfocus, R.string.ha_bid_listfocus_des);
            }
            AttentionController.follow(context, currentAuction.getAuctionId(),
                    currentAuction.getIsAttentionNext(), position, attentionChangeListener);
        }
    };
    DualIntListener attentionChangeListener = new DualIntListener() {

        // The position parameter shadows the field. The reply always updates the entity at the
        // reported position in the adapter's data, even if this row now shows another item; the
        // icon and its animation change only when the row still holds that position.
        @Override
        public void onChange(int value, int position) {
            ((HallAuctionEntity) adapter.getData().get(position))
                    .setIsAttention(value);
            //假如 当前选中item和关注的拍品是同一个拍品  刷新图标
            if (HallAuctionItem.this.position == position) {
                refreshAttentionIcon();
                applyAttentionIcon(attentionIcon);
            }
        }
    };
    View.OnClickListener offerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An id other than the three buttons leaves price null, the same as the single offer
            // path.
            String price = null;
            switch (v.getId()) {
                case R.id.tvAddMoney1:
                    price = currentAuction.getOfferMin();
                    break;
                case R.id.tvAddMoney2:
                    price = currentAuction.getOfferMid();
                    break;
                case R.id.tvAddMoney3:
                    price = currentAuction.getOfferMax();
                    break;
            }
            AnalyticsHelper.recordEvent(context, R.string.ha_bid_listoffer, R.string.ha_bid_listoffer_des);
            // The row position goes to the dialog so the submit reply can be matched back to this
            // row in onEntityChanged.
            PriceDialogFactory.showPriceDialog((Activity) context,
                    currentAuction, price,
                    isInner(), dataListener, position);
        }
    };

    View.OnClickListener offerPriceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Mode 2 opens the dialog only while priceNum is at most AuctionConstants.retryCount;
            // above that the tap does nothing, although the button stays enabled.
            if (currentAuction.getPriceNum() <= AuctionConstants.retryCount) {
                AnalyticsHelper.recordEvent(context, R.string.ha_bid_listoffer, R.string.ha_bid_listoffer_des);
                PriceDialogFactory.showPriceDialog((Activity) context,
                        currentAuction, null,
                        isInner(), dataListener, position);
            }
        }
    };

    PriceSubmitListener dataListener = new PriceSubmitListener() {
        @Override
        public void onPriceSubmitted(HallAuctionEntity entity, int position) {
            // onEntityChanged animates this row only if position and auction id still match; the
            // full fragment refresh follows in either case.
            onEntityChanged(entity, position);
            fragment.refresh(null);
        }
    };

    /**
     * The user detail is read once from the application here and handed to each
     * AutoPriceController created in showAutoPriceView.
     */
    public HallAuctionItem(Context context, CommonRcvAdapter adapter, HallFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.adapter = adapter;
        userDetail = ((BaseApplication) this.context
                .getApplicationContext()).getUserDetail();
    }

    public void bind(HallAuctionEntity data, int position) {
        dataBinding.setHallAuction(data);
        this.position = position;
        currentAuction = data;
        // Rows of the inner hall open the detail and send bids as inner.
        setInner(fragment.isInnerMode());
        // bindResidueTime runs twice, here and again from refreshAll, both times with this row's
        // auction.
        fragment.dismissLoading();
        // refreshStatus builds the auto-price controller and closes the menu, refreshAll sets
        // prices and the countdown, and refreshItem then sets visibility, the follow icon and the
        // bid buttons; all three read the currentAuction stored above.
        bindResidueTime(currentAuction);
        this.refreshStatus();
        this.refreshAll();
        this.refreshItem();
    }

    @Override
    public void bindViews(View root) {
        // DataBindingUtil.bind attaches the generated binding to the inflated root; the top,
        // center and bottom bindings come from it, and the remaining views are found by id.
        dataBinding = DataBindingUtil.bind(root);
        rowBinding = dataBinding.hallLayoutItemTop;
        centerViews = dataBinding.hallLayoutItemCenter;
        bottomViews = dataBinding.hallLayoutItemBottom;
        menuRow = (LinearLayout) root.findViewById(R.id.menu);
        quitAutoView = (TextView) root.findViewById(R.id.quitAuto);
        attentionIcon = (ImageView) root.findViewById(R.id.iv_interest);
        itemLayout = (ViewGroup) root.findViewById(R.id.layItem);
        autoPriceView = (TextView) root.findViewById(R.id.tvAutoPrice);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hall_layout_item;
    }

    @Override
    public void handleData(Object o, int i) {
        this.bind((HallAuctionEntity) o, i);
    }

    @Override
    public void setViews() {
        // Only these two listeners are fixed; the bid buttons get theirs on each bind in
        // bindBidButtons, because they depend on mode and status.
        rowBinding.rootLayout.setOnClickListener(detailClickListener);
        attentionIcon.setOnClickListener(attentionClickListener);
    }

    private void refreshItem() {
        // A status 6 row hides the bid bar and the follow icon and skips setting up the bid
        // buttons.
        if (currentAuction.getStatus() == HallAuctionEntity.STATUS_6) {
            bottomViews.rootLayout.setVisibility(View.GONE);
            attentionIcon.setVisibility(View.GONE);
        } else {
            bottomViews.rootLayout.setVisibility(View.VISIBLE);
            attentionIcon.setVisibility(View.VISIBLE);
            this.refreshAttentionIcon();
            this.bindBidButtons(currentAuction);
        }
    }

    private void refreshStatus() {
        applyTopIcon(rowBinding.ivPriceStatus,
                currentAuction.getStatus(), currentAuction.getPrice(),
                currentAuction.getMyPrice(), currentAuction.getAuctionMode());
        this.showAutoPriceView();
        // Every bind starts with the auto-price menu slid out, whatever state the previous item
        // left it in.
        ViewSlideHelper.slideOut(menuRow, itemLayout, false);
    }

    private void refreshAll() {
        this.refreshPrice(false);
        this.bindResidueTime(currentAuction);
    }

    private void showAutoPriceView() {
        // A new controller is made on each bind with the fragment as dialog host; its listeners
        // replace those already set on the icon, menu and quit text.
        AutoPriceController controller = new AutoPriceController(
                rowBinding.ivAutomatic, menuRow, quitAutoView,
                fragment);
        controller.bind((Activity) this.context, currentAuction, itemLayout,
                userDetail, autoPriceView);
    }

    private void refreshPrice(boolean animated) {
        // Ended and ongoing auctions use the single row, showing the current price for mode 1 and
        // the user's offer for mode 2. Not started: mode 1 shows the price and mode 2 hides both
        // rows. Revoked: mode 1 switches to the double row and mode 2 shows the offer, with the
        // countdown made invisible but still taking up space.
        if (AuctionStatusChecker.isEnded(currentAuction)
                || AuctionStatusChecker.isOngoing(currentAuction)) {
            centerViews.llResidueTime.setVisibility(View.VISIBLE);
            this.showPriceRow();
            if (currentAuction.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_1) {
                this.bindPriceLabel(currentAuction, animated);
            } else if (currentAuction.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_2) {
                this.bindMyOfferPrice(currentAuction);
            }
        } else if (AuctionStatusChecker.isNotStarted(currentAuction)) {
            centerViews.llResidueTime.setVisibility(View.VISIBLE);
            if (currentAuction.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_1) {
                this.showPriceRow();
                this.bindPriceLabel(currentAuction, false);
            } else if (currentAuction.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_2) {
                this.hidePriceRows();
                this.bindMyOfferPrice(currentAuction);
            }
        } else if (AuctionStatusChecker.isRevoked(currentAuction)) {
            centerViews.llResidueTime.setVisibility(View.INVISIBLE);
            if (currentAuction.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_1) {
                this.showMyPriceRow();
                this.bindPriceRow(currentAuction);
            } else if (currentAuction.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_2) {
                this.showPriceRow();
                this.bindMyOfferPrice(currentAuction);
            }
        }
    }

    private void bindPriceLabel(HallAuctionEntity entity, boolean animated) {
        // The label is set only for ended or not-started auctions; for an ongoing one it keeps
        // whatever text it already holds.
        if (AuctionStatusChecker.isEnded(entity)) {
            centerViews.tvSinglePrice.setText("\u6700\u9ad8\u4ef7");
            LogUtil.logDebug("\u6700\u9ad8\u4ef7");
        } else if (AuctionStatusChecker.isNotStarted(entity)) {
            centerViews.tvSinglePrice.setText("\u8d77\u62cd\u4ef7");
            LogUtil.logDebug("\u8d77\u62cd\u4ef7");
        }
        String text = PriceFormatter.formatTenThousandAmount(entity.getPrice());

        // The flip-down animation runs only when requested and the formatted text differs from
        // what is shown, so a plain bind or an unchanged price sets the text without animating.
        if (animated && !text.equals(centerViews.flipSinglePrice.getText().toString())) {
            centerViews.flipSinglePrice.setTextWithDown(text);
        } else {
            centerViews.flipSinglePrice.setText(text);
        }
        LogUtil.logDebug(centerViews.flipSinglePrice.getText().toString());
    }

    private void bindPriceRow(HallAuctionEntity entity) {
        centerViews.tvDoubleHighPrice.setText(PriceFormatter.formatTenThousandAmount(entity.getPrice()));
        // A my-price of zero or less shows the placeholder string in gray; a positive one shows
        // the amount in orange.
        if (entity.getMyPrice() <= 0) {
            centerViews.flipDoubleMyPrice.setText(context.getResources().getString(
                    R.string.dark_pat_no_offer_price));
            centerViews.flipDoubleMyPrice.setTextColor(ContextCompat.getColor(
                    context, R.color.gray2));
        } else {
            centerViews.flipDoubleMyPrice.setText(PriceFormatter.formatTenThousandAmount(entity.getMyPrice()));
            centerViews.flipDoubleMyPrice.setTextColor(ContextCompat.getColor(
                    context, R.color.orange2));
        }
    }

    private void bindMyOfferPrice(HallAuctionEntity entity) {
        if (AuctionStatusChecker.isEnded(entity)
                || AuctionStatusChecker.isRevoked(entity)) {
            centerViews.tvSinglePrice.setText("\u6211\u7684\u51fa\u4ef7");
        }
        // A priceNum of 0 or less shows the gray placeholder; any positive value shows getMyPrice
        // in orange, both below retryCount and at or above it.
        int priceNum = entity.getPriceNum();
        if (priceNum <= 0) {
            centerViews.flipSinglePrice.setText(context.getResources().getString(
                    R.string.dark_pat_no_offer_price));
            centerViews.flipSinglePrice.setTextColor(ContextCompat.getColor(context,
                    R.color.gray2));
        } else if (priceNum > 0 && priceNum < AuctionConstants.retryCount) {
            centerViews.flipSinglePrice.setText(PriceFormatter.formatTenThousandAmount(entity.getMyPrice()));
            centerViews.flipSinglePrice.setTextColor(ContextCompat.getColor(context,
                    R.color.orange2));
        } else {
            centerViews.flipSinglePrice.setText(PriceFormatter.formatTenThousandAmount(entity.getMyPrice()));
            centerViews.flipSinglePrice.setTextColor(ContextCompat.getColor(context,
                    R.color.orange2));
        }
    }

    private void bindBidButtons(HallAuctionEntity entity) {
        int mode = entity.getAuctionMode();
        if (mode == HallAuctionEntity.AUCTION_MODE_1) {  //出价拍
            bindOfferButtons(entity);
        } else if (mode == HallAuctionEntity.AUCTION_MODE_2) {
            bindOfferPriceButton(entity);
        }
    }

    private void bindOfferButtons(HallAuctionEntity entity) {
        bottomViews.tvOfferPrice.setVisibility(View.GONE);
        bottomViews.llAddPrice.setVisibility(View.VISIBLE);
        // Only status 4 enables the three buttons and attaches listeners, and status 5 disables
        // them; any other status leaves the enabled state and listeners as the previous bind set
        // them.
        if (entity.getStatus() == HallAuctionEntity.STATUS_4) {
            // 竞拍中添加点击事件
            bottomViews.tvOfferMin.setEnabled(true);
            bottomViews.tvOfferMid.setEnabled(true);
            bottomViews.tvOfferMax.setEnabled(true);
            bottomViews.tvOfferMin.setTag(entity);
            bottomViews.tvOfferMid.setTag(entity);
            bottomViews.tvOfferMax.setTag(entity);
            bottomViews.tvOfferMin.setOnClickListener(offerClickListener);
            bottomViews.tvOfferMid.setOnClickListener(offerClickListener);
            bottomViews.tvOfferMax.setOnClickListener(offerClickListener);
        } else if (entity.getStatus() == HallAuctionEntity.STATUS_5) {
            bottomViews.tvOfferMin.setEnabled(false);
            bottomViews.tvOfferMid.setEnabled(false);
            bottomViews.tvOfferMax.setEnabled(false);
        }
    }

    private void bindOfferPriceButton(HallAuctionEntity entity) {
        bottomViews.llAddPrice.setVisibility(View.GONE);
        bottomViews.tvOfferPrice.setVisibility(View.VISIBLE);
        // Same status rule as the three-button case: status 4 enables and wires, status 5
        // disables, and other statuses leave the button untouched.
        if (entity.getStatus() == HallAuctionEntity.STATUS_4) {
            bottomViews.tvOfferPrice.setEnabled(true);
            bottomViews.tvOfferPrice.setTag(entity);
            bottomViews.tvOfferPrice.setOnClickListener(offerPriceClickListener);
        } else if (entity.getStatus() == HallAuctionEntity.STATUS_5) {
            bottomViews.tvOfferPrice.setEnabled(false);
        }
    }

    private void bindResidueTime(HallAuctionEntity entity) {
        // The countdown view is tagged with this entity and started from the residueTime just
        // computed, in gray1, with the entity's bidding flag.
        centerViews.ticResidueTime.setTag(entity);
        this.computeResidueTime(entity);
        centerViews.ticResidueTime.setText(DateUtils
                .formatDuration(residueTime));
        centerViews.ticResidueTime.startCountdown(residueTime, ContextCompat.getColor(context, R.color.gray1),
                entity.isBiding(), null);
    }

    private void computeResidueTime(HallAuctionEntity entity) {
        try {
            if (AuctionStatusChecker.isNotStarted(entity)) {
                residueTime = entity.getResidueTime();
            } else {
                residueTime = entity.getResidueTime();
                // A zero countdown on an auction that has started logs a message and shows a
                // toast; because bind reaches this method twice, such a row shows the toast twice
                // per bind.
                if (residueTime == 0) {
                    LogUtil.logDebug("\u5012\u8ba1\u65f6\u7ed3\u675f\u5219\u4e0d\u80fd\u51fa\u4ef7");
                    ToastUtil.show(context, "\u5012\u8ba1\u65f6\u7ed3\u675f\u5219\u4e0d\u80fd\u51fa\u4ef7");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the single price row, hide the double price row.
     */
    private void showPriceRow() {
        centerViews.llSinglePrice.setVisibility(View.VISIBLE);
        centerViews.llDoublePrice.setVisibility(View.GONE);
    }

    /**
     * Show the double price row, hide the single price row.
     */
    private void showMyPriceRow() {
        centerViews.llSinglePrice.setVisibility(View.GONE);
        centerViews.llDoublePrice.setVisibility(View.VISIBLE);
    }

    /**
     * hide prices.
     */
    private void hidePriceRows() {
        centerViews.llSinglePrice.setVisibility(View.GONE);
        centerViews.llDoublePrice.setVisibility(View.GONE);
    }

    private void refreshAttentionIcon() {
        // An isAttention of 0 gives the nor drawable; any other value gives the sel drawable.
        attentionIcon.setImageResource(currentAuction.getIsAttention() == 0 ? R.drawable.hall_icon_attention_nor : R.drawable.hall_icon_attention_sel);
    }

    /**
     * Show the attentionIcon with animation effect.
     */
    private void applyAttentionIcon(ImageView attention) {
        // 0 plays the hide animation and any other value the show animation; only the follow reply
        // calls this, so a plain bind sets the icon without animating.
        if (currentAuction.getIsAttention() == 0) {
            AttentionAnimator.playHideAnimation(context,
                    attention);
        } else {
            AttentionAnimator.playShowAnimation(context, attention);
        }
    }

    /**
     * Show the price status icon of the item.
     * 竞拍拍显示出价状态
     */
    private void applyTopIcon(ImageView icon, int status, float price,
                              float myPrice, int modeType) {
        // Mode 1 rows outside status 5 may show the icon: over when price exceeds a positive
        // my-price, top when the two are equal. Example: price 500 and my-price 300 give over, 500
        // and 500 give top, and 500 and 0 hide it. The equality test is an exact float comparison.
        if (status != HallAuctionEntity.STATUS_5 && modeType == HallAuctionEntity.AUCTION_MODE_1) {
            icon.setVisibility(View.VISIBLE);
            if (price > myPrice && myPrice > 0) {
                icon.setBackgroundResource(R.drawable.hall_icon_over);
            } else if (price == myPrice) {
                icon.setBackgroundResource(R.drawable.hall_icon_top);
            } else {
                icon.setVisibility(View.GONE);
            }
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }

    public boolean isInner() {
        return inner;
    }

    public void onEntityChanged(HallAuctionEntity entity, int position) {
        // Requiring both position and auction id to match means a reply for an item this row no
        // longer shows is ignored; on a match the prices refresh with animation and the status
        // icon is redrawn.
        if (this.position == position
                && currentAuction.getAuctionId() == entity.getAuctionId()) {
            this.refreshPrice(true);
            this.applyTopIcon(rowBinding.ivPriceStatus,
                    currentAuction.getStatus(), currentAuction.getPrice(),
                    currentAuction.getMyPrice(),
                    currentAuction.getAuctionMode());
        }
    }

}
