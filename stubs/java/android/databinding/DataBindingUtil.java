/*
 * Stand-in for the data-binding runtime's DataBindingUtil, under its plain name as HallAuctionItem
 * and CarDetailItem call it. Same job as the short name e.a(View).
 */
package android.databinding;

import android.view.View;

public class DataBindingUtil {

    public static <T extends m> T bind(View root) {
        return e.a(root);
    }
}
