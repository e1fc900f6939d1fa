/*
 * Base for fragments that find their view binding and view model classes from their own generic
 * type arguments. onCreateView finds the first ViewBinding class among the type arguments and
 * calls its static inflate; onViewCreated then gets the view model of the first BaseViewModel type
 * argument, and only after that calls initView and initData, so both hooks can use mViewBinding
 * and mViewModel. onDestroy calls removeCallbacks from HandlerAction.
 */
package org.zalnelio.tv.base.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import org.zalnelio.tv.base.action.HandlerAction
import org.zalnelio.tv.base.activity.BaseActivity
import org.zalnelio.tv.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 *    desc   : Fragment 技术基类
 */
abstract class BaseFragment<A : BaseActivity, VB : ViewBinding, VM : BaseViewModel> : Fragment(), HandlerAction {

    /** Set in onCreateView from VB's static inflate(LayoutInflater, ViewGroup, boolean). */
    var mViewBinding: VB? = null
        private set

    /**
     * lateinit, so reading it before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM
        private set

    // Both spellings are used by callers: the property and getAttachActivity().
    @get:JvmName("attachActivity")
    @Suppress("UNCHECKED_CAST")
    val attachActivity: A?
        get() = activity as A?

    fun getAttachActivity(): A? = attachActivity

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // invoke(null, ...) works because a generated binding's inflate is static; false leaves
        // adding the root to the container to the fragment manager, which attaches the returned
        // view itself.
        val binding = typeArgument(ViewBinding::class.java)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB
        mViewBinding = binding
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the model to this fragment, and it is set before initView
        // so both init steps can read it.
        mViewModel = ViewModelProvider(this)[typeArgument(BaseViewModel::class.java) as Class<VM>]
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCallbacks()
    }

    protected abstract fun initView()

    protected abstract fun initData()

    /**
     * Gets the activity's key events before its views do; true consumes the event.
     */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false
}

/**
 * The first class type argument, up the generic superclasses, that is a [bound].
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.typeArgument(bound: Class<T>): Class<out T> {
    var type: Type? = javaClass.genericSuperclass
    // For Sub : Mid<FooBinding> and Mid<T> : BaseFragment<A, T, VM>, the first step reads
    // Mid<FooBinding> and returns FooBinding; a type variable such as T is not a Class and is
    // skipped, and the walk moves to the raw class's superclass until Object gives null.
    while (type != null) {
        val raw = if (type is ParameterizedType) {
            type.actualTypeArguments.forEach { if (it is Class<*> && bound.isAssignableFrom(it)) return it as Class<out T> }
            type.rawType as Class<*>
        } else type as Class<*>
        type = raw.genericSuperclass
    }
    // Reached when no level of the hierarchy passes a concrete class assignable to bound.
    throw IllegalStateException("${javaClass.name} names no ${bound.simpleName} type argument")
}
