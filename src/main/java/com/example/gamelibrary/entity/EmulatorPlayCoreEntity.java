/*
 * Holds one emulator core's names and paths together with three state flags. Only plain getters
 * and setters act on it, so nothing ties select, download and loading to each other.
 */
package com.example.gamelibrary.entity;

/**
 * 模拟器核心实体
 */
public class EmulatorPlayCoreEntity {

    private String emuName;
    private String coreName;
    private String displayName;
    private String corePath;
    /**
     * libName and corePath are stored as given, and nothing here builds one from the other.
     */
    private String libName;
    /**
     * A new entry starts unselected, not downloaded and with loading 0, and only the setters
     * change these flags.
     */
    private boolean select = false;//当前模拟器是否选中使用
    private boolean download = false;//是否已经下载
    private int loading = 0;//下载状态

    public String getEmuName() {
        return emuName;
    }

    public void setEmuName(String emuName) {
        this.emuName = emuName;
    }

    public String getCoreName() {
        return coreName;
    }

    public void setCoreName(String coreName) {
        this.coreName = coreName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCorePath() {
        return corePath;
    }

    public void setCorePath(String corePath) {
        this.corePath = corePath;
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public int getLoading() {
        return loading;
    }

    public void setLoading(int loading) {
        this.loading = loading;
    }
}
