/*
 * Shows the logout prompt with cancel and OK buttons. Each button starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and a "FORCE_LOGOUT" extra of "FORCE_CANCEL" or "FORCE_OK", and
 * MainActivity acts on the choice. This activity never calls finish itself.
 */
package com.solraDor.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solraDor.R;
import com.solraDor.module.main.MainActivity;

/**
 * 退出登陆弹框
 *
 */
public class LogoutActivity extends Activity {

    private Button cancelButton;
    private Button okButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_logout);
        initViews();
    }


    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LogoutActivity.this, MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
            // this prompt included, are closed, so the prompt does not stay on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FORCE_LOGOUT", "FORCE_CANCEL");
            startActivity(intent);
        }
    };

    View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LogoutActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FORCE_LOGOUT", "FORCE_OK");
            startActivity(intent);
        }
    };

    private void initViews() {
        // Runs after setContentView in onCreate, because before that findViewById would find no
        // buttons.
        cancelButton = (Button) findViewById(R.id.btCancel);
        okButton = (Button) findViewById(R.id.btOk);

        cancelButton.setOnClickListener(cancelListener);
        okButton.setOnClickListener(okListener);
    }



}
