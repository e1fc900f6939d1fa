// Stand-in for libaums (me.jahnen.libaums.core), which no registry serves: only the members this project calls.
package me.jahnen.libaums.core.fs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Reads a file on the stick. */
public class UsbFileInputStream extends FileInputStream {

    public UsbFileInputStream(UsbFile file) throws FileNotFoundException {
        super(file.mFile);
    }
}
