/*
 * Bid dialog where the user types the full amount instead of adding a fixed step. The confirm
 * button checks the input, closes the dialog and hides the keyboard. It then passes the integer
 * amount and typeFlag to BasePriceDialog.submitPrice. That method's callback records the bid as
 * the user's own price without changing the auction's current price. The soft keyboard helper is
 * created in initContent, attached in onStart and asked first about key presses.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.hall.entity.HallAuctionEntity;
import com.solraDor.ui.custom.SoftKeyboard;
import com.solraDor.utils.KeyboardUtil;
import com.solraDor.utils.ToastUtil;
import com.solraDor.utils.divisionedit.DivisionEditText;

/**
 * 盲拍出价框
 */
public class DarkPatPriceDialog extends BasePriceDialog {

    private DivisionEditText priceInput;

    private TextView descView;

    /**
     * Null until initContent runs, hence the null check in onKeyDown.
     */
    private SoftKeyboard keyboardHelper;

    //出价类型
    private boolean typeFlag;

    public DarkPatPriceDialog(Activity context, HallAuctionEntity auctionEntity, boolean typeFlag, PriceSubmitListener listener, int position) {
        super(context, auctionEntity, listener, position);
        this.typeFlag = typeFlag;
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String price = priceInput.getInputText();
            if (TextUtils.isEmpty(price)) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.dark_pat_waring_null));
            } else if (Double.parseDouble(price) % 100 != 0 || Double.parseDouble(price) == 0) {
                ToastUtil.show(activity, activity.getResources().getString(R.string.dark_pat_edit_text));
            } else {
                // The dialog closes before the request is sent. So the result is reported through
                // toasts, tip dialogs or the listener, not in this dialog.
                dismissSafely();
                KeyboardUtil.hideKeyboardFor(activity, priceInput);
                submitPrice(Integer.parseInt(price), typeFlag);
            }
        }
    };

    @Override
    public void initContent() {
        RelativeLayout dialogLayout = (RelativeLayout) findViewById(R.id.dialogRoot);
        keyboardHelper = new SoftKeyboard(getContext(), dialogLayout);
        keyboardHelper.setDoneButton("", new SoftKeyboard.DoneCallback() {

            @Override
            public void onDone() {
                Log.d("1", "onDone ");
                keyboardHelper.hide();
            }
        });

        priceInput = (DivisionEditText) findViewById(R.id.et_darkpat);
        priceInput.setOnChangeLengthMaxListener(new DivisionEditText.OnChangeLengthMaxListener() {
            @Override
            public void onChangeLengthMax() {
                ToastUtil.show(activity, "输入最大金额不能超过1000万元");
            }
        });
        descView = (TextView) findViewById(R.id.tvDesc);
        descView.setText(auctionEntity.getBrand() + " " + auctionEntity.getDesc());
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentLayout(R.layout.hall_offer_price);
        setTitle("");
        setPositiveButton("", false, confirmClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyboardHelper != null && keyboardHelper.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and needs the keyboardHelper from initContent. It binds the keyboard
        // to the price field and the scroll view.
        keyboardHelper.attach((DivisionEditText) findViewById(R.id.et_darkpat),
                findViewById(R.id.scrollView));
    }
}
