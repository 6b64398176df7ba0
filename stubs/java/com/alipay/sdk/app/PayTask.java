/*
 * Stand-in for the Alipay SDK's PayTask: a billing stand-in with no payment service behind it.
 * pay() never takes a payment, so it always answers unpaid: resultStatus 6001 (cancelled), in
 * Alipay's "resultStatus={..};memo={..};result={..}" form. Nothing in the app, no setting and no
 * date changes that; only a test may choose another status, through setResultStatusForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String UNPAID = "6001";

    private static volatile String testResultStatus;

    /**
     * The activity is ignored; the real PayTask uses it to open Alipay's payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Pays the order (blocking; call it off the main thread). Returns the result string.
     */
    public String pay(String orderInfo) {
        String status = testResultStatus != null ? testResultStatus : UNPAID;
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /**
     * FOR TESTS ONLY: makes pay() answer with this resultStatus (e.g. "9000" paid, "8000"
     * pending) until reset with null. The app never calls this.
     */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }
}
