/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager, which is
 * taken from the field's context.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.browser.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/*
* 显示/隐藏搜索框的软键盘
 */
public class KeyboardUtils {

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the service is unavailable, the call does nothing.
        if (imm != null) {
            // Flag 0 hides the keyboard with no extra condition.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made explicitly by the user.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
