/*
 * Saves an Rx stream of response bodies to a file on an io thread. The map step copies the body in
 * 8 KB chunks and sends a DownloadInfo whenever the whole percent changes. The saved file then
 * goes to postCompleted, and any failure of the request or the copy deletes the file and goes to
 * postError. Every report passes through the handler's main-thread posts, so no observeOn is
 * needed.
 */
package com.example.gamelibrary.download.coredown;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.example.gamelibrary.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class FileDownloader {

    /**
     * Writes the body to dir/name on an io thread, reporting each new percent. A failed download
     * deletes the partial file.
     */
    public static void downloadFile(Observable<ResponseBody> source, String dir, String name, DownloadProgressHandler handler) {
        File file = new File(dir, name);
        source.subscribeOn(Schedulers.io())
                .map(body -> write(body, file, handler))
                .subscribe(handler::postCompleted, e -> {
                    file.delete();
                    handler.postError(e);
                });
    }

    private static File write(ResponseBody body, File file, DownloadProgressHandler handler) throws IOException {
        file.getParentFile().mkdirs();
        long total = body.contentLength();
        long start = System.currentTimeMillis();
        long done = 0;
        int lastProgress = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Integer percent: 20,000 of 2,000,000 bytes gives 2,000,000 / 2,000,000 = 1, so
                // at most 101 reports arrive. An unknown length (contentLength -1) keeps it at 0,
                // so only the first chunk is reported.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    // At least 1 ms, so the first chunk can't divide by zero. For example, 500,000
                    // bytes after 250 ms report 2,000,000 per second, and usedTime stays 0 until a
                    // full second has passed.
                    long millis = Math.max(1, System.currentTimeMillis() - start);
                    handler.postProgress(new DownloadInfo(progress, FileUtils.formatFileSize(total), FileUtils.formatFileSize(done * 1000 / millis) + "/s", (int) (millis / 1000)));
                }
            }
        }
        return file;
    }
}
