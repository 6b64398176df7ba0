/*
 * Listens for dialer secret-code broadcasts and uses them to switch the server environment. The
 * dialed data is matched against three codes from string resources, EnvManager.switchEnv is called
 * with 1, 2 or 3, and MainActivity is then brought forward with an env extra. An unrecognised code
 * returns without switching or launching anything.
 */
package com.solraDor.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solraDor.R;
import com.solraDor.module.main.MainActivity;
import com.solraDor.utils.LogUtil;

public class KeyCodeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断是否是特定的BroadcastReceiver
        if (intent.getAction().equals("android.provider.Telephony.SECRET_CODE")) {
            String dataString = intent.getDataString();
            String sitCode = context.getString(R.string.secret_code_sit);
            String preCode = context.getString(R.string.secret_code_pre);
            String prdCode = context.getString(R.string.secret_code_prd);
            LogUtil.logMessage("Intent data string = " + dataString);
            // The codes are checked in the order sit, pre, prd, and the first code contained in
            // the data string wins.
            if (dataString.contains(sitCode)) {
                EnvManager.switchEnv(context, 1);
                LogUtil.logDebug("");
            } else if (dataString.contains(preCode)) {
                EnvManager.switchEnv(context, 2);
                LogUtil.logDebug("");
            } else if (dataString.contains(prdCode)) {
                EnvManager.switchEnv(context, 3);
                LogUtil.logDebug("");
            } else {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("env", "");
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.putExtras(bundle);
            // NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP
            // reuses an existing MainActivity and removes the activities above it.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        }
    }

}
