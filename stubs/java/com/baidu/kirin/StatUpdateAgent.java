// Stand-in for the Baidu kirin update-check SDK (not obtainable): there is no update server to ask
// here, so putting it in test mode is only logged.
package com.baidu.kirin;

import android.util.Log;

public class StatUpdateAgent {

    public static void setTestMode() {
        Log.i("StatUpdateAgent", "test mode");
    }
}
