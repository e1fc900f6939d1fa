/*
 * WebView that, once given a LifecycleOwner, resumes, pauses and tears itself down on that owner's
 * lifecycle events. JavaScript and DOM storage are turned on at construction, and the client
 * setters take only the nested Browser client types.
 */
package org.zalnelio.tv.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * An X5 WebView that follows its owner's lifecycle: paused and resumed with it, destroyed with it.
 */
class BrowserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs), LifecycleEventObserver {

    init {
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
    }

    /**
     * Lifecycle sends a new observer the events up to the owner's current state, so adding it to
     * an owner that is already resumed calls onResume at once.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    fun setBrowserViewClient(client: BrowserViewClient) {
        setWebViewClient(client)
    }

    fun setBrowserChromeClient(client: BrowserChromeClient) {
        setWebChromeClient(client)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> {
                // The observer is removed first so no later event reaches a destroyed view;
                // loading is stopped before destroy.
                source.lifecycle.removeObserver(this)
                stopLoading()
                destroy()
            }
            else -> {}
        }
    }

    open class BrowserViewClient : WebViewClient()

    /** Made for the view it is set on. */
    open class BrowserChromeClient(@Suppress("UNUSED_PARAMETER") view: BrowserView) : WebChromeClient()
}
