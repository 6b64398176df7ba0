/*
 * Stand-in for the data-binding runtime's text setter (short name a.a_2): the generated bindings
 * write every bound text through it.
 */
package android.databinding.a;

import android.text.TextUtils;
import android.widget.TextView;

public class a_2 {

    /**
     * Sets the text only when it differs from what the view shows, so a rebind with the same
     * value leaves the view (selection, layout) alone. null and "" count as the same.
     */
    public static void a(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == null ? old.length() == 0 : TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
