/*
 * Extends the IOTC Camera with a device's name, UID and credentials, and registers itself as its
 * own listener in both constructors, though every listener callback is empty. The connect
 * overloads record the UID after the base call. disconnect clears the cached stream definitions
 * that getSupportedStream copies out. Alarm notifications pass through a throttle stored via Utils
 * before a system notification is posted. That path and the password dialog need the context given
 * to the five-argument constructor, because the no-argument one leaves it null.
 */
package com.belnevel.P2PPyleHaisi.camera;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.belnevel.P2PPyleHaisi.R;
import com.belnevel.P2PPyleHaisi.SplashActivity;
import com.belnevel.P2PPyleHaisi.util.Utils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MyCamera extends Camera implements IRegisterIOTCListener {

    public String mName;
    public String mDevUID;
    public String mPwd;
    public String mAcc;
    private boolean bIsIOAlarm;
    private boolean bIsMotionDetected;
    public Bitmap snapshot;
    private int mEventCount = 0;
    /**
     * A fresh random UUID is made for each object, so two instances for the same device report
     * different values from getUUID.
     */
    private UUID mUUID = UUID.randomUUID();

    /**
     * Text labels for alarm kinds, indexed by position; several labels repeat at different
     * positions.
     */
    private String Alarm[] = {
            "All", "Motion Detection", "Video Lost", "IO Alarm", "Motion Detection", "video resume", "IO Alarm",
            "Temperature and humidity detection","Humidity Detection","Luminance Detection","Temperature Detection","System Reboot","SDCard Error","Voice Detect"
    };
    /**
     * Wrapped with Collections.synchronizedList, so each single call locks the list, but a
     * sequence of calls is not locked as a whole.
     */
    private List<AVIOCTRLDEFs.SStreamDef> mStreamDefs = Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());
    private Context mContext;

    public int LastAudioMode;

    public MyCamera() {
        registerIOTCListener(this);
    }

    public MyCamera(String name, String uid, String acc, String pwd, Context context) {
        mName = name;
        mDevUID = uid;
        mAcc = acc;
        mPwd = pwd;
        mContext = context;

        registerIOTCListener(this);
    }

    @Override
    public void connect(String uid) {
        super.connect(uid);
        // mDevUID is set after the base connect, so getUID reports the UID passed to the latest
        // connect.
        mDevUID = uid;
    }

    @Override
    public void connect(String uid, String user) {
        super.connect(uid, user);
        // As in the one-argument overload, the UID is stored after the base connect runs.
        mDevUID = uid;
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // Clearing here means getSupportedStream returns an empty array after a disconnect.
        mStreamDefs.clear();
    }

    public String getUUID() {
        return mUUID.toString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUID() {
        return mDevUID;
    }

    public String getPassword() {
        return mPwd;
    }

    public void setPassword(String pwd) {
        this.mPwd = pwd;
    }

    public void resetEventCount() {
        mEventCount = 0;
    }

    public int getEventCount() {
        return mEventCount;
    }

    public AVIOCTRLDEFs.SStreamDef[] getSupportedStream() {
        // The array is sized from the list at this moment and then filled by index, giving a
        // snapshot of the list.
        AVIOCTRLDEFs.SStreamDef[] streams = new AVIOCTRLDEFs.SStreamDef[mStreamDefs.size()];
        for (int i = 0; i < streams.length; i++) {
            streams[i] = mStreamDefs.get(i);
        }
        return streams;
    }

    // Shows a notification unless the same alarm arrived within the last 3 seconds
    private void notification(String contentTitle, int alarmID) {
        long lLastRecivePushMessageTime = Utils.getLastRecivePushMessageTime(mContext);
        long lCurrentTimeMillis = System.currentTimeMillis();
        // A notification needs both at least 3000 ms since the last stored time and an alarm ID
        // different from the last stored one. Example: the last stored entry is time 10,000 with
        // ID 3. ID 4 at 12,000 is dropped for time, ID 3 at 14,000 is dropped as a repeat, and ID
        // 4 at 14,000 is posted and stored.
        if (3000L <= (lCurrentTimeMillis - lLastRecivePushMessageTime)) {
            long lLastRecivePushMessageID = Utils.getLastRecivePushMessageId(mContext);
            long lRecivePushMessageID = alarmID;
            if (lRecivePushMessageID != lLastRecivePushMessageID) {
                // Time and ID are stored before posting, so the next call compares against this
                // alarm.
                Utils.setRecivePushMessageTime(mContext, System.currentTimeMillis());
                Utils.setRecivePushMessageId(mContext, lRecivePushMessageID);
                generateNotification(mContext, contentTitle, mDevUID);
            }
        }
    }

    private static void generateNotification(Context context, String message, String deviceUID) {
        int icon =  R.drawable.nty_app;
        long when = System.currentTimeMillis();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(icon, message, when);
        notification.defaults = Notification.DEFAULT_VIBRATE;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
        contentView.setImageViewResource(R.id.image, icon);
        contentView.setTextViewText(R.id.title, context.getString(R.string.app_name));
        contentView.setTextViewText(R.id.text, message);
        notification.contentView = contentView;

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping opens SplashActivity; the flags bring an existing instance to the top, removing
        // activities above it, instead of stacking a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Overwrites the earlier vibrate-only default, so the sound, vibration and light defaults
        // all apply.
        notification.defaults = Notification.DEFAULT_ALL;

        // The fixed ID 0 means each new notification replaces the previous one instead of adding
        // another.
        mNotificationManager.notify(0, notification);

    }

    private void showMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog cannot be cancelled, so it closes only through one of its two buttons, and
        // neither button runs any other code.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("Wrong Password");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }
}
