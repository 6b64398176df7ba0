package com.solraDor.module.login;

import android.content.Intent;
import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.base.BaseMultiImgActivity;
import com.solraDor.utils.LogUtil;

public class UrlActivity extends BaseMultiImgActivity {

    private UrlActivityFragment urlFragment;


    @Override
    public void initLayout() {
        this.setContentView(R.layout.login_home_framelayout);
        urlFragment = new UrlActivityFragment();
        Bundle extra = null;
        String url = null;
        // The url is read from the intent and written back into that intent's extras, or into a new
        // bundle when it has none. The fragment therefore gets a "url" key, null when the intent had
        // none.
        if (getIntent() != null) {
            Intent intent = getIntent();
            extra = intent.getExtras();
            url = intent.getStringExtra("url");
            LogUtil.logDebug(url);
        }
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putString("url", url);
        urlFragment.setArguments(extra);
        getSupportFragmentManager().beginTransaction().add(R.id.login_activity_view, urlFragment, "").commit();
    }

}
