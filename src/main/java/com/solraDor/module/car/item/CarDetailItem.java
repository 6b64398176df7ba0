/*
 * Binds one SingleCarItemEntityHall row of a car list into the car_detail_item layout for the kale
 * adapter. The adapter calls bindViews once to cache the data binding and views, then handleData
 * for each row. handleData runs bindHall, which binds the status label, the detail navigation and
 * auto-bid menu, the price panel and the payment or deal button, in that order. The mode given at
 * construction decides whether the list is the user's own (mode 7) and whether the auto-bid menu
 * is wired (mode 2).
 */
package com.solraDor.module.car.item;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.binding.CarDetailItemBinding;
import com.solraDor.binding.HallLayoutItemCenterBinding;
import com.solraDor.binding.HallLayoutItemTopBinding;
import com.solraDor.module.car.activity.CarDealInfoActivity;
import com.solraDor.module.car.activity.CarPayInfoActivity;
import com.solraDor.module.car.entity.SingleCarItemEntityHall;
import com.solraDor.module.hall.activity.HallDetailActivity;
import com.solraDor.module.hall.callback.AuctionStatusChecker;
import com.solraDor.module.hall.callback.ViewSlideHelper;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.utils.NavigationUtil;
import com.solraDor.utils.PriceFormatter;

import kale.adapter.item.AdapterItem;

public class CarDetailItem implements AdapterItem {

    /**
     * Serves both as the Context for colors and strings and as the starting point for navigation.
     */
    private Activity activity;
    /**
     * Value 2 turns on auto-bid binding and value 7 marks the user's own list; any other value
     * gets neither.
     */
    private int mode;
    private boolean isMine;

    private CarDetailItemBinding binding;
    private HallLayoutItemTopBinding infoBinding;
    private HallLayoutItemCenterBinding priceBinding;

    private LinearLayout menuLayout;

    private TextView statusText;
    private ViewGroup itemLayout;
    private LinearLayout controlButtonLayout;
    private TextView controlButtonText;
    private TextView autoPriceText;
    private TextView autoStatusHintText;


    /**
     * isMine is fixed here, so a mode 7 item always shows the user's own price and never the
     * no-offer placeholder.
     */
    public CarDetailItem(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.isMine = mode == 7;
    }

    /**
     * Single-price layout: the two-price block is gone, and the remaining-time block is INVISIBLE
     * rather than GONE so it keeps its space.
     */
    private void showAuctionPanel() {
        priceBinding.llSinglePrice.setVisibility(View.VISIBLE);
        priceBinding.llDoublePrice.setVisibility(View.GONE);
        priceBinding.llResidueTime.setVisibility(View.INVISIBLE);
    }

    /**
     * A positive trade type takes priority over the auction status, so a row with type 40 shows
     * the trade label in black, while type 0 falls back to the auction label, orange for STATUS_4.
     * A positive type whose btype is neither 1 nor 2 shows an empty label.
     */
    private void bindStatus(final SingleCarItemEntityHall hall) {
        if (hall.getType() > 0) {
            statusText.setText(hall.getTypeString());
            statusText.setTextColor(hall.getTypeColor(activity));
        } else {
            statusText.setText(hall.getAuctionStatusString());
            statusText.setTextColor(hall.getAuctionStatusColor(activity));
        }
    }

    /**
     * Two-price layout, the reverse of showAuctionPanel, again keeping the remaining-time space.
     */
    private void showFixedPanel() {
        priceBinding.llSinglePrice.setVisibility(View.GONE);
        priceBinding.llDoublePrice.setVisibility(View.VISIBLE);
        priceBinding.llResidueTime.setVisibility(View.INVISIBLE);
    }

