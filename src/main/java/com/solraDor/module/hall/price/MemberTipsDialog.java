/*
 * Membership prompt that BasePriceDialog shows for result code 3. The negative button has no
 * listener. The neutral button clears the application's temp files, records an analytics event and
 * opens CompleteInformationActivity with newMode 0, the same steps as AutomaticTipsDialog in mode
 * 1.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solraDor.R;
import com.solraDor.base.ActionDialog;
import com.solraDor.base.BaseApplication;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;

/**
 * 入会提示
 */
public class MemberTipsDialog extends ActionDialog {

    public MemberTipsDialog(Activity context) {
        super(context);
    }

    /**
     * Fills nothing in, so the dialog shows only what its layout defines.
     */
    @Override
    protected void initContent() {

    }

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseApplication baseApplication = (BaseApplication) activity.getApplication();
            baseApplication.clearTmpFiles();
            AnalyticsHelper.recordEvent(activity, R.string.register_go_member, R.string.register_go_member);
            Bundle bundle = new Bundle();
            bundle.putInt("newMode", 0);
            NavigationUtil.startActivityWithFlags(activity, CompleteInformationActivity.class, bundle);
        }
    };

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentLayout(R.layout.hall_price_tips_blue);
        setTitle("");
        setNegativeButton("", true, null);
        setNeutralButton("", true, confirmClickListener);
    }
}
