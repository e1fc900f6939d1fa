package com.example.gamelibrary.service;

/**
 * Command strings sent as plain-text UDP payloads to the local command port.
 */
public class GameCMD {
/*    SOUND_UP       //音量加
    SOUND_DOWN      //音量减
    SOUND_MUTE      //静音和取消静音
    STATE_INDEX      //槽位序号
    SAVE_STATE      //保存槽
    SCREENSHOT     //截图
    LOAD_STATE     //读取存档
    RESET            //重启游戏
    STATE_SLOT_PLUS   //槽位 +
    STATE_SLOT_MINUS  //槽位 -
    PAUSE_TOGGLE    //暂停和不暂停
    FAST_FORWARD    //快速前进
    QUIT           //关闭游戏*/


    public final static String UDP_IP_ADDRESS = "127.0.0.1";
    /**
     * Port on the loopback address that sendCMD and checkConnection both target.
     */
    public final static int UDP_PORT = 55355;

    public final static String SOUND_UP = "VOLUME_UP";
    public final static String SOUND_DOWN = "VOLUME_DOWN";
    /**
     * The value is what goes on the wire, not the constant name: SOUND_MUTE sends "MUTE".
     */
    public final static String SOUND_MUTE = "MUTE";
    public final static String STATE_INDEX = "STATE_INDEX";
    public final static String SAVE_STATE = "SAVE_STATE";
    public final static String SCREENSHOT = "SCREENSHOT";
    public final static String LOAD_STATE = "LOAD_STATE";
    public final static String RESET = "RESET";
    public final static String STATE_SLOT_PLUS = "STATE_SLOT_PLUS";
    public final static String STATE_SLOT_MINUS = "STATE_SLOT_MINUS";
    public final static String PAUSE_TOGGLE = "PAUSE_TOGGLE";
    public final static String FAST_FORWARD = "FAST_FORWARD";
    public final static String QUIT = "QUIT";


}