    /**
     * Tapping the top info area opens the auction detail screen; the auction id travels as a
     * string, inner carries isMine, and source is fixed at 3.
     */
    private void bindDetailActions(final SingleCarItemEntityHall hall) {
        infoBinding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("auctionId", String.valueOf(hall.getAuctionId()));
                bundle.putBoolean("inner", isMine);
                bundle.putInt("source", 3);
                NavigationUtil.startActivityWithFlags(activity, HallDetailActivity.class, bundle);
            }
        });
        // Only mode 2 configures the auto-bid icon and menu; in other modes ivAutomatic keeps the
        // visibility that the layout gives it.
        if (mode == 2) {
            bindAutoPrice(hall);
        }

        // Each bind ends with the same slideOut call that a tap on the open menu makes, so a
        // rebound row starts with its menu closed.
        ViewSlideHelper.slideOut(menuLayout, itemLayout, false);

    }

    /**
     * Status 1 and 2 both show the auto-bid icon and wire the slide menu, and the hint says
     * auto-bid was set for 1 and cancelled for 2. Any other status, for example 0, hides the icon
     * and installs no menu listeners.
     */
    private void bindAutoPrice(SingleCarItemEntityHall hall) {
        int autoPriceStatus = hall.getAutoPriceStatus();
        switch (autoPriceStatus) {
            case 1:
            case 2:
                switch (autoPriceStatus) {
                    case 1:
                        autoStatusHintText.setText("您已设置自动出价！");
                        break;
                    case 2:
                        autoStatusHintText.setText("您已取消自动出价设置！");
                        break;
                }
                infoBinding.ivAutomatic.setVisibility(View.VISIBLE);
                infoBinding.ivAutomatic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewSlideHelper.slideIn(menuLayout, itemLayout, true);
                    }
                });

                menuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewSlideHelper.slideOut(menuLayout, itemLayout, true);
                    }
                });
                break;
            default:
                infoBinding.ivAutomatic.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fixed-mode auctions that are ongoing or revoked use the two-price panel with the current
     * price and the user's price. Ended fixed-mode auctions use the single panel with the price
     * under the starting-price label, and AUCTION_MODE_2 always uses the single panel labelled as
     * the user's bid. Other mode and status combinations leave the panel as it was.
     */
    private void bindPrice(final SingleCarItemEntityHall hall) {
        if (hall.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_1) {
            if (AuctionStatusChecker.isOngoing(hall.getStatus()) || AuctionStatusChecker.isRevoked(hall.getStatus())) {
                showFixedPanel();
                priceBinding.tvDoubleHighPrice.setText(PriceFormatter.formatTenThousandAmount(hall.getPrice()));

                if (isMine) {
                    priceBinding.flipDoubleMyPrice.setText(PriceFormatter.formatTenThousandAmount(hall.getMyPrice()));
                } else {
                    // Outside the user's own list, a price count of 0 means no offer yet, so the
                    // placeholder string is shown in gray; otherwise the user's price is shown in
                    // orange.
                    if (hall.getPriceNum() == 0) {
                        priceBinding.flipDoubleMyPrice.setText(activity.getResources().getString(R.string.dark_pat_no_offer_price));
                        priceBinding.flipDoubleMyPrice.setTextColor(ContextCompat.getColor(activity, R.color.gray2));
                    } else {
                        priceBinding.flipDoubleMyPrice.setText(PriceFormatter.formatTenThousandAmount(hall.getMyPrice()));
                        priceBinding.flipDoubleMyPrice.setTextColor(ContextCompat.getColor(activity, R.color.orange2));
                    }
                }

            } else if (AuctionStatusChecker.isEnded(hall.getStatus())) {
                showAuctionPanel();
                priceBinding.tvSinglePrice.setText("起拍价");
                priceBinding.flipSinglePrice.setText(PriceFormatter.formatTenThousandAmount(hall.getPrice()));
            }
        } else if (hall.getAuctionMode() == HallAuctionEntity.AUCTION_MODE_2) {
            showAuctionPanel();
            priceBinding.tvSinglePrice.setText("我的出价");
            // In the user's own list the price is written without setting a color, so the text
            // keeps whatever color it already has.
            if (isMine) {
                priceBinding.flipSinglePrice.setText(PriceFormatter.formatTenThousandAmount(hall.getMyPrice()));
            } else {
                if (hall.getPriceNum() == 0) {
                    priceBinding.flipSinglePrice.setText(activity.getResources().getString(R.string.dark_pat_no_offer_price));
                    priceBinding.flipSinglePrice.setTextColor(ContextCompat.getColor(activity, R.color.gray2));
                } else {
                    priceBinding.flipSinglePrice.setText(PriceFormatter.formatTenThousandAmount(hall.getMyPrice()));
                    priceBinding.flipSinglePrice.setTextColor(ContextCompat.getColor(activity, R.color.orange2));
                }
            }
        }
    }

    /**
     * One listener is shared by every row. It reads the row from the clicked view's tag, so
     * bindControlButton must set the tag before this can fire. Types 30 and 60 open the payment
     * info screen and type 40 opens the deal info screen, passing the whole row under SingleCar.
     */
    View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SingleCarItemEntityHall tag = (SingleCarItemEntityHall) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SingleCar", tag);
            int type = tag.getType();
            switch (type) {
                case SingleCarItemEntityHall.type_30:
                case SingleCarItemEntityHall.type_60:
                    NavigationUtil.startActivityWithFlags(activity, CarPayInfoActivity.class, bundle);
                    break;
                case SingleCarItemEntityHall.type_40:
                    NavigationUtil.startActivityWithFlags(activity, CarDealInfoActivity.class, bundle);
                    break;
            }
        }
    };

    /**
     * Only types 30, 60 and 40 get a visible button, labelled payment info or deal details. The
     * tag and the listener are set together so the shared listener sees this row, and every other
     * type hides the button.
     */
    private void bindControlButton(SingleCarItemEntityHall hall) {
        int type = hall.getType();
        switch (type) {
            case SingleCarItemEntityHall.type_30:
            case SingleCarItemEntityHall.type_60:
                controlButtonLayout.setTag(hall);
                controlButtonLayout.setVisibility(View.VISIBLE);
                controlButtonText.setText("付款信息");
                controlButtonLayout.setOnClickListener(controlClickListener);
                break;
            case SingleCarItemEntityHall.type_40:
                controlButtonLayout.setTag(hall);
                controlButtonLayout.setVisibility(View.VISIBLE);
                controlButtonText.setText("交易详情");
                controlButtonLayout.setOnClickListener(controlClickListener);
                break;
            default:
                controlButtonLayout.setVisibility(View.GONE);
                break;
        }

    }

    public void bindHall(final SingleCarItemEntityHall hall, int i) {
        // Hands the row to the layout's own data bindings before the manual steps below adjust
        // individual views.
        binding.setSingleCarItem(hall);
        bindStatus(hall);
        bindDetailActions(hall);
        bindPrice(hall);
        bindControlButton(hall);
        autoPriceText.setText(PriceFormatter.formatTenThousands(hall.getAutoPrice()));
    }

    @Override
    public void bindViews(View view) {
        // Must run before handleData, because every bind step reads the bindings and views cached
        // here; an id missing from the layout leaves its field null.
        this.binding = DataBindingUtil.bind(view);
        infoBinding = binding.hallLayoutItemTop;
        priceBinding = binding.hallLayoutItemCenter;
        itemLayout = (ViewGroup) view.findViewById(R.id.layItem);
        statusText = (TextView) view.findViewById(R.id.tv_status);
        menuLayout = (LinearLayout) view.findViewById(R.id.menu);
        controlButtonLayout = (LinearLayout) view.findViewById(R.id.ll_control_button);
        controlButtonText = (TextView) view.findViewById(R.id.tv_control_button);
        //自动出价
        autoPriceText = (TextView) view.findViewById(R.id.tvAutoPrice);
        autoStatusHintText = (TextView) view.findViewById(R.id.tvAutoStatusHint);
    }

    @Override
    public void setViews() {

    }

    /**
     * The adapter passes the row as an Object; anything other than a SingleCarItemEntityHall fails
     * here with ClassCastException.
     */
    @Override
    public void handleData(Object o, int i) {
        bindHall((SingleCarItemEntityHall) o, i);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.car_detail_item;
    }

}
