// Stand-in for libaums (me.jahnen.libaums.core), which no registry serves: only the members this project calls.
package me.jahnen.libaums.core.fs;

import java.io.File;

/** The stick's file system, backed by a folder. */
public final class FileSystem {

    private final UsbFile mRoot;

    public FileSystem(File rootDir) {
        mRoot = new UsbFile(rootDir, null);
    }

    public UsbFile getRootDirectory() {
        return mRoot;
    }
}
