/*
 * Gives implementers a default toast that hands the text to Toaster.show.
 */
package org.zalnelio.tv.base.action

import com.hjq.toast.Toaster

/**
 *    desc   : 吐司意图
 */
interface ToastAction {

    fun toast(text: CharSequence?) {
        Toaster.show(text)
    }
}
