/*
 * Each click listener loops over the shared varargs array, so every button's selected state is
 * rewritten on every click. No index is stored, and clicking the already selected button reports
 * it again.
 */
package com.solraDor.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 单选按钮组: 点击的按钮选中, 其余取消, 回调其序号(参数顺序, 从0开始); 初始选中第一个
 */
public class SelectorUtils {

    public interface SelectorListener {
        void onSelected(int index);
    }

    public static void bindSelector(Context context, final SelectorListener listener, final Button... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            // With an empty array nothing is selected and no listener is set.
            buttons[i].setSelected(i == 0);
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < buttons.length; j++) {
                        buttons[j].setSelected(j == index);
                    }
                    listener.onSelected(index);
                }
            });
        }
    }
}
