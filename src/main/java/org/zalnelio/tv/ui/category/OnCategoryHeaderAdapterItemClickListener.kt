/*
 * Callback for a chosen filter option, with a copy of its row's options.
 */
package org.zalnelio.tv.ui.category

import org.zalnelio.tv.entity.GameFilterOptionBean

interface OnCategoryHeaderAdapterItemClickListener {

    fun onClick(listData: MutableList<GameFilterOptionBean>, bean: GameFilterOptionBean)
}
