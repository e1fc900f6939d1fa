// Stand-in for libaums (me.jahnen.libaums.core), which no registry serves: only the members this project calls.
// No USB stick can be had here: every device in UsbManager's device list is taken as a stick
// whose single partition's root is the folder named by the system property usb.stick.dir.
package me.jahnen.libaums.core;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jahnen.libaums.core.fs.FileSystem;
import me.jahnen.libaums.core.partition.Partition;

public final class UsbMassStorageDevice {

    public static UsbMassStorageDevice[] getMassStorageDevices(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        List<UsbMassStorageDevice> devices = new ArrayList<>();
        if (manager != null) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                devices.add(new UsbMassStorageDevice(device));
            }
        }
        return devices.toArray(new UsbMassStorageDevice[0]);
    }

    private final UsbDevice mUsbDevice;
    private List<Partition> mPartitions = Collections.emptyList();

    private UsbMassStorageDevice(UsbDevice usbDevice) {
        mUsbDevice = usbDevice;
    }

    public UsbDevice getUsbDevice() {
        return mUsbDevice;
    }

    /** Reads the partitions: one when usb.stick.dir names a folder, none otherwise. */
    public void init() throws IOException {
        String dir = System.getProperty("usb.stick.dir");
        mPartitions = dir != null && new File(dir).isDirectory()
                ? Collections.singletonList(new Partition(new FileSystem(new File(dir))))
                : Collections.emptyList();
    }

    /** Empty until init(). */
    public List<Partition> getPartitions() {
        return mPartitions;
    }

    public void close() {
        mPartitions = Collections.emptyList();
    }
}
