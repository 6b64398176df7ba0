/*
 * Launch screen that waits one second and then chooses a path from the is_show_welcome preference,
 * which is read once in onCreate and defaults to true when unset. When it is true, the value is
 * written back as false and a SingleWelFragment is added to the container. Otherwise MainActivity
 * is started and this activity finishes.
 */
package com.solraDor.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.solraDor.R;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.PrefsUtil;

public class WelActivity extends AppCompatActivity {

    private Handler handler = new Handler();
    private Runnable next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_wel);

        // The value is captured here, so a runnable reposted later still acts on the value read at
        // creation, even after it has been written as false.
        final boolean isShowWelcome = PrefsUtil.getBoolean(WelActivity.this, "chengxiangpai_preferences_name", "is_show_welcome", true);

        next = new Runnable(){
            @Override
            public void run() {
                if(isShowWelcome){
                    // 设置已经引导
                    PrefsUtil.putBoolean(WelActivity.this, "chengxiangpai_preferences_name", "is_show_welcome", false);
                    WelActivity.this.getSupportFragmentManager().beginTransaction().add(R.id.container,new SingleWelFragment()).commit();
                }else{
                    startActivity(new Intent(WelActivity.this, MainActivity.class));
                    finish();
                }
            }
        };
        handler.postDelayed(next, 1000);
    }

    /**
     * Left (home, back) within the 1000 ms: nothing is shown or started while away. On coming back
     * the wait starts again, unless the welcome fragment is already there.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The container check keeps a second SingleWelFragment from being added when the user
        // comes back after the first one is already in place.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            handler.postDelayed(next, 1000);
        }
    }
}
