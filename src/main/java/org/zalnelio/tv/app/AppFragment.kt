/*
 * Abstract fragment base that ties BaseFragment's activity type to AppActivity, keeps the
 * view-binding and view-model parameters, and adds ToastAction; onViewCreated only calls through
 * to super.
 */
package org.zalnelio.tv.app

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import org.zalnelio.tv.base.action.ToastAction
import org.zalnelio.tv.base.fragment.BaseFragment
import org.zalnelio.tv.base.viewmodel.BaseViewModel

/**
 *    desc   : 项目中的 Fragment 基类
 */
abstract class AppFragment<A : AppActivity<*,*>, VB : ViewBinding, VM : BaseViewModel> : BaseFragment<A,VB,VM>(), ToastAction {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
