// Stand-in for ZipManager (com.leo618.zip), which no registry serves: only the members this project calls.
package com.leo618.zip;

/** Called on the main thread. */
public interface IZipCallback {
    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}
