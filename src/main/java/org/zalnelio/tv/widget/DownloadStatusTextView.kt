/*
 * A compound view that shows a download action as an icon, a label and a progress bar, inflated
 * into itself from view_download_text_status. Callers call setDownloadStatus on state changes and
 * setProgress on percentage updates. Both methods write the progress bar's visibility, so
 * whichever runs last decides whether the bar shows. A Lottie loading view in fl_container can be
 * detached and reattached so that it takes the status icon's place.
 */
package org.zalnelio.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import org.zalnelio.tv.R
import org.zalnelio.tv.databinding.ViewDownloadTextStatusBinding
import org.zalnelio.tv.download.DownloadConst

class DownloadStatusTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val mViewBinding: ViewDownloadTextStatusBinding
    private val flContainer: FrameLayout
    /**
     * A reference is kept so that the view can be added back after setLoadingHidden removes it
     * from the container.
     */
    private val mLoadingView: LottieAnimationView

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_download_text_status, this)
        mViewBinding = ViewDownloadTextStatusBinding.bind(view)
        flContainer = view.findViewById(R.id.fl_container)
        mLoadingView = view.findViewById(R.id.loading_view)
    }

    /**
     * 设置下载状态
     *
     * @param status 下载状态
     */
    fun setDownloadStatus(status: Int? = null) {
        // Status values outside the listed constants match no branch and leave the view unchanged.
        // The DOWNLOADING, STOP and COMPLETE branches do not touch the progress bar, so it keeps
        // whatever visibility it had before.
        if (status == null) {
            mViewBinding.ivStatus.setImageResource(R.drawable.ic_download_manager_download)
            mViewBinding.ivText.setText(context.getString(R.string.text_game_details_download_game))
        } else if (status == DownloadConst.WAIT || status == DownloadConst.PREPARE) {
            mViewBinding.ivStatus.setImageResource(R.drawable.ic_download_manager_stop)
            mViewBinding.ivText.setText(context.getString(R.string.text_game_details_downloading))
            // WAIT and PREPARE show the bar before any progress arrives. A later setProgress(0)
            // hides it again, so the order of the two calls matters.
            mViewBinding.progressBar.setVisibility(VISIBLE)
        } else if (status == DownloadConst.DOWNLOADING) {
            mViewBinding.ivStatus.setImageResource(R.drawable.ic_download_manager_stop)
            mViewBinding.ivText.setText(context.getString(R.string.text_game_details_downloading))
        } else if (status == DownloadConst.STOP) {
            mViewBinding.ivStatus.setImageResource(R.drawable.ic_download_manager_download)
            mViewBinding.ivText.setText(context.getString(R.string.text_game_details_download_game))
        } else if (status == DownloadConst.COMPLETE) {
            mViewBinding.ivStatus.setImageResource(R.drawable.ic_game_details_start_game)
            mViewBinding.ivText.setText(context.getString(R.string.text_game_details_start_game))
        } else if (status == DownloadConst.CANCEL || status == DownloadConst.FAIL) {
            mViewBinding.ivStatus.setImageResource(R.drawable.ic_download_manager_download)
            mViewBinding.ivText.setText(context.getString(R.string.text_game_details_download_game))
            // CANCEL and FAIL hide the bar; its progress value is left as it was.
            mViewBinding.progressBar.setVisibility(GONE)
        }
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    fun setProgress(progress: Int) {
        mViewBinding.progressBar.progress = progress
        // The bar shows only strictly between the ends. For example, 45 leaves it visible, while 0
        // or 100 hides it.
        mViewBinding.progressBar.setVisibility(if (progress == 0 || progress == 100) GONE else VISIBLE)
    }

    /**
     * 设置加载
     *
     * @param isHidden 是否隐藏加载
     */
    private fun setLoadingHidden(isHidden: Boolean) {
        if (isHidden) {
            // A child count of three means the loading view is attached. The checks assume the
            // container holds exactly two other children, so the loading view is never added twice
            // or removed when absent.
            if (flContainer.getChildCount() == 3) {
                flContainer.removeView(mLoadingView)
            }
        } else {
            if (flContainer.getChildCount() == 2) {
                flContainer.addView(mLoadingView)
            }
        }
        // The icon is made INVISIBLE rather than GONE, so it keeps its space while the loading
        // view covers that spot.
        mViewBinding.ivStatus.setVisibility(if (isHidden) VISIBLE else INVISIBLE)
    }
}
