/*
 * Pairs one named filter with the list of options offered under it.
 */
package org.zalnelio.tv.entity

data class GameFilterOptionEntity(
    val filterName: String,
    val filterList: List<GameFilterOptionBean>
)
