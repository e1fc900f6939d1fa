/*
 * Groups emulator entries under a name that defaults to "emulator_type".
 */
package org.zalnelio.tv.entity

data class GameEmuTypeBean(
    val name: String = "emulator_type",
    val data: List<EmuInfoBean>
)
