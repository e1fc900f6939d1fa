/*
 * Holds the data for one emulator core as a Serializable bean. Its snake_case field names are set
 * and read through matching getters and setters. Besides the descriptive strings, it keeps two
 * nested fastjson objects and three state values: select, download and loading. toString prints
 * every field, which helps when logging the list.
 */
package com.example.gamelibrary.download.core;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 核心实体类
 */
public class EmulatorCoreEntity implements Serializable {

    private String emulator_type;
    private String systemid;
    private String display_name;
    private String corename;
    private String supported_extensions;
    private String path;
    /**
     * Its setter comment marks this as the iOS library address, while the Android address sits in
     * the nested object below.
     */
    private String lib_download_url;
    private String emulator_name;

    /**
     * A nested JSON object rather than a single string, so the entity can hold more than one path
     * entry.
     */
    private JSONObject path_arr;
    /**
     * Also a JSON object, not a string like lib_download_url, so the caller has to pick the entry
     * it needs.
     */
    private JSONObject android_lib_download_url;

    /**
     * Both flags start false and are only changed through their setters.
     */
    private boolean select = false;//默认不是选中
    private boolean download = false;//是否已下载 默认否
    /**
     * Uses the codes 0 for not downloaded, 1 for downloading and 2 for downloaded and unzipped,
     * ready to update.
     */
    private int loading = 0; //0 表示未下载状态  1下载中  2下载完成 已解压准备更新


    /**
     * 类型
     * @param emulator_type
     */
    public void setEmulator_type(String emulator_type) {
        this.emulator_type = emulator_type;
    }
    public String getEmulator_type() {
        return emulator_type;
    }

    /**
     * 系统id
     * @param systemid
     */
    public void setSystemid(String systemid) {
        this.systemid = systemid;
    }
    public String getSystemid() {
        return systemid;
    }


    /**
     * 游戏类型展示 显示在列表中的游戏类型名称
     * @param display_name
     */
    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }
    public String getDisplay_name() {
        return display_name;
    }


    public void setCorename(String corename) {
        this.corename = corename;
    }
    public String getCorename() {
        return corename;
    }

    /**
     * 支持的资源类型
     * @param supported_extensions
     */
    public void setSupported_extensions(String supported_extensions) {
        this.supported_extensions = supported_extensions;
    }
    public String getSupported_extensions() {
        return supported_extensions;
    }


    /**
     * 模拟器下载地址
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }


    /**
     * 模拟器下载地址 ios
     * @param lib_download_url
     */
    public void setLib_download_url(String lib_download_url) {
        this.lib_download_url = lib_download_url;
    }
    public String getLib_download_url() {
        return lib_download_url;
    }


    /**
     * 模拟器名称
     * @param emulator_name
     */
    public void setEmulator_name(String emulator_name) {
        this.emulator_name = emulator_name;
    }
    public String getEmulator_name() {
        return emulator_name;
    }


    /**
     * Returns the stored object itself, so changes to it also change this entity.
     */
    public JSONObject getPath_arr() {
        return path_arr;
    }

    public void setPath_arr(JSONObject path_arr) {
        this.path_arr = path_arr;
    }

    public JSONObject getAndroid_lib_download_url() {
        return android_lib_download_url;
    }

    public void setAndroid_lib_download_url(JSONObject android_lib_download_url) {
        this.android_lib_download_url = android_lib_download_url;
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

    /**
     * Stores any int without checking it against the 0–2 codes.
     */
    public void setLoading(int loading) {
        this.loading = loading;
    }

    @Override
    public String toString() {
        return "EmulatorCoreEntity{" +
                "emulator_type='" + emulator_type + '\'' +
                ", systemid='" + systemid + '\'' +
                ", display_name='" + display_name + '\'' +
                ", corename='" + corename + '\'' +
                ", supported_extensions='" + supported_extensions + '\'' +
                ", path='" + path + '\'' +
                ", lib_download_url='" + lib_download_url + '\'' +
                ", emulator_name='" + emulator_name + '\'' +
                ", path_arr=" + path_arr +
                ", android_lib_download_url=" + android_lib_download_url +
                ", select=" + select +
                ", download=" + download +
                ", loading=" + loading +
                '}';
    }
}
