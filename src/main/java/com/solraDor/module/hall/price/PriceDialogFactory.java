/*
 * Picks the bid dialog from the auction's mode. AUCTION_MODE_1 opens AddPriceDialog with priceStep
 * parsed as an int, and AUCTION_MODE_2 opens DarkPatPriceDialog. Any other mode shows nothing. The
 * inner flag becomes the dialogs' typeFlag.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;

import com.solraDor.module.hall.entity.HallAuctionEntity;

/**
 * 竞价对话框工厂
 */
public class PriceDialogFactory {

    /**
     * 根据竞价模式显示不同的竞价对话框
     */
    public static void showPriceDialog(Activity activity, HallAuctionEntity auctionEntity, String priceStep, boolean inner, PriceSubmitListener listener, int position) {
        switch (auctionEntity.getAuctionMode()) {
            case HallAuctionEntity.AUCTION_MODE_1:
                // priceStep must be an integer string here, since Integer.parseInt throws
                // otherwise. In the other mode it is not used.
                new AddPriceDialog(activity, Integer.parseInt(priceStep), auctionEntity, inner, listener, position).show();
                break;
            case HallAuctionEntity.AUCTION_MODE_2:
                new DarkPatPriceDialog(activity, auctionEntity, inner, listener, position).show();
                break;
            default:
                break;
        }
    }

}
