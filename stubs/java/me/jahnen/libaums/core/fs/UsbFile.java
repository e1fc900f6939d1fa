// Stand-in for libaums (me.jahnen.libaums.core), which no registry serves: only the members this project calls.
package me.jahnen.libaums.core.fs;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/** A file or folder on the stick, backed by a java.io.File; listings come sorted by name. */
public final class UsbFile {

    final File mFile;
    private final UsbFile mParent;

    UsbFile(File file, UsbFile parent) {
        mFile = file;
        mParent = parent;
    }

    public String getName() {
        return mFile.getName();
    }

    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    /** Null for the root directory. */
    public UsbFile getParent() {
        return mParent;
    }

    public long getLength() {
        return mFile.length();
    }

    public UsbFile[] listFiles() throws IOException {
        File[] files = mFile.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + mFile);
        }
        Arrays.sort(files);
        UsbFile[] result = new UsbFile[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new UsbFile(files[i], this);
        }
        return result;
    }
}
