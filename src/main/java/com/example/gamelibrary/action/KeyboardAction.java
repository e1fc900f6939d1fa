/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from the given
 * view's context. Each method returns without effect when the view is null or the manager is
 * unavailable.
 */
package com.example.gamelibrary.action;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public interface KeyboardAction {
    default void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (imm == null) {
            return;
        }
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    default void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (imm == null) {
            return;
        }
        // Hiding works through the view's window token, so the view should be attached to a window
        // when this runs.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    default void toggleSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService("input_method");
        if (imm == null) {
            return;
        }
        // The view only provides the context here; the toggle flips the current keyboard state
        // with no flags.
        imm.toggleSoftInput(0, 0);
    }
}
