/*
 * Holds the details of one online game host as a plain mutable record: every field has a public
 * getter and setter, and nothing is validated or derived. It implements PyEntity only through
 * getPinyin, which returns whatever pinyin was stored. Two constructors exist. The long one fills
 * fourteen of the twenty-six fields and leaves the rest at Java defaults, so callers using it must
 * set the others afterwards.
 */
package com.example.gamelibrary.entity;

import com.sahooz.library.countrypicker.PyEntity;

public class OnlineHost implements PyEntity {

    /**
     * Integer key with no uniqueness check here; equals and hashCode are not overridden, so two
     * instances with the same id still compare as different objects.
     */
    private int id;
    /**  平台游戏id  */
    private String romId;
    /**  游戏主机上用户名  */
    private String username;
    /**  游戏主机上用户名的国旗  */
    private String country;
    /**  游戏名  */
    private String game_name;
    /**  游戏crc */
    private String game_crc;
    /**  模拟器 内核name  */
    private String core_name;
    /**  内核版本  */
    private String core_version;
    /**  游戏子系统名  */
    private String subsystem_name;
    /**  RetroArch版本  */
    private String retroarch_version;
    private String frontend;
    /**
     * ip and port are separate from the mitm_ip/mitm_port pair; the long constructor sets only the
     * mitm pair, leaving ip null and port 0 until their setters run.
     */
    private String ip;
    private int port;
    /**  mitm服务器的ip和端口  */
    private String mitm_ip;
    /**
     * Kept as an int with no range check, so any value, including 0 or a negative number, is
     * stored as given.
     */
    private int mitm_port;
    /** mitm session id用于标明session  */
    private String mitm_session;
    /**  主机方式  */
    private int host_method;
    /**  游戏是否带密码  */
    private boolean has_password;
    /**  旁观是否带密码  */
    private boolean has_spectate_password;
    /**  是否可连接  */
    private boolean connectable;
    /**
     * The boolean getter adds its own is prefix, giving isIs_retroarch; renaming the field or the
     * accessor changes the JavaBeans property name derived from it.
     */
    private boolean is_retroarch;
    /**
     * created and updated are stored as raw strings; no date parsing or ordering happens in this
     * class, and only created is filled by the long constructor.
     */
    private String created;
    private String updated;
    /** 联机类型  */
    private int flag;
    /**
     * Starts false on every new instance, and the long constructor then overwrites it with its
     * argument; nothing in this class changes it except setSelected.
     */
    private boolean selected = false;

    /** 拼音 */
    private String pinyin;

    /**
     * Leaves every reference field null, every number 0 and every boolean false, for filling
     * through setters.
     */
    public OnlineHost() {
    }

    /**
     * Argument order differs from field order, e.g. core_name comes right after game_name and
     * before the mitm fields; several Strings sit next to each other, so swapped arguments still
     * compile.
     */
    public OnlineHost(int id, String romId, String username, String country,
                      String game_name, String core_name, String mitm_ip,
                      int mitm_port, String mitm_session, boolean has_password,
                      String created, int flag, boolean selected, String pinyin) {
        this.id = id;
        this.romId = romId;
        this.username = username;
        this.country = country;
        this.game_name = game_name;
        this.core_name = core_name;
        this.mitm_ip = mitm_ip;
        this.mitm_port = mitm_port;
        this.mitm_session = mitm_session;
        this.has_password = has_password;
        this.created = created;
        this.flag = flag;
        this.selected = selected;
        this.pinyin = pinyin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRomId() {
        return romId;
    }

    public void setRomId(String romId) {
        this.romId = romId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_crc() {
        return game_crc;
    }

    public void setGame_crc(String game_crc) {
        this.game_crc = game_crc;
    }

    public String getCore_name() {
        return core_name;
    }

    public void setCore_name(String core_name) {
        this.core_name = core_name;
    }

    public String getCore_version() {
        return core_version;
    }

    public void setCore_version(String core_version) {
        this.core_version = core_version;
    }

    public String getSubsystem_name() {
        return subsystem_name;
    }

    public void setSubsystem_name(String subsystem_name) {
        this.subsystem_name = subsystem_name;
    }

    public String getRetroarch_version() {
        return retroarch_version;
    }

    public void setRetroarch_version(String retroarch_version) {
        this.retroarch_version = retroarch_version;
    }

    public String getFrontend() {
        return frontend;
    }

    public void setFrontend(String frontend) {
        this.frontend = frontend;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getMitm_ip() {
        return mitm_ip;
    }

    public void setMitm_ip(String mitm_ip) {
        this.mitm_ip = mitm_ip;
    }

    public int getMitm_port() {
        return mitm_port;
    }

    public void setMitm_port(int mitm_port) {
        this.mitm_port = mitm_port;
    }

    public String getMitm_session() {
        return mitm_session;
    }

    public void setMitm_session(String mitm_session) {
        this.mitm_session = mitm_session;
    }

    public int getHost_method() {
        return host_method;
    }

    public void setHost_method(int host_method) {
        this.host_method = host_method;
    }

    public boolean isHas_password() {
        return has_password;
    }

    public void setHas_password(boolean has_password) {
        this.has_password = has_password;
    }

    public boolean isHas_spectate_password() {
        return has_spectate_password;
    }

    public void setHas_spectate_password(boolean has_spectate_password) {
        this.has_spectate_password = has_spectate_password;
    }

    public boolean isConnectable() {
        return connectable;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public boolean isIs_retroarch() {
        return is_retroarch;
    }

    public void setIs_retroarch(boolean is_retroarch) {
        this.is_retroarch = is_retroarch;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * The only PyEntity method implemented here; it returns null when neither the long constructor
     * nor setPinyin supplied a value.
     */
    @Override
    public String getPinyin() {
        return pinyin;
    }
}
