/*
 * Renders one Deposit record into a list row for the kale adapter. bindViews looks up four text
 * views once, and handleData casts each model to Deposit and hands it to showDeposit. The row's
 * type decides the label, sign and colour of the amount, while the time and the balance are always
 * filled. The activity passed in is kept only to read colour resources.
 */
package com.solraDor.module.account.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.account.entity.Deposit;
import com.solraDor.utils.PriceFormatter;

import kale.adapter.item.AdapterItem;

public class DepositItem implements AdapterItem {

    public TextView typeText;
    public TextView priceText;
    public TextView createTimeText;
    public TextView balanceText;
    private Context context;
    public DepositItem(FragmentActivity context) {
        this.context=context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.account_income_main;
    }

    @Override
    public void bindViews(View view) {
        typeText = (TextView) view.findViewById(R.id.typeItem);
        priceText = (TextView) view.findViewById(R.id.priceItem);
        createTimeText = (TextView) view.findViewById(R.id.createTimeItem);
        balanceText = (TextView) view.findViewById(R.id.balanceItem);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Object model, int position) {
       Deposit deposit = (Deposit) model;
       showDeposit(deposit, position);
    }
    /**
     * Type 1 shows the amount with a leading plus in green, and type 0 shows it unsigned in
     * orange. Any other type hides both the label and the amount but still fills the time and
     * balance. Visibility is set again in each known branch because handleData can run again on
     * these same views for another row.
     */
    public void showDeposit(Deposit deposit, int position) {
        if(deposit.getType()==1){
            typeText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            typeText.setText("充值押金");
            priceText.setText("+"+ PriceFormatter.formatGroupedString(deposit.getPrice())+"元");
            priceText.setTextColor(context.getResources().getColor(R.color.green1));
        }else if(deposit.getType()==0){
            typeText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            typeText.setText("提取押金");
            priceText.setText(PriceFormatter.formatGroupedString(deposit.getPrice())+"元");
            priceText.setTextColor(context.getResources().getColor(R.color.orange1));
        }else {
            typeText.setVisibility(View.INVISIBLE);
            priceText.setVisibility(View.INVISIBLE);
        }
        createTimeText.setText(deposit.getCreateTime());
        // The balance goes through formatDecimalWithCommas, a different formatter from the one
        // used for the amount above.
        balanceText.setText("余额 " + PriceFormatter.formatDecimalWithCommas(deposit.getBalance())+"元");

    }
}
