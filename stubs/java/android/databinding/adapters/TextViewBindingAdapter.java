/*
 * Stand-in for the data-binding runtime's TextViewBindingAdapter: the generated bindings write
 * every bound text through its setText.
 */
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /**
     * Sets the text only when it differs from what the view shows, so a rebind with the same
     * value leaves the view (selection, layout) alone. null and "" count as the same.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == null ? old.length() == 0 : TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
