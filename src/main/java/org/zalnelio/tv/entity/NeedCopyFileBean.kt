/*
 * Pairs an emulator name with a file on a USB drive accessed through libaums.
 */
package org.zalnelio.tv.entity

import me.jahnen.libaums.core.fs.UsbFile

data class NeedCopyFileBean(
    val emuName: String,
    val usbFile: UsbFile,
)
