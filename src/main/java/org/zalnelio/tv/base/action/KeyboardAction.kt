/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from the given
 * view's context. Each method returns silently when the view is null or the service cannot be
 * obtained.
 */
package org.zalnelio.tv.base.action

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 *    desc   : 软键盘意图
 */
interface KeyboardAction {

    /**
     * 显示键盘方法
     *
     * @param editText 输入框
     */
    fun showKeyboard(editText: View?) {
        // Requests the keyboard for this view with SHOW_FORCED.
        if (editText == null) {
            return
        }

        // 获取输入法管理器
        val service = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                ?: return

        // 显示软键盘
        service.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 取消键盘方法
     *
     * @param editText 输入框
     */
    fun hideKeyboard(editText: View?) {
        // Hiding uses the view's window token, so the view must be attached to a window.
        if (editText == null) {
            return
        }

        // 获取输入法管理器
        val service = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                ?: return

        // 隐藏软键盘
        service.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 切换软键盘显示状态
     */
    fun toggleSoftInput(editText: View?) {
        // The view only provides the context; the toggle is called with no flags for either show
        // or hide.
        if (editText == null) {
            return
        }

        // 获取输入法管理器
        val service = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                ?: return

        // 切换软键盘
        service.toggleSoftInput(0,0)
    }
}
