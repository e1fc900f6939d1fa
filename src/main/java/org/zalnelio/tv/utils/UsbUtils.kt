/*
 * Lists the root directory of the first partition on the first attached USB mass-storage device
 * via libaums. getUsbRootDirectory requests permission or stores the device in mCurrentDevice,
 * which getUsbPath then opens and closeUsbDevice releases.
 */
package org.zalnelio.tv.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import me.jahnen.libaums.core.UsbMassStorageDevice
import me.jahnen.libaums.core.fs.UsbFile
import java.io.IOException

object UsbUtils {
  private const val TAG = "UsbUtils"
  private lateinit var usbManager: UsbManager
  private lateinit var mCurrentDevice: UsbMassStorageDevice
  private const val ACTION_USB_PERMISSION = "org.zalnelio.tv.USB_PERMISSION"


  /**
   * @return whether a USB mass-storage device is attached
   */
  fun checkUsbState(context: Context): Boolean {
    return UsbMassStorageDevice.getMassStorageDevices(context).isNotEmpty()
  }


  /**
   * Returns null when the device has no partitions or init or listing throws IOException.
   */
  private fun getUsbPath(): Array<UsbFile>? {
    var usb: Array<UsbFile>? = null
    try {
      mCurrentDevice.init()
      if (mCurrentDevice.partitions.isEmpty()) {
        return null
      }
      val fs = mCurrentDevice.partitions[0].fileSystem
      usb = fs.rootDirectory.listFiles()
    } catch (e: IOException) {
      // 读取失败时返回 null
    }
    return usb
  }

  fun getUsbRootDirectory(context: Context): Array<UsbFile>? {
    usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    val requestCode = 0
    val permissionIntent = PendingIntent.getBroadcast(context, requestCode, Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE)
    val devices = UsbMassStorageDevice.getMassStorageDevices(context)
    var usb: Array<UsbFile>? = null
    if (devices.size > 0) {
      val device = devices[0]
      if (usbManager.hasPermission(device.usbDevice)) {
        // The device opened by an earlier call is released before the new one is opened.
        closeUsbDevice()
        mCurrentDevice = device
        usb = getUsbPath()
      } else {
        // An empty array, unlike null for no device, signals that permission was requested; the
        // call must be repeated after it is granted.
        usbManager.requestPermission(device.usbDevice, permissionIntent)
        usb = arrayOf()
      }
    }
    return usb
  }


  fun closeUsbDevice() {
    // Guards the first call, before any device was stored.
    if (::mCurrentDevice.isInitialized) {
      mCurrentDevice.close()
    }
  }
}
