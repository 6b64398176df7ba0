/*
 * An EditText whose watcher rewrites every edit into digits grouped by commas. It keeps the cursor
 * after the same number of digits, cuts input to seven digits and then notifies the listener.
 * afterTextChanged strips the text with digitsOnly, trims it, regroups it with divide and places
 * the cursor with cursorFor.
 */
package com.solraDor.utils.divisionedit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框: 数字每三位用逗号分隔显示(如 1,234,567), 最多输入7位(不超过1000万), 超出时通知监听者
 */
public class DivisionEditText extends EditText {

    /**
     * 输入达到最大长度
     */
    public interface OnChangeLengthMaxListener {
        void onChangeLengthMax();
    }

    private static final int MAX_LENGTH = 7;
    private static final char DIVISION = ',';

    private OnChangeLengthMaxListener onChangeLengthMaxListener;

    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getSelectionEnd can be -1 with no selection, so it is clamped into the text
                // before taking the prefix.
                String text = s.toString();
                // 光标前的数字个数, 重排后光标仍在这些数字之后
                int digitsBeforeCursor = digitsOnly(text.substring(0, Math.max(0, Math.min(getSelectionEnd(), text.length())))).length();
                // Every non-digit is dropped, including a decimal point or minus sign, so only
                // whole non-negative amounts can be typed.
                String digits = digitsOnly(text);
                // Beyond seven digits, the eighth and later ones are dropped, so a pasted 12345678
                // becomes 1234567.
                boolean overMax = digits.length() > MAX_LENGTH;
                if (overMax) {
                    digits = digits.substring(0, MAX_LENGTH);
                    digitsBeforeCursor = Math.min(digitsBeforeCursor, MAX_LENGTH);
                }
                String formatted = divide(digits);
                // This comparison ends the loop: s.replace runs this watcher again, and the second
                // pass finds equal text and does nothing.
                if (!formatted.equals(text)) {
                    s.replace(0, s.length(), formatted);
                    setSelection(cursorFor(formatted, digitsBeforeCursor));
                }
                if (overMax && onChangeLengthMaxListener != null) {
                    onChangeLengthMaxListener.onChangeLengthMax();
                }
            }
        });
    }

    private static String digitsOnly(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        return digits.toString();
    }

    private static String divide(String digits) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes before any digit that has a multiple of three digits left after it, so
            // 1234567 gives 1,234,567 and 123 stays 123.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                text.append(DIVISION);
            }
            text.append(digits.charAt(i));
        }
        return text.toString();
    }

    private static int cursorFor(String formatted, int digitsBeforeCursor) {
        int position = 0;
        int seen = 0;
        // Walks the formatted text counting digits and skipping commas. With 3 digits before the
        // cursor in 1,234,567 it returns 4, after "1,23". Zero digits gives 0.
        while (position < formatted.length() && seen < digitsBeforeCursor) {
            if (formatted.charAt(position) != DIVISION) {
                seen++;
            }
            position++;
        }
        return position;
    }

    public void setOnChangeLengthMaxListener(OnChangeLengthMaxListener listener) {
        this.onChangeLengthMaxListener = listener;
    }

    /**
     * 输入的数字(不含分隔符)
     */
    public String getInputText() {
        // Returns only the digits, so 1,234 gives "1234" and empty input gives an empty string.
        return digitsOnly(getText().toString());
    }
}
