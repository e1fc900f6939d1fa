/*
 * Gives each subclass a lifecycle of its own that observers can bind to: the registry moves to
 * RESUMED at construction and to DESTROYED when the ViewModel is cleared.
 */
package org.zalnelio.tv.base.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(), LifecycleOwner {
    private val mLifecycle: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    init {
        // Sending ON_CREATE and then ON_RESUME takes the state straight to RESUMED, so any
        // observer added later is active at once.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onCleared() {
        super.onCleared()
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycle
    }
}
