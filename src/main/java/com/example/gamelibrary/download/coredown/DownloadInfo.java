package com.example.gamelibrary.download.coredown;

/**
 * One progress report: percent done, total size and speed as text, seconds since the start.
 */
public class DownloadInfo {
    private final int progress;
    private final String fileSize;
    private final String speed;
    private final int usedTime;

    public DownloadInfo(int progress, String fileSize, String speed, int usedTime) {
        this.progress = progress;
        this.fileSize = fileSize;
        this.speed = speed;
        this.usedTime = usedTime;
    }

    public int getProgress() {
        return progress;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getSpeed() {
        return speed;
    }

    public int getUsedTime() {
        return usedTime;
    }
}
