/*
 * Tip dialog with one action button; its mode picks both the text and where the button goes. Mode
 * 1 shows automatic_user_tip behind a neutral button. That button clears the application's temp
 * files, records an analytics event and opens CompleteInformationActivity with newMode 0. Mode 2
 * shows automatic_user_tip2 behind a positive button that opens UpgradeActivity. Any other mode
 * keeps the layout's text, uses a positive button and does nothing on click.
 */
package com.solraDor.module.hall.price;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;
import com.solraDor.base.ActionDialog;
import com.solraDor.base.BaseApplication;
import com.solraDor.module.account.CompleteInformationActivity;
import com.solraDor.module.account.UpgradeActivity;
import com.solraDor.utils.AnalyticsHelper;
import com.solraDor.utils.NavigationUtil;

/**
 * 自动出价提示框，带有跳转按钮
 */
public class AutomaticTipsDialog extends ActionDialog {

    private TextView tipsView;
    /**
     * Only 1 and 2 are handled. AutomaticPriceDialog.showAutoPriceResult passes 1 for result code
     * 4 and 2 for code 8.
     */
    private int mode;

    public AutomaticTipsDialog(Activity context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public void initContent() {
        tipsView = (TextView) findViewById(R.id.tv_automatic_tips1);
        if (mode == 1) {
            tipsView.setText(R.string.automatic_user_tip);
        } else if (mode == 2) {
            tipsView.setText(R.string.automatic_user_tip2);
        }
        // Colours characters 6 to 10 of whichever text is set, so each tip string needs at least
        // ten characters.
        SpannableStringBuilder title = new SpannableStringBuilder(tipsView.getText());
        title.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.orange1)), 6, 10, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsView.setText(title);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mode == 1) {
                BaseApplication baseApplication = (BaseApplication) activity.getApplication();
                baseApplication.clearTmpFiles();
                AnalyticsHelper.recordEvent(activity, R.string.register_go_member, R.string.register_go_member);
                Bundle bundle = new Bundle();
                bundle.putInt("newMode", 0);
                NavigationUtil.startActivityWithFlags(activity, CompleteInformationActivity.class, bundle);
            } else if (mode == 2) {
                NavigationUtil.startActivityWithFlags(activity, UpgradeActivity.class, null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentLayout(R.layout.hall_automatic_tips_blue);
        setTitle("");
        // Mode 1 uses the neutral slot and every other mode uses the positive slot, both with the
        // same clickListener.
        if (mode == 1) {
            setNeutralButton("", true, clickListener);
        } else {
            setPositiveButton("", true, clickListener);
        }
    }
}
