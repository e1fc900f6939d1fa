/*
 * Binds each DownloadBean row of the download manager list into one item layout, with two kinds of
 * row. A row carrying a local game entity gets play and delete controls and no progress. Any other
 * row gets a state button, name, icon, type line and either progress details or the finished file
 * size. A full bind chooses between these paths. The payload bind lets a caller send a Bundle flag
 * to redraw only the progress views or only the state button. Rows are recycled, so each path sets
 * the visibility of the speed view and progress group itself.
 */
package org.zalnelio.tv.ui.management.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.gamelibrary.entity.LocalGameEntity
import com.ruffian.library.widget.RTextView

import org.zalnelio.tv.R
import org.zalnelio.tv.download.DownloadBean
import org.zalnelio.tv.download.DownloadConst
import org.zalnelio.tv.utils.FileUtils
import org.zalnelio.tv.utils.load

class DownloadManagerContentAdapter :
    BaseQuickAdapter<DownloadBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DownloadBean?) {
        // A null item leaves the recycled row showing whatever it held before.
        item ?: return
        // A local game entity takes precedence: the row's download state and progress fields are
        // ignored when it is present.
        if (item.localGameEntity != null) {
            // 展示本地游戏相关数据
            initLocalGameView(item.localGameEntity!!, holder)
        } else {
            // 展示下载游戏数据
            loadPlayGameView(item.state, holder)
            loadDownloadInfo(item, holder)
        }
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: DownloadBean?,
        payloads: List<Any>
    ) {
        item ?: return
        // Only the first payload is read, and only when it is a Bundle; when both flags are true,
        // refreshProgress wins and the button is left as it was. This method changes nothing for
        // an empty or non-Bundle payload.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            val bundle = payloads[0] as Bundle
            if (bundle.getBoolean("refreshProgress")) {
                updateProgress(item, holder)
            } else if (bundle.getBoolean("refreshStopOrResumeBtn")) {
                loadPlayGameView(item.state, holder)
            }
        }
    }
    
    /**
     * 加载下载信息
     */
    private fun loadDownloadInfo(bean: DownloadBean, holder: QuickViewHolder) {
        holder.getView<TextView>(R.id.tv_game_name).text = bean.gameName
        holder.getView<ImageView>(R.id.iv_game_icon).load(bean.iconImage)
        val groupDownloadProgress: Group = holder.getView(R.id.group_download_progress)
        val progressBar: ProgressBar = holder.getView(R.id.progress_bar)
        val tvDownloadSpeed: TextView = holder.getView(R.id.tv_download_speed)
        val tvDownloadSize: TextView = holder.getView(R.id.tv_download_size)
        val tvGameType: TextView = holder.getView(R.id.tv_game_type)
        // Restores the speed view, because a recycled row may last have been bound as a local
        // game, which hides it.
        tvDownloadSpeed.visibility = View.VISIBLE
        // A finished download hides the progress group and reuses the speed view to show the total
        // file size instead of a speed.
        if (bean.state == DownloadConst.COMPLETE) {
            // 游戏游戏完成
            tvGameType.text = "${bean.emulatorName} | ${bean.gameLanguage}"
            groupDownloadProgress.visibility = View.GONE
            tvDownloadSpeed.text = bean.fileSize
        } else {
            // 游戏未完成
            tvGameType.text = "${bean.emulatorName} | ${bean.gameLanguage}"
            groupDownloadProgress.visibility = View.VISIBLE
            // percent goes straight to the bar, so it needs to lie within the bar's range for the
            // fill to be correct.
            progressBar.progress = bean.percent
            tvDownloadSpeed.text = bean.speed
            // Shows the two values joined by a slash, current first and total second, for example
            // a current of 30 and a total of 100 reads "30/100".
            tvDownloadSize.text = "${bean.currentProgress}/${bean.fileSize}"
        }
    }

    /**
     * 加载当前游戏，游戏删除按钮布局
     */
    private fun loadPlayGameView(state: Int, holder: QuickViewHolder) {
        // Picks the button icon and labels from the state. Failed, stopped or cancelled tasks
        // offer resume. Completed ones offer play and "delete game". Waiting or preparing ones
        // show a waiting label with the stop icon. Every other state falls to the suspend label.
        // Every branch except completion labels the second button "delete task".
        val stopOrResumeBtn: RTextView = holder.getView(R.id.tv_stop_or_resume)
        val deleteBtn: RTextView = holder.getView(R.id.tv_delete_game)
        when (state) {
            DownloadConst.FAIL, DownloadConst.STOP, DownloadConst.CANCEL -> {
                //  恢复任务
                stopOrResumeBtn.helper
                    .setIconNormalLeft(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_download_manager_download
                        )
                    )
                stopOrResumeBtn.text =
                    context.getString(R.string.text_download_manager_resume_task)
                deleteBtn.text =
                    context.getString(R.string.text_download_manager_delete_task)
            }

            DownloadConst.COMPLETE -> {
                //  播放游戏
                stopOrResumeBtn.helper
                    .setIconNormalLeft(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_game_details_start_game
                        )
                    )
                stopOrResumeBtn.text =
                    context.getString(R.string.text_download_manager_play_game)
                deleteBtn.text =
                    context.getString(R.string.text_download_manager_delete_game)
            }

            // The waiting states reuse the stop icon but get their own waiting label rather than
            // the suspend label.
            DownloadConst.WAIT, DownloadConst.PREPARE, DownloadConst.PREPARE_COMPLETE -> {
                //  停止任务
                stopOrResumeBtn.helper
                    .setIconNormalLeft(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_download_manager_stop
                        )
                    )
                stopOrResumeBtn.text =
                    context.getString(R.string.text_download_manager_waiting)
                deleteBtn.text =
                    context.getString(R.string.text_download_manager_delete_task)
            }

            else -> {
                //  暂停任务
                stopOrResumeBtn.helper
                    .setIconNormalLeft(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_download_manager_stop
                        )
                    )
                // Any state not listed above, such as an active download, lands here.
                stopOrResumeBtn.text =
                    context.getString(R.string.text_download_manager_suspend_task)
                deleteBtn.text =
                    context.getString(R.string.text_download_manager_delete_task)
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Every row uses the same layout regardless of viewType, which is why both binding paths
        // must set every view they depend on.
        return QuickViewHolder(R.layout.item_download_manager_content, parent)
    }

    /**
     * 初始化展示本地游戏 view
     */
    private fun initLocalGameView(localGame: LocalGameEntity, holder: QuickViewHolder) {
        // The speed view and progress group are hidden here because the same recycled layout may
        // have been showing a download in progress.
        holder.getView<View>(R.id.tv_download_speed).visibility = View.GONE
        holder.getView<ImageView>(R.id.iv_game_icon).load(localGame.coverImage)
        holder.getView<View>(R.id.group_download_progress).visibility = View.GONE
        // The type line combines the emulator name with the file size formatted by
        // FileUtils.convertFileSize, rather than the language that download rows show.
        holder
            .setText(R.id.tv_game_name, localGame.gameName)
            .setText(
                R.id.tv_game_type,
                "${localGame.emuName} | ${
                    FileUtils.convertFileSize(
                        localGame.fileSize
                    )
                }"
            )
            .setText(
                R.id.tv_stop_or_resume,
                context.getString(R.string.text_download_manager_play_game)
            )
            .setText(
                R.id.tv_delete_game,
                context.getString(R.string.text_download_manager_delete_game)
            )
        // The play icon is set separately because setText only changes the label and would leave
        // the icon from a previous binding.
        val stopOrResumeBtn: RTextView = holder.getView(R.id.tv_stop_or_resume)
        stopOrResumeBtn.helper
            .setIconNormalLeft(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_game_details_start_game
                )
            )
    }

    /**
     * 更新进度
     */
    private fun updateProgress(item: DownloadBean, holder: QuickViewHolder) {
        // Updates only the values and never visibility or the button. It therefore relies on an
        // earlier full bind having made the progress group visible for an unfinished download.
        val progressBar: ProgressBar = holder.getView(R.id.progress_bar)
        val tvDownloadSpeed: TextView = holder.getView(R.id.tv_download_speed)
        val tvDownloadSize: TextView = holder.getView(R.id.tv_download_size)
        progressBar.progress = item.percent
        tvDownloadSpeed.text = item.speed
        tvDownloadSize.text = "${item.currentProgress}/${item.fileSize}"
    }
}
