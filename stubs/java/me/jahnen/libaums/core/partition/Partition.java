// Stand-in for libaums (me.jahnen.libaums.core), which no registry serves: only the members this project calls.
package me.jahnen.libaums.core.partition;

import me.jahnen.libaums.core.fs.FileSystem;

public final class Partition {

    private final FileSystem mFileSystem;

    public Partition(FileSystem fileSystem) {
        mFileSystem = fileSystem;
    }

    public FileSystem getFileSystem() {
        return mFileSystem;
    }
}
