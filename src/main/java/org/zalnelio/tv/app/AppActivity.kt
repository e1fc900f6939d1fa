package org.zalnelio.tv.app

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import org.zalnelio.tv.base.action.ClickAction
import org.zalnelio.tv.base.action.ToastAction
import org.zalnelio.tv.base.activity.BaseActivity
import org.zalnelio.tv.base.fragment.BaseFragment
import org.zalnelio.tv.base.fragment.typeArgument
import org.zalnelio.tv.base.viewmodel.BaseViewModel

/**
 *    desc   : 项目中的 Activity 基类
 *    The layout comes from VB's static inflate(LayoutInflater), the view model from VM's class.
 */
abstract class AppActivity<VB : ViewBinding, VM : BaseViewModel> : BaseActivity(), ToastAction, ClickAction {

    lateinit var mViewBinding: VB
        private set

    lateinit var mViewModel: VM
        private set

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = typeArgument(ViewBinding::class.java)
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(mViewBinding.root)
        mViewModel = ViewModelProvider(this)[typeArgument(BaseViewModel::class.java) as Class<VM>]
        initView()
        initData()
    }

    protected abstract fun initView()

    protected abstract fun initData()

    /**
     * The resumed fragments (in a pager only the shown page) see each key event before the views,
     * some of which consume keys (TVNestedScrollView takes BACK).
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BaseFragment<*, *, *> && fragment.isResumed && fragment.onKeyDown(event.keyCode, event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
