/*
 * Upgrade prompt that BasePriceDialog shows for result codes 8 and 9. It has a negative button
 * with no listener and a positive button that opens UpgradeActivity; initContent fills nothing in.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solraDor.R;
import com.solraDor.base.ActionDialog;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.utils.NavigationUtil;

/**
 * 升会提示
 */
public class UpgradeTipsDialog extends ActionDialog {

    public UpgradeTipsDialog(Activity context) {
        super(context);
    }

    @Override
    public void initContent() {

    }
    /**
     * Unlike MemberTipsDialog, this clears no temp files and passes no extras.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 跳转到升会页
            NavigationUtil.startActivityWithFlags(activity, UpgradeActivity.class, null);
        }
    };
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentLayout(R.layout.hall_price_tips_orange);
        setTitle("");
        setNegativeButton("", true, null);
        setPositiveButton("", true, confirmClickListener);
    }
}
