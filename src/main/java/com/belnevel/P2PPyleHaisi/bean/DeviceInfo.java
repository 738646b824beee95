/*
 * Holds one device record: identity, credentials, notification and channel settings, a snapshot
 * bitmap, online state and a function bitmask with a function list. The two constructors differ in
 * one argument. The first sets showIndex and leaves isRegister at -1; the second sets isRegister
 * and leaves showIndex at 0. Two static arrays pair string resources with drawable resources by
 * index.
 */
package com.belnevel.P2PPyleHaisi.bean;

import android.graphics.Bitmap;

import com.belnevel.P2PPyleHaisi.R;

public class DeviceInfo {
    public long DBID;
    public String UUID;
    public String nickName;
    public String UID;
    public String view_Account;
    public String view_Password;
    public int eventNotification;
    public int channelIndex;
    public Bitmap snapshot;
    /**
     * Starts false and neither constructor changes it, so callers set it after creation.
     */
    public boolean online = false;
    public long function;
    public String function_list;

    public boolean showTipsForFormatSDCard = true;
    /**
     * Stays -1 in records built with the first constructor, which takes no registration value.
     */
    public int isRegister = -1;
    public int showIndex;
    public String status;
    public int mode;
    public int addOnNum;

    public DeviceInfo(long dBID, String uUID, String nickName, String uID, String view_Account, String view_Password,
                      int eventNotification, int channelIndex, Bitmap snapshot, long function, String function_list, int showIndex) {
        DBID = dBID;
        UUID = uUID;
        this.nickName = nickName;
        UID = uID;
        this.view_Account = view_Account;
        this.view_Password = view_Password;
        this.eventNotification = eventNotification;
        this.channelIndex = channelIndex;
        this.snapshot = snapshot;
        this.function = function;
        this.function_list = function_list;
        this.showIndex = showIndex;
    }

    public DeviceInfo(long dBID, String uUID, String nickName, String uID, String view_Account, String view_Password,
                      int eventNotification, int channelIndex, Bitmap snapshot, int isRegister, long function, String function_list) {
        DBID = dBID;
        UUID = uUID;
        this.nickName = nickName;
        UID = uID;
        this.view_Account = view_Account;
        this.view_Password = view_Password;
        this.eventNotification = eventNotification;
        this.channelIndex = channelIndex;
        this.snapshot = snapshot;
        this.isRegister = isRegister;
        this.function = function;
        this.function_list = function_list;
    }
    /**
     * Nine labels matched index for index with image_name, so entry i of each array describes the
     * same control; both arrays must keep the same length and order.
     */
    public static int[] function_name = {
            R.string.camear_operate_photograph, R.string.camear_operate_record,
            R.string.camear_operate_listening, R.string.camear_operate_speaking,
            R.string.text_setting_videomode, R.string.zoomout, R.string.zoomin,
            R.string.btn_night_vision, R.string.settings
    };
    public static int[] image_name = {
            R.drawable.camera_operate_photograph_btn, R.drawable.camera_operate_shooting_btn,
            R.drawable.camera_operate_monitor_btn, R.drawable.camera_operate_talkback_btn,
            R.drawable.camera_operate_imgquality_btn, R.drawable.zoomout, R.drawable.zoomin,
            R.drawable.btn_night_vision_64, R.drawable.settings
    };

    /**
     * Returns the same value as the public field view_Password.
     */
    public String getView_Password() {
        return view_Password;
    }

}
