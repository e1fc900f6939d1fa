package org.zalnelio.tv.base.action

import android.view.View

/**
 *    desc   : 点击事件处理
 */

interface ClickAction : View.OnClickListener {
    /**
     * 查找 View
     */
    fun <V : View> findViewById(id: Int): V?

    override fun onClick(v: View) {}

    /**
     * 为 id 对应的 View 设置指定的点击监听
     */
    fun setOnClickListener(listener: View.OnClickListener, vararg ids: Int) {
        for (id in ids) {
            // Ids that resolve to no view are skipped silently.
            findViewById<View>(id)?.setOnClickListener(listener)
        }
    }
    /**
     * 为 View 设置指定的点击监听
     */
    fun setOnClickListener(listener: View.OnClickListener, vararg views: View?) {
        for (view in views) view?.setOnClickListener(listener)
    }

    /**
     * 为 id 对应的 View 设置当前点击监听
     */
    fun setOnClickListener(vararg ids: Int) {
        // Passes this as the listener, so clicks reach onClick, which does nothing unless
        // overridden.
        setOnClickListener(this, *ids)
    }

    /**
     * 为 View 设置当前点击监听
     */
    fun setOnClickListener(vararg views: View?) {
        setOnClickListener(this, *views)
    }

}
