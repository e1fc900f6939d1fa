/*
 * Sets up process-wide state at start-up: it stores itself in the companion object, then
 * initializes key-value storage, list refresh defaults, toasts, crash capture, activity tracking,
 * the HTTP client, JSON error logging, network monitoring and the X5 web core. onCreate publishes
 * the instance before initApp runs, and initApp reads that field, so the order matters. The HTTP
 * interceptor adds token, language and client headers to each request made through EasyConfig, and
 * renames a list-valued "file" parameter to "file[]". A connectivity callback keeps the shared
 * netWorkError flag current. Memory callbacks are forwarded to Glide.
 */
package org.zalnelio.tv.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.multidex.MultiDex
import com.arialyy.aria.core.Aria
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.http.request.HttpRequest
import com.hjq.toast.ToastLogInterceptor
import com.hjq.toast.Toaster
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.footer.BallPulseFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.QbSdk
import okhttp3.OkHttpClient
import org.zalnelio.tv.R
import org.zalnelio.tv.crash.CrashHandler
import org.zalnelio.tv.http.model.RequestHandler
import org.zalnelio.tv.http.model.RequestServer
import org.zalnelio.tv.utils.UserInfoUtils
import java.util.concurrent.TimeUnit

/**
 *    desc   : 应用入口
 */
class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Must run before initApp, which passes instance to MMKV.initialize; reading the lateinit
        // field earlier would throw UninitializedPropertyAccessException.
        instance = this
        // 安装多 Dex 处理框架
        MultiDex.install(this)
        // 初始化 App
        initApp()
        Aria.init(this)
    }

    /**
     * Forwarded so Glide can release its in-memory caches when the system is short of memory.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        // Glide
        Glide.get(this).onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    /**
     * Glide trims its caches according to the level the system reports.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Glide
        Glide.get(this).onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**初始化一些第三方框架 */
    private fun initApp() {
        MMKV.initialize(instance);
        // 设置全局的刷新控件默认配置
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> BallPulseFooter(context) }
        // Applies to every SmartRefreshLayout created afterwards: content moves with the header
        // and footer, the footer follows when there is no more data, load-more stays off while
        // content does not fill the view, and overscroll drag is disabled.
        SmartRefreshLayout.setDefaultRefreshInitializer { _, layout ->
            layout.setEnableHeaderTranslationContent(true)
                .setEnableFooterTranslationContent(true)
                .setEnableFooterFollowWhenNoMoreData(true)
                .setEnableLoadMoreWhenContentNotFull(false)
                .setEnableOverScrollDrag(false)
        }

        // 吐司框架
        Toaster.init(this)
        // 设置调试模式
        Toaster.setDebugMode(false)
        // 设置拦截器
        Toaster.setInterceptor(ToastLogInterceptor())

        // 注册崩溃捕捉
        CrashHandler.register(this)

        // 初始化 Activity 栈管理
        ActivityManager.getInstance().init(this)

        // 初始化网络请求框架
        EasyConfig.with(
            OkHttpClient.Builder()
                .readTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .build())
            // 日志打印
            .setLogEnabled(false)
            // 设置服务器配置
            .setServer(RequestServer())
            // 设置请求处理策略
            .setHandler(RequestHandler(this))
            // 设置请求参数拦截器
            .setInterceptor(object :IRequestInterceptor{
                // Runs for each request, so the token and language are read at send time and a
                // changed login is picked up by the next request.
                override fun interceptArguments(httpRequest:HttpRequest<*>,params:HttpParams, headers:HttpHeaders) {
                    headers.put("XX-Token", UserInfoUtils.token)
                    headers.put("XX-C-Token", UserInfoUtils.token)
                    headers.put("XX-Device-Type", "tv")
                    headers.put("XX-Lang", UserInfoUtils.language)
                    headers.put("XX-Android-V", "1.0.0")
                    headers.put("XX-Version", "1.0.0")
                    // parts is the request's own parameter map, so edits here change what is sent.
                    // Example: {"file": [a, b]} becomes {"file[]": [a, b]}, while a single
                    // non-list value stays under "file".
                    val parts = params.params
                    if (parts.containsKey("file")) {
                        val file = parts["file"]
                        if (file is List<*>) {
                            parts.remove("file")
                            parts["file[]"] = file
                        }
                    }
                }
            }
            )
            .into()

        // Called when a JSON field's type does not match the target type; it logs the type token,
        // the field name and the token the server actually sent.
        GsonFactory.setJsonCallback { typeToken: TypeToken<*>, fieldName: String?, jsonToken: JsonToken ->
            Logger.e("类型解析异常：" + typeToken + "#" + fieldName + "，后台返回的类型为：" + jsonToken)
        }


        // 注册网络监听
        val connectivityManager = ContextCompat.getSystemService(this, ConnectivityManager::class.java)
        // activeNetwork and registerDefaultNetworkCallback are used only from API 24 (N) on; on
        // older devices, or without the service, netWorkError keeps its initial false.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // Starting value: an error when there is no active network (capabilities is null) or
            // that network lacks internet capability.
            netWorkError = capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

            connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    netWorkError = false
                }

                // The flag is set and the toast shown only when the top activity is a
                // LifecycleOwner in RESUMED state; otherwise the method returns and netWorkError
                // keeps its previous value.
                override fun onLost(network: Network) {
                    val activity: Activity? = ActivityManager.getInstance().topActivity

                    if (activity !is LifecycleOwner) {
                        return
                    }

                    if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                        return
                    }

                    netWorkError = true
                    Toaster.show(R.string.http_network_error)
                }
            })
        }


        // Both callbacks are empty, so X5 initialization results are ignored.
        val callback: QbSdk.PreInitCallback = object : QbSdk.PreInitCallback {

            override fun onViewInitFinished(isX5: Boolean) {
            }

            override fun onCoreInitFinished() {
            }
        }

        QbSdk.initX5Environment(this, callback)
        // Both flags are set to true and handed to initTbsSettings right after initX5Environment.
        val map: MutableMap<String, Any> = HashMap()
        map.put(
            "use_speedy_classloader",
            true
        )
        map.put("use_dexloader_service", true)
        QbSdk.initTbsSettings(map)
    }

    /**
     * Process-wide state: netWorkError is written by the network callbacks above, and instance is
     * only valid once onCreate has run.
     */
    companion object {

        var netWorkError = false
        lateinit var instance: AppApplication
    }

    /**
     * Runs before onCreate, so MMKV is initialized with the base context before anything else uses
     * it.
     */
    protected override fun attachBaseContext(base: Context) {
        MMKV.initialize(base);
        super.attachBaseContext(base)
    }
}
