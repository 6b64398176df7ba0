/*
 * Renders one OnlinePayRecord as a list row for the kale adapter. bindViews finds eight text views
 * once, and handleData casts the model and calls showRecord to fill them. Payment type and payment
 * status are integer codes mapped to fixed labels, and the status also picks a text colour and a
 * badge background. The activity passed in is used only to read colour resources.
 */
package com.solraDor.module.account.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.module.account.entity.OnlinePayRecord;
import com.solraDor.utils.PriceFormatter;

import kale.adapter.item.AdapterItem;

public class OnlinePayRecordItem implements AdapterItem {

    public TextView cityText;
    public TextView totalPriceText;
    public TextView createDateText;
    public TextView txnDateText;
    public TextView statusText;
    public TextView paymentTypeText;
    public TextView descText;
    public TextView remarkText;
    private Context context;
    public OnlinePayRecordItem(FragmentActivity context) {
        this.context=context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.account_onlinepay_record;
    }

    @Override
    public void bindViews(View view) {
        cityText = (TextView) view.findViewById(R.id.cityAndLicenceItem);
        totalPriceText = (TextView) view.findViewById(R.id.totalPriceItem);
        createDateText = (TextView) view.findViewById(R.id.createDateItem);
        txnDateText = (TextView) view.findViewById(R.id.txnDateItem);
        statusText = (TextView) view.findViewById(R.id.paymentStatusItem);
        paymentTypeText = (TextView) view.findViewById(R.id.paymentTypeItem);
        descText = (TextView) view.findViewById(R.id.descItem);
        remarkText = (TextView) view.findViewById(R.id.txnRemarkItem);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(Object model, int position) {
       OnlinePayRecord onlinePayRecord = (OnlinePayRecord) model;
       showRecord(onlinePayRecord, position);
    }
    public void showRecord(OnlinePayRecord onlinePayRecord, int position) {

        // A null city-and-licence clears the text rather than leaving the previous row's value in
        // place.
        if(onlinePayRecord.getCityAndLicence()==null){
            cityText.setText("");
        }else{
            cityText.setText(onlinePayRecord.getCityAndLicence());
        }
        // Types 2 and 3 share one label, while 1 and 4 each get their own. Any other code shows
        // the label prefix with nothing after it.
        if(onlinePayRecord.getPaymentType()==1){
            paymentTypeText.setText("支付方式：网银支付");
        }else if(onlinePayRecord.getPaymentType()==2||onlinePayRecord.getPaymentType()==3){
            paymentTypeText.setText("支付方式：支付宝");
        }else if(onlinePayRecord.getPaymentType()==4){
            paymentTypeText.setText("支付方式：大额支付");
        }else{
            paymentTypeText.setText("支付方式：");
        }
        // Statuses 0, 1 and 2 each set visibility, colour, background and text. Any other status
        // only hides the badge, so its old text and colours stay but are not seen.
        if(onlinePayRecord.getPaymentStatus()==0){
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(context.getResources().getColor(R.color.blue));
            statusText.setBackgroundResource(R.drawable.common_btn_blue_sel);
            // Padding is set after the background because setting a background resource can
            // replace the view's padding with the drawable's own.
            statusText.setPadding(2, 0, 2, 0);
            statusText.setText("等待处理");
        }else if(onlinePayRecord.getPaymentStatus()==1){
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(context.getResources().getColor(R.color.green1));
            statusText.setBackgroundResource(R.drawable.hall_icon_succeed_bg);
            statusText.setPadding(2, 0, 2, 0);
            statusText.setText("支付成功");
        }else if(onlinePayRecord.getPaymentStatus()==2){
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(context.getResources().getColor(R.color.red));
            statusText.setBackgroundResource(R.drawable.hall_icon_failed_bg);
            statusText.setPadding(2, 0, 2, 0);
            statusText.setText("支付失败");
        }else {
            statusText.setVisibility(View.INVISIBLE);
        }
        descText.setText(onlinePayRecord.getDesc());
        // The total is always shown with a minus sign, whatever the status.
        totalPriceText.setText("-" + PriceFormatter.formatGroupedString(onlinePayRecord.getTotalPrice())+"元");
        // The dates are shown as the strings the record holds, with no parsing or reformatting.
        createDateText.setText("支付时间：" + onlinePayRecord.getCreateDate());
        txnDateText.setText("更新时间：" + onlinePayRecord.getTxnDate());
        remarkText.setText("备注：" + onlinePayRecord.getRemark());

    }
}
