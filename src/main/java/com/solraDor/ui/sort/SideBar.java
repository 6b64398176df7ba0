/*
 * Vertical A-to-Z plus # index, drawn in equal slots down the view's height. A touch maps its y
 * position to a slot. A newly entered letter goes to the listener and shows in the optional
 * overlay text view. Lifting or cancelling clears the highlight and hides the overlay.
 */
package com.solraDor.ui.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solraDor.R;

/**
 * 右侧字母索引栏: 触摸时回调所在字母, 并在 textView 中显示该字母
 */
public class SideBar extends View {

    private static final String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted letter, or -1 when none is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView textView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 810 gives 30 px per letter, and any remainder is left
        // blank at the bottom.
        int singleHeight = height / letters.length;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < letters.length; i++) {
            paint.setAntiAlias(true);
            paint.setTextSize(12 * density);
            paint.setColor(getResources().getColor(i == choose ? R.color.blue : R.color.gray1));
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            // Baseline at the bottom of slot i, for example 60 for B with 30 px slots.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // y 400 on a height of 810 gives 13.3, so N. A y at or past the height gives 27, which the
        // range check below drops.
        int c = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Fires only when the slot changes, so a drag within one letter reports it once.
                if (c != choose && c >= 0 && c < letters.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                    }
                    if (textView != null) {
                        textView.setText(letters[c]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Consumes every event, including those outside the letter range.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
