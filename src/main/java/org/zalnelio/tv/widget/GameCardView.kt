/*
 * A game card that inflates its item layout straight into this LinearLayout, with attachToRoot set
 * to true, and fills icon, name, description and size in one setGame call.
 */
package org.zalnelio.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import org.zalnelio.tv.R
import org.zalnelio.tv.databinding.ItemRecommendNewShareAndWeekHotBinding
import org.zalnelio.tv.utils.loadRoundRectangle

class GameCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mViewBinding: ItemRecommendNewShareAndWeekHotBinding =
        ItemRecommendNewShareAndWeekHotBinding.inflate(LayoutInflater.from(context),this,true)

    /**
     * 设置游戏
     *
     * @param iconUrl   图片地址
     * @param gameName  游戏名称
     * @param gameDesc  游戏描述
     * @param gameSize  游戏大小
     */
    fun setGame(iconUrl: String, gameName: String, gameDesc: String, gameSize: String) {
        // The dp_10 dimension is resolved to whole pixels for the current density and passed as
        // the corner size to loadRoundRectangle.
        mViewBinding.ivGameIcon.loadRoundRectangle(iconUrl,context.resources.getDimensionPixelSize(R.dimen.dp_10))
        mViewBinding.tvGameName.text = gameName
        mViewBinding.tvGameDesc.text = gameDesc
        mViewBinding.tvGameSize.text = gameSize
    }
}
