/*
 * Describes one host offering a netplay session: where to reach it, whether it needs a password,
 * who runs it, and which frontend, core and game it uses. A selected flag marks one host among
 * several. The fields are package-private, so code in this package can read and write them without
 * the accessors, and nothing here checks any value.
 */
package com.example.gamelibrary.entity;

public class NetPlayHost {
    /**
     * With the no-argument constructor this holds the string "0" rather than null. The full
     * constructor replaces it with whatever is passed, including null.
     */
    String romId = "0";//游戏id
    String address; //地址
    int header;
    int content_crc; //游戏签名
    /**
     * An int with no range check, so values outside 0 to 65535 are kept as they are.
     */
    int port; //端口
    /**
     * The field and its accessors keep the snake_case name, which gives isHas_password and
     * setHas_password.
     */
    boolean has_password; //是否有密码
    String nick; //昵称
    String frontend; //前端模拟器
    String core; //核心名称
    String core_version; //核心版本
    String retroarch_version; //前端版本
    String content; //游戏名
    String subsystem_name;

    /**
     * Not a constructor parameter: both constructors leave it false, and only setSelected changes
     * it.
     */
    boolean selected=false;

    public NetPlayHost() {
    }

    /**
     * Takes every field except selected, in declaration order.
     */
    public NetPlayHost(String romId, String address, int header, int content_crc, int port, boolean has_password, String nick, String frontend, String core, String core_version, String retroarch_version, String content, String subsystem_name) {
        this.romId = romId;
        this.address = address;
        this.header = header;
        this.content_crc = content_crc;
        this.port = port;
        this.has_password = has_password;
        this.nick = nick;
        this.frontend = frontend;
        this.core = core;
        this.core_version = core_version;
        this.retroarch_version = retroarch_version;
        this.content = content;
        this.subsystem_name = subsystem_name;
    }

    public String getRomId() {
        return romId;
    }

    public void setRomId(String romId) {
        this.romId = romId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getContent_crc() {
        return content_crc;
    }

    public void setContent_crc(int content_crc) {
        this.content_crc = content_crc;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isHas_password() {
        return has_password;
    }

    public void setHas_password(boolean has_password) {
        this.has_password = has_password;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFrontend() {
        return frontend;
    }

    public void setFrontend(String frontend) {
        this.frontend = frontend;
    }

    public String getCore() {
        return core;
    }

    public void setCore(String core) {
        this.core = core;
    }

    public String getCore_version() {
        return core_version;
    }

    public void setCore_version(String core_version) {
        this.core_version = core_version;
    }

    public String getRetroarch_version() {
        return retroarch_version;
    }

    public void setRetroarch_version(String retroarch_version) {
        this.retroarch_version = retroarch_version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubsystem_name() {
        return subsystem_name;
    }

    public void setSubsystem_name(String subsystem_name) {
        this.subsystem_name = subsystem_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
