/*
 * Binds each LocalGameEntity to an item_game_rom_content row, showing its game name as text and
 * loading its cover image into the row's icon.
 */
package org.zalnelio.tv.ui.import_.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.example.gamelibrary.entity.LocalGameEntity

import org.zalnelio.tv.R
import org.zalnelio.tv.utils.load

class GameRomContentAdapter : BaseQuickAdapter<LocalGameEntity, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: LocalGameEntity?
    ) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if (item == null) return
        holder.setText(R.id.tv_game_rom_name, item.gameName)
        // After a scan, coverImage holds the emulator's icon URL, not an image of the game itself.
        holder.getView<ImageView>(R.id.iv_scan_rom_icon).load(item.coverImage)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_game_rom_content, parent)
    }

}
