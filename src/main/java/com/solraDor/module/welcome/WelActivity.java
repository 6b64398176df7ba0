package com.solraDor.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.solraDor.R;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.PrefsUtil;

public class WelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_wel);

        // The default is true, so a first launch with no stored value takes the welcome branch.
        final boolean isShowWelcome = PrefsUtil.getBoolean2(WelActivity.this, "chengxiangpai_preferences_name", "is_show_welcome", true);

        // This runs 1000 ms after onCreate. The flag is final so the runnable can read it.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // The flag is cleared before the fragment is shown, so later launches go straight
                // to MainActivity unless something sets it true again.
                if(isShowWelcome){
                    // 设置已经引导
                    PrefsUtil.putBoolean(WelActivity.this, "chengxiangpai_preferences_name", "is_show_welcome", false);
                    WelActivity.this.getSupportFragmentManager().beginTransaction().add(R.id.container,new SingleWelFragment()).commit();
                }else{
                    startActivity(new Intent(WelActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 1000);
    }
}
