/*
 * Plain holder for one cloud save-slot record. It holds the game and ROM the slot belongs to, the
 * save archive and its image, the core, the slot number, the device and several timestamps. It has
 * no constructor of its own and no equals, so instances compare by identity. Every field starts at
 * null or 0 until a setter, or a JSON mapper that binds by name, fills it.
 */
package com.example.gamelibrary.entity;

public class CloudSlotEntity {

    private int id;
    /**
     * The fields use snake_case names, and the accessors keep them, as in getUser_id. A mapper
     * that binds by field or property name therefore expects keys spelled exactly like these, and
     * renaming either side breaks the binding.
     */
    private int user_id;
    private String game_uid;
    /**
     * Kept beside game_uid, so a slot can be matched by either one. GameRomDb uses a uid as the id
     * of downloaded games and the ROM MD5 for local ones.
     */
    private String rom_md5;
    private String archive_img;
    private String archive_path;
    private String archive_md5;
    private String core_name;
    /**
     * A plain int with no range check here.
     */
    private int slot;
    private String device;
    /**
     * Times are held as longs. add_time_text and last_update_time_text are separate strings that
     * no code here derives from add_time or last_update_time, so each pair can disagree if only
     * one side is set.
     */
    private long local_create_time;
    private long local_update_time;
    private long add_time;
    private long last_update_time;
    private String rom_game_name;
    private String icon_image;
    private String game_name;
    private String add_time_text;
    private String last_update_time_text;
    /**
     * archive_img_text and archive_path_text likewise sit beside archive_img and archive_path,
     * with no code here linking each pair.
     */
    private String archive_img_text;
    private String archive_path_text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getGame_uid() {
        return game_uid;
    }

    public void setGame_uid(String game_uid) {
        this.game_uid = game_uid;
    }

    public String getRom_md5() {
        return rom_md5;
    }

    public void setRom_md5(String rom_md5) {
        this.rom_md5 = rom_md5;
    }

    public String getArchive_img() {
        return archive_img;
    }

    public void setArchive_img(String archive_img) {
        this.archive_img = archive_img;
    }

    public String getArchive_path() {
        return archive_path;
    }

    public void setArchive_path(String archive_path) {
        this.archive_path = archive_path;
    }

    public String getArchive_md5() {
        return archive_md5;
    }

    public void setArchive_md5(String archive_md5) {
        this.archive_md5 = archive_md5;
    }

    public String getCore_name() {
        return core_name;
    }

    public void setCore_name(String core_name) {
        this.core_name = core_name;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getLocal_create_time() {
        return local_create_time;
    }

    public void setLocal_create_time(long local_create_time) {
        this.local_create_time = local_create_time;
    }

    public long getLocal_update_time() {
        return local_update_time;
    }

    public void setLocal_update_time(long local_update_time) {
        this.local_update_time = local_update_time;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public String getRom_game_name() {
        return rom_game_name;
    }

    public void setRom_game_name(String rom_game_name) {
        this.rom_game_name = rom_game_name;
    }

    public String getIcon_image() {
        return icon_image;
    }

    public void setIcon_image(String icon_image) {
        this.icon_image = icon_image;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getAdd_time_text() {
        return add_time_text;
    }

    public void setAdd_time_text(String add_time_text) {
        this.add_time_text = add_time_text;
    }

    public String getLast_update_time_text() {
        return last_update_time_text;
    }

    public void setLast_update_time_text(String last_update_time_text) {
        this.last_update_time_text = last_update_time_text;
    }

    public String getArchive_img_text() {
        return archive_img_text;
    }

    public void setArchive_img_text(String archive_img_text) {
        this.archive_img_text = archive_img_text;
    }

    public String getArchive_path_text() {
        return archive_path_text;
    }

    public void setArchive_path_text(String archive_path_text) {
        this.archive_path_text = archive_path_text;
    }
}
