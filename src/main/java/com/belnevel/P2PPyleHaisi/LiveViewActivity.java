/*
 * Shows the live video of the application's selected camera on channel 0 and sends the camera
 * control commands chosen from a portrait button grid or a landscape button bar. onCreate
 * registers the activity as the camera's IOTC listener. Replies then arrive on callback threads,
 * where receiveIOCtrlData and receiveSessionInfo store values in fields or post message codes to
 * the handler, which updates the views on the UI thread. Portrait and landscape each load their
 * own layout, rebind the views and re-attach a fresh Monitor. Quality and night-vision choices
 * poll a reply field from a worker thread before opening a choice dialog. onPause and onResume
 * stop and restart video and audio, and quit saves a snapshot and the audio mode before finishing.
 */
package com.belnevel.P2PPyleHaisi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevel.P2PPyleHaisi.adapter.DragAdapter;
import com.belnevel.P2PPyleHaisi.bean.DeviceInfo;
import com.belnevel.P2PPyleHaisi.camera.MyCamera;
import com.belnevel.P2PPyleHaisi.db.DatabaseManager;
import com.belnevel.P2PPyleHaisi.util.APKVersionCodeUtils;
import com.belnevel.P2PPyleHaisi.util.Utils;
import com.pellavel.camera.sd.IUpdateSDInfo;
import com.pellavel.camera.setting.CameraSetting;
import com.pellavel.root.LiveViewRoot;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The helpers called here without a qualifier, such as photograph, recordvideo, moveLittle,
 * ppzLeftRight and backUpDown, are not declared in this class, so they come from LiveViewRoot or
 * one of its ancestors. The IOTC listener methods at the end are the entry points for all camera
 * replies.
 */
public class LiveViewActivity extends LiveViewRoot implements IRegisterIOTCListener {
	final static String TAG = "p2pcam";
	//CamApplication
	private CamApplication app;
	//视频质量
	private byte[] streamQualityResp = null;
	//夜视
	private byte[] nightVisionResp = null;
	/**
	 * onActivityResult re-attaches the monitor only when a result arrives with this request code.
	 */
	private static final int REQUEST_CODE_ALBUM = 99;
	private SharedPreferences spf;
	/**
	 * Rows for the portrait grid, each with "item_image" and "item_text" keys read by DragAdapter.
	 * It is cleared before each rebuild, so rotating back to portrait does not add a second set of
	 * nine items.
	 */
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	private TextView title, deviceName, deviceUid;
	/**
	 * Replaced on every layout change, because setContentView creates a new Monitor view. The old
	 * one is detached first so that only one view stays attached to channel 0.
	 */
	private Monitor monitor = null;
	/**
	 * mIsListening and mIsSpeaking are never both true; changeAudio sets them as a pair. onResume
	 * reads them to restart audio, and quit reads them to store LastAudioMode.
	 */
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private String deviceModel = null;
	private String model = null;
	private DragAdapter mDragAdapter;
	private HorizontalScrollView lan_button;
	private ImageButton video_all_duibidu, video_all_liangdu, video_all_up,
			video_all_left, video_all_photo, video_all_video,
			video_all_zoomin, video_all_zoomout, video_all_qie, left_bt;

	/**
	 * Each toggle flag starts true, meaning the next press switches the feature on, and it flips
	 * after each action. isVedioVBPS has two jobs: it keeps the bitrate polling loop alive, and it
	 * makes the portrait grid ignore clicks.
	 */
	private boolean isLeftRight = true, isUpDown = true, isMonitor = true,
			isTalkback = true, isVideoUP = true, isVideoleft = true,
			isShowButton = true, isLandscap = false, isVedioVBPS = false,
			isShoot = true, isStartZoomInReq = false, isStartZoomOutReq = false;
	private ImageView operate_shooting, operate_photograph;
	private RelativeLayout cameraInfo, cameraOperate;
	private TextView textInfo, textOperate;
	private ScrollView cameraInfo_Layout;
	private RelativeLayout cameraOperate_Layout;
	private TextView info_Name, info_State, info_Time, info_ConnectSpeed, info_Ipaddress, info_SDState;
	/**
	 * Written by receiveFrameInfo on the callback thread and shown by the handler's -3 message.
	 */
	private long mVideoBPS;
	/**
	 * Filled from the device-info reply at offsets 40 and 44, and shown as "allSize MB/nowSize
	 * MB".
	 */
	private int allSize,nowSize;//SDCard 大小
	private SharedPreferences.Editor editor;
	/**
	 * The connection time stored by the previous visit. It is read before onCreate overwrites the
	 * stored value, so the info tab shows the last time rather than the current one.
	 */
	private String old_teim;
	private Button onePointBtn,twoPointBtn,threePointBtn,fourPointBtn,fivePointBtn,sixPointBtn,sevenPointBtn,eightPointBtn;
	/**
	 * Set to 1 or 2 by the preset actions just before the popup opens. It selects which command
	 * setPointOrGotoPoint sends; any other value sends nothing.
	 */
	private int type;
	/**
	 * mode takes byte 4 of the 883 reply directly. It takes tempMode only when an 881 reply
	 * carries 0 at byte 4.
	 */
	private int mode, tempMode;

	//PopupWindow预置位设置
	private PopupWindow popupWindow;
	private LayoutInflater layoutInflater;
	private View seekbar_view,seekbar_to_view;
	private int index;
	private String oclicktime="";
	private String picture_set,picture_max,picture_gao,picture_zhong,picture_di,picture_chai,quxiao;
	private String sight_set,sight_zidong,sight_open,sight_close;
	private TextView textDown,textUp,textLeft,textRight;//移动
	private SeekBar seekbar,seekbar_to;
	/**
	 * Last image values the camera reported, from the 61476/61478 reply. Each slider resends all
	 * five of them, changing only its own value.
	 */
	private int curPtzSpeed, curBright,curContrast,curHue,curSaturation;	
	/**
	 * Slider ranges from the same reply. A max of zero or less means the reply has not arrived or
	 * the feature is missing, and the popup is refused with a toast.
	 */
	private int br_max,br_min,co_max,co_min;
	private AlertDialog.Builder builder = null;	
	/**
	 * huazhi_ and yeshi_ are loaded from preferences in onCreate and written back in onStop.
	 */
	private int huazhi_;
	private int yeshi_;

	/**
	 * Static, so a listener registered through reIUpdateSDInfo stays set across activity
	 * instances. It is told to refresh after each snapshot, and nothing is called when it is null.
	 */
	private static IUpdateSDInfo iupdate;
	public static void reIUpdateSDInfo(IUpdateSDInfo updater) {
		iupdate = updater;
	}
	
	/**
	 * Created when the activity is built on the main thread, so handleMessage runs on the UI
	 * thread. Callback threads post codes here instead of touching views. The codes are: -3
	 * bitrate, -1 SD sizes, 0 SD missing, 1 to 8 session result codes from receiveSessionInfo (7
	 * falls through to default), 9 show landscape bar, 10 IP address.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) { // process incoming messages here
			case -3:
				if (info_ConnectSpeed != null) {
					info_ConnectSpeed.setText(mVideoBPS + " kb/s");
				}
				break;
			case -1:
				if (info_SDState != null) {
					info_SDState.setText(allSize + " MB" + "/" + nowSize + " MB");
				}
				break;
			case 0:
				if (info_SDState != null) {
					info_SDState.setText("\t" +getResources().getString(R.string.text_sd_info_off) );
				}
				break;
			case 1:
				// Shows "connecting" only while the session or channel 0 is still down, so a late
				// message 1 cannot overwrite a state that is already connected.
				if (app.selectedCamera!=null && (!app.selectedCamera.isSessionConnected() || !app.selectedCamera.isChannelConnected(0))) {
					if (info_State != null) {
						info_State.setText(R.string.connstus_connecting);
					}
				}
				break;
			case 2:
				// Shows "connected" only when the session and channel 0 both report connected.
				if (app.selectedCamera!=null &&  (app.selectedCamera.isSessionConnected() && app.selectedCamera.isChannelConnected(0))) {
					if (info_State != null) {
						info_State.setText(R.string.connstus_connected);
					}
				}
				break;
			case 3:
				if (info_State != null) {
					info_State.setText(R.string.connstus_disconnect);
				}
				break;
			case 4:
				if (info_State != null) {
					info_State.setText(R.string.connstus_unknown_device);
				}
				break;
			case 5:
				if (info_State != null) {
					info_State.setText(R.string.connstus_wrong_password);
				}
				break;
			case 6:
				if (info_State != null) {
					info_State.setText(R.string.connstus_connection_failed);
				}
				break;
			case 8:
				if (info_State != null) {
					info_State.setText(R.string.connstus_connection_failed);
				}
				break;
			case 9:
				if (lan_button != null) {
					// The button bar is restored only in landscape, undoing the hide done by the
					// camear_video_all_qie button.
					if (isLandscap) {
						lan_button.setVisibility(View.VISIBLE);
						isShowButton = true;
					}
				}
				break;
			case 10:
				if (info_Ipaddress != null) {
					info_Ipaddress.setText(new String(app.selectedCamera.getIp()));
				}
				break;
			default:
				break;
			}
		}
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any setContentView call, or Android throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This portrait layout is replaced at once by one of the setup methods below, which each
		// call setContentView again.
		setContentView(R.layout.live_view_portrait_layout); 
		app = (CamApplication) getApplication();
		
		// Registering here routes session, frame and IO-control callbacks to this activity.
		// onDestroy and quit undo it.
		if (app.selectedCamera!= null) {
			app.selectedCamera.registerIOTCListener(this);			
		}
		spf = Utils.getSharedPreferences(this);
		editor = spf.edit();
		// The saved quality and night-vision values are read once here and saved again in onStop.
		huazhi_ = spf.getInt("huazhi", 0);
		yeshi_ = spf.getInt("yeshi", 0);
		old_teim = spf.getString("oclicktime", "");//上一次连接时间
		// The current time is stored for the next visit, while old_teim keeps the previous value
		// for the info tab. commit writes synchronously.
		oclicktime = Utils.getSysTemTime();
		editor.putString("oclicktime", oclicktime);		
		editor.commit();
		
        layoutInflater = LayoutInflater.from(this);
        // Both slider popup views are inflated once and reused by every contrast and brightness
        // popup.
        seekbar_view = layoutInflater.inflate(R.layout.seekbar_pop, null);
        seekbar_to_view = layoutInflater.inflate(R.layout.seekbar_to_pop, null);
        
        quxiao = getResources().getString(R.string.btn_cancel);
        picture_set=getResources().getString(R.string.text_picture_set);
        picture_max=getResources().getString(R.string.max);
        picture_gao = getResources().getString(R.string.text_gao);
    	picture_zhong = getResources().getString(R.string.text_zhong); 
    	picture_di = getResources().getString(R.string.text_di);
    	picture_chai = getResources().getString(R.string.text_chai);
        sight_set = getResources().getString(R.string.text_sight_set);
        sight_zidong = getResources().getString(R.string.text_zidong);
        sight_open = getResources().getString(R.string.text_open);
        sight_close = getResources().getString(R.string.text_close);
		
		// getOrientation returns the display rotation, so 90 and 270 count as landscape. For
		// example, a device held at 270 degrees opens the landscape layout.
		int ort = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getOrientation();
		if ((ort == Surface.ROTATION_90) || (ort == Surface.ROTATION_270)) {
			setupViewInLandscapeLayout();
		} else {
			setupViewInPortraitLayout();
		}
		// Connects only when no session exists yet. It then starts channel 0 as "admin" with the
		// stored password and asks for device information and the device time. The replies arrive
		// later through receiveIOCtrlData.
		if (app.selectedCamera != null && app.selectedCamera.isSessionConnected() == false) {
			app.selectedCamera.connect(app.selectedCamera.mDevUID);
			app.selectedCamera.start(0,"admin", app.selectedCamera.getPassword());
			app.selectedCamera.sendIOCtrl(0, 816,AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());   //设备信息
			app.selectedCamera.sendIOCtrl(0, 20480,AVIOCTRLDEFs.SMsgAVIoctrlGetTimeReq.parseContent()); //设备当前系统时间
		}
		
		// The status text "password wrong" opens the dialog that asks for a new password and
		// reconnects.
		if (app.selectedCamera.exportStatus().equals("password wrong")) {
			changePwdAndReconnect();
		}
	}
	
	/**
	 * Shows a non-cancelable dialog with a password field. On OK it saves the new password,
	 * rebuilds the connection and restarts video. Cancel leaves the connection as it is.
	 */
	private void changePwdAndReconnect() {
		View view = layoutInflater.inflate(R.layout.password_wrong, null);
		final EditText newPwd = (EditText)view.findViewById(R.id.input_pwd);
		
		builder=new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("Wrong Password");
		builder.setView(view);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Nothing happens when the untrimmed input equals the current password. The stored
				// value, however, is the trimmed text.
				if (!newPwd.getText().toString().equals(app.selectedCamera.getPassword())) {
					DatabaseManager dbManager = new DatabaseManager(LiveViewActivity.this);
					// The database record is updated before the reconnect, so the new password
					// persists even if this connection attempt fails.
					dbManager.updateDeviceInfoByDBID(0, app.selectedCamera.mDevUID, app.selectedCamera.getName(), "", "", "admin", newPwd.getText().toString().trim(), 0, 0);
					
					app.selectedCamera.setPassword(newPwd.getText().toString().trim());
	
					// A full disconnect, connect and start cycle is needed, because the password
					// is only used when channel 0 is started.
					app.selectedCamera.disconnect();
					app.selectedCamera.connect(app.selectedCamera.mDevUID);
					app.selectedCamera.start(0, "admin", newPwd.getText().toString().trim());
					app.selectedCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());   //设备信息
					app.selectedCamera.sendIOCtrl(0, 61621,AVIOCTRLDEFs.SMsgAVIoctrSendPushServerAddressReq.parseContent("203.0.113.10".getBytes()));  //向摄像头发送指令
					if (monitor != null) {
						monitor.attachCamera(app.selectedCamera, 0);
					}
					monitor.isBaby820 = true;
					if (app.selectedCamera != null)
						app.selectedCamera.startShow(0, false);	
				}			
			} 
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.show();
	}
	
	/**
	 * Binds the portrait info and operation views and fills them from the camera's current state.
	 * It also wires the direction labels to the shared click listener.
	 */
	private void initView() {
		// Clearing the flag ends any bitrate loop that is still running, within its next 2-second
		// sleep.
		isVedioVBPS=false;
		index = spf.getInt("sightState", 0);
		cameraInfo = (RelativeLayout) findViewById(R.id.cameraInfo);//摄像头信息
    	cameraOperate = (RelativeLayout) findViewById(R.id.cameraOperate);//摄像头操作
    	cameraInfo_Layout = (ScrollView) findViewById(R.id.cameraInfo_Layout);
    	cameraOperate_Layout = (RelativeLayout) findViewById(R.id.cameraOperate_Layout);
    	textInfo = (TextView) findViewById(R.id.text_camerInfo);//摄像头信息
    	textOperate = (TextView) findViewById(R.id.text_camerOperate);//摄像头操作
    	info_Name = (TextView)findViewById(R.id.camera_info_name);//摄像头名字
    	info_State = (TextView) findViewById(R.id.camera_info_state);//摄像头状态
    	info_Time = (TextView) findViewById(R.id.camera_info_time);//连接时间
    	info_SDState = (TextView) findViewById(R.id.camera_info_sdState);//SD 状态
    	textUp = (TextView)findViewById(R.id.text_up);//上
    	textUp.setOnClickListener(ocl);
    	textDown = (TextView)findViewById(R.id.text_down);//下
    	textDown.setOnClickListener(ocl);
    	textLeft = (TextView)findViewById(R.id.text_left);//左
    	textLeft.setOnClickListener(ocl);
    	textRight = (TextView)findViewById(R.id.text_right);//右
    	textRight.setOnClickListener(ocl);
		info_ConnectSpeed = (TextView)findViewById(R.id.camera_info_connectSpeed);
		info_Ipaddress = (TextView)findViewById(R.id.camera_info_ipaddress);
		// The IP address is shown only when the camera already reports one; otherwise the field
		// stays as the layout sets it.
		if (app.selectedCamera.getIp() != null) {
			info_Ipaddress.setText(new String(app.selectedCamera.getIp()));			
		}
		info_Name.setText(app.selectedCamera.getName().toString());//摄像头名字
		if (app.selectedCamera !=null) {
			info_State.setText(app.selectedCamera.exportStatus());//摄像头状态
		}
		left_bt= (ImageButton) findViewById(R.id.left_bt);//标题左按钮
		left_bt.setVisibility(View.VISIBLE);
		left_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				quit();//返回摄像头列表
			}
		});
		// Shows the previous connection time saved in onCreate, not the current one.
		info_Time.setText(old_teim);//连接时间
		
		// Posts message -3 every 2 seconds while isVedioVBPS is true, which refreshes the bitrate
		// text. The loop checks the flag before each sleep.
		new Thread(new Runnable() {//连接速度
			
            @Override
            public void run() {
                    while (isVedioVBPS) {
                            try {
                                    Thread.sleep(2000);
                                    handler.sendEmptyMessage(-3);
                            } catch (InterruptedException e) {
                                    e.printStackTrace();
                            }
                    }
            }
		}).start();
		cameraInfo.setOnClickListener(ocl);
		cameraOperate.setOnClickListener(ocl);
		
	}
	
	/**
	 * Binds the landscape button bar to the shared click listener ocl and marks the activity as
	 * landscape, which lets handler message 9 show the bar again.
	 */
	private void initLandscapeView() {
		lan_button = (HorizontalScrollView) findViewById(R.id.lan_button);
		video_all_duibidu = (ImageButton) findViewById(R.id.camear_video_all_duibidu);//对比度
		video_all_liangdu = (ImageButton) findViewById(R.id.camear_video_all_liangdu);//亮度
		video_all_up = (ImageButton) findViewById(R.id.camear_video_all_up);//反转
		video_all_left = (ImageButton) findViewById(R.id.camear_video_all_left);//颠倒
		video_all_photo = (ImageButton) findViewById(R.id.camear_video_all_photo);//拍照
		video_all_video = (ImageButton) findViewById(R.id.camear_video_all_video);//录像
		video_all_zoomin = (ImageButton) findViewById(R.id.camear_video_all_zoomin);	
		video_all_zoomout = (ImageButton) findViewById(R.id.camear_video_all_zoomout);	
		video_all_qie = (ImageButton) findViewById(R.id.camear_video_all_qie);//切屏
		
		isLandscap = true;
		video_all_duibidu.setOnClickListener(ocl);
		video_all_liangdu.setOnClickListener(ocl);
		video_all_up.setOnClickListener(ocl);
		video_all_left.setOnClickListener(ocl);
		video_all_photo.setOnClickListener(ocl);
		video_all_video.setOnClickListener(ocl);
		video_all_zoomin.setOnClickListener(ocl);
		video_all_zoomout.setOnClickListener(ocl);
		video_all_qie.setOnClickListener(ocl);
		
	}
	
	@Override
	protected void onPause() {
		// Audio and video on channel 0 stop while the activity is hidden. Detaching the monitor
		// stops it from drawing frames in the background.
		super.onPause();
		if (app.selectedCamera != null) {
			app.selectedCamera.stopSpeaking(0);
			app.selectedCamera.stopListening(0);
			app.selectedCamera.stopShow(0);
		}
		if(monitor != null){
			monitor.detachCamera();
		}
	}

	@Override
	protected void onResume() {
		// Reverses onPause: it re-attaches the monitor, restarts video, and asks again for the
		// image parameters and the video mode, so the slider ranges and the mode are refreshed.
		super.onResume();
		if(monitor != null){
			monitor.attachCamera(app.selectedCamera, 0);
		}
		
		monitor.isBaby820 = true;
		if (app.selectedCamera != null) {
				app.selectedCamera.startShow(0,false);

			app.selectedCamera.sendIOCtrl(0, 61475,AVIOCTRLDEFs.SMsgAVIoctrlImageGetReq.parseContent());//图像参数
			app.selectedCamera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
			// Audio is restarted from the flags that changeAudio kept, so listening or talking
			// resumes as it was left.
			if (mIsListening) {
				app.selectedCamera.startListening(0);
			}
			if (mIsSpeaking) {
				app.selectedCamera.startSpeaking(0);
			}
		}
		
	}

	/**
	 * Builds the portrait screen: a fullscreen window that keeps the screen on, the camera name
	 * and UID, the nine-item control grid, the info views, and a new Monitor on channel 0.
	 */
	private void setupViewInPortraitLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Add KEEP ON flag
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		Log.d(TAG, "进入竖屏...............");
		setContentView(R.layout.live_view_portrait_layout);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.main_video);
		title.setVisibility(View.VISIBLE);
		deviceName = (TextView) findViewById(R.id.cameraName);
		deviceUid = (TextView) findViewById(R.id.cameraUid);
		deviceName.setText(app.selectedCamera.getName());
		deviceUid.setText(app.selectedCamera.getUID());

		
		GridView gridView = (GridView) findViewById(R.id.dragGridView); //竖屏状态的控制按钮gridView
		// itemOrder maps each grid position to a DeviceInfo index. Position i shows
		// image_name[itemOrder[i]] and the label function_name[itemOrder[i]].
		int [] itemOrder = Utils.StringArrayToIntArray("0:1:2:3:4:5:6:7:8");
		dataSourceList.clear();
		for (int i=0;i<itemOrder.length;i++){
			HashMap<String, Object> mHashMap = new HashMap<String, Object>();
			mHashMap.put("item_image", DeviceInfo.image_name[itemOrder[i]]);
			mHashMap.put("item_text",  getResources().getString(DeviceInfo.function_name[itemOrder[i]]));
			dataSourceList.add(mHashMap);
		}

		mDragAdapter = new DragAdapter(this, dataSourceList);
		gridView.setAdapter(mDragAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("mark0409", "action " + String.valueOf(position));
				// Clicks are ignored while the info tab is open and polling the bitrate.
				if (isVedioVBPS) {
					return;
				}
				// Grid positions run 0 to 8: snapshot, record, listen, talk, quality, zoom out,
				// zoom in, night vision, settings.
				if (position == 0) {
					actionSnapshot();
				} else if (position == 1) {
					actionRecordMP4(position);
				} else if (position == 2) {
					actionListen(position);
				} else if (position == 3) {
					actionSpeak(position);
				} else if (position == 4) {
					actionQuality();
				} else if (position == 5) { //Zoom Out
					actionZoomOut();
				} else if (position == 6) { //Zoom In
					actionZoomIn();
				} else if (position == 7) {
					actionNightVision();
				} else if (position == 8) {
					actionCamSetting();
				} else {
					Log.d("mark0424", "undefined position");
				}
			}
		});
		
		// Asks for device information again, so SD sizes and the model are refreshed each time the
		// portrait layout is built.
		app.selectedCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());   //设备信息
		initView();
		// The monitor from the previous layout is detached before the new view is looked up.
		// Otherwise the old view would stay attached to channel 0.
		if(monitor != null)
			monitor.detachCamera();
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.setPadding(0, 0, 0, 0);
		monitor.setMaxZoom(3.0f);
		monitor.attachCamera(app.selectedCamera, 0);
		monitor.isBaby820 = false;
	}
	
	/**
	 * Sends the current flag to ppzLeftRight and then flips it. For example, the first press
	 * passes true, shows the "on" image and leaves the flag false. actionUpDownMove below works
	 * the same way.
	 */
	private void actionLeftRightMove(int itemPosition) {
		if (isLeftRight) {
			mDragAdapter.updateItemBackground(itemPosition, R.drawable.camera_operate_leftright_on);
			ppzLeftRight(app,isLeftRight);
			isLeftRight = false;
		} else {
			mDragAdapter.updateItemBackground(itemPosition, R.drawable.camera_operate_leftright_off);
			ppzLeftRight(app,isLeftRight);
			isLeftRight = true;
		}

	}
	
	private void actionUpDownMove(int itemPosition) {
		if (isUpDown) {
			ppzDownUp(app, isUpDown);
			isUpDown = false;
			mDragAdapter.updateItemBackground(itemPosition,R.drawable.camera_operate_updown_on);
		} else {
			ppzDownUp(app,isUpDown);
			isUpDown = true;
			mDragAdapter.updateItemBackground(itemPosition,R.drawable.camera_operate_updown_off);
		}
	}
	
	/**
	 * If write access is missing, it only asks for permission (request code 0) and takes no
	 * picture, so the user has to tap again. Once the permission is granted, it saves a frame and
	 * tells the SD listener.
	 */
	private void actionSnapshot() {
		int write_external = this.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.belnevel.P2PPyleHaisi");
		Log.d("mark0402", "write permission check: " + Integer.toString(write_external));
		if (write_external != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(LiveViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		} else {
			Log.d("mark0402", "permission granted");
			photograph(app, this);
			if (iupdate != null) {
				iupdate.updateView();
			}
		}
	}
	
	private void actionRecordMP4(int itemPosition) {
		int write_external = this.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.belnevel.P2PPyleHaisi");
		Log.d("mark0402", "write permission check: " + Integer.toString(write_external));
		if (write_external != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(LiveViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		} else {
			Log.d("mark0402", "permission granted");
			// canRecordVideo returns -1 when the camera is not ready and -2 when recording is not
			// supported. Any other value lets recordvideo run and flips isShoot, which keeps the
			// grid and landscape images in step.
			if (app.selectedCamera.canRecordVideo() == -1) {
				Toast.makeText(this, R.string.warn_camera_not_ready, Toast.LENGTH_LONG).show();
			} else if (app.selectedCamera.canRecordVideo() == -2) {
				Toast.makeText(this, R.string.warn_camera_not_support, Toast.LENGTH_SHORT).show();
			} else {
				recordvideo(app, this);
				if (isShoot) {
					isShoot = false;
					mDragAdapter.updateItemBackground(itemPosition, R.drawable.camera_operate_shooting_on);
					if (video_all_video != null) {
						video_all_video.setBackgroundResource(R.drawable.camera_video_all_video_n);
					}
				} else {
					isShoot = true;
					mDragAdapter.updateItemBackground(itemPosition,R.drawable.camera_operate_shooting_off);
					if(video_all_video != null){
						video_all_video.setBackgroundResource(R.drawable.camera_video_all_video);
					}
				}

			}
		}
	}

	/**
	 * isMonitor and isTalkback do not reset each other. After turning listening on and then
	 * talking on, a second listen press calls changeAudio(0) and mutes both directions.
	 */
	private void actionListen(int itemPosition) {
		if (isMonitor) {
			mDragAdapter.updateItemBackground(itemPosition, R.drawable.camera_operate_monitor_on);					
			isMonitor = false;
			changeAudio(1);
		} else {
			isMonitor = true;
			mDragAdapter.updateItemBackground(itemPosition,R.drawable.camera_operate_monitor_off);
			changeAudio(0);
		}
	}
	
	private void actionSpeak(int itemPosition) {
		// Talking needs RECORD_AUDIO. Without it the permission is requested and nothing else
		// happens on this tap.
		int audio_record = this.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.belnevel.P2PPyleHaisi");
		Log.d("mark0403", "write permission check: " + Integer.toString(audio_record));
		if (audio_record != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(LiveViewActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
		} else {
			Log.d("mark0402", "permission granted");
			if (isTalkback) {
				isTalkback = false;
				mDragAdapter.updateItemBackground(itemPosition,
						R.drawable.camera_operate_talkback_on);
				changeAudio(2);

			} else {
				isTalkback = true;
				mDragAdapter.updateItemBackground(itemPosition,
						R.drawable.camera_operate_talkback_off);
				changeAudio(0);

			}

		}
	}
	
	private void actionZoomOut() {
		// Stops here with a toast when the app's version code is below 2.
		if (APKVersionCodeUtils.getVersionCode(this) < 2) {
			Toast.makeText(LiveViewActivity.this,
					"The app version is too low, this feature is not available!",
					Toast.LENGTH_LONG).show();
			return;
		}
		
		// Sends a PTZ command with first byte 24. On the UI thread 1000 ms later it sends a second
		// PTZ command with bytes 0 and 8. actionZoomIn uses the same pattern with 23.
		app.selectedCamera.sendIOCtrl(0, 4097,
				AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 24, (byte) 0, (byte) 0,
						(byte) 0, (byte) 0, (byte) 0));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				app.selectedCamera.sendIOCtrl(0,
						4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd
								.parseContent((byte) 0, (byte) 8, (byte) 0, (byte) 0,
										(byte) 0, (byte) 0));
			}
		}, 1000);
		
	}

	private void actionZoomIn() {
		if (APKVersionCodeUtils.getVersionCode(this) < 2) {
			Toast.makeText(LiveViewActivity.this,
					"The app version is too low, this feature is not available!",
					Toast.LENGTH_LONG).show();
			return;
		}
		
		app.selectedCamera.sendIOCtrl(0, 4097,
				AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 23, (byte) 0, (byte) 0,
						(byte) 0, (byte) 0, (byte) 0));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				app.selectedCamera.sendIOCtrl(0,
						4097,
						AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 0,
								(byte) 0, (byte) 0, (byte) 0));
			}
		}, 1000);
	}
	
	/**
	 * Asks for the stream quality, waits on a worker thread for the reply, then lists four choices
	 * with the current one ticked. The chosen value is written into the reply buffer, which is
	 * sent back.
	 */
	private void actionQuality() {
		Log.d("mark0425", "video quality process...");
		streamQualityResp = null;
		// The request payload is 8 zero bytes. The 803 reply fills streamQualityResp.
		app.selectedCamera.sendIOCtrl(0, 802, new byte[8]);
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				// Checks once a second and gives up after 11 sleeps, about 11 seconds, dismissing
				// the progress dialog without showing a choice.
				while (true) {
					if (streamQualityResp != null) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					count++;
					if (count > 10) {
						Log.d("mark0425", "request timeout");
						progressDialog.dismiss();
						return;
					}
				}
				progressDialog.dismiss();

				Log.d("mark0425", "show stream quality data");
				// Byte 4 holds the current quality. 1 or 2 ticks HD, 3 or 4 ticks Standard, 5
				// ticks Fluent and 8 ticks Automatic. Any other value ticks nothing. For example,
				// sq = 4 shows "Standard √".
				byte sq = streamQualityResp[4];
				String sqvalue = "0x" + Integer.toHexString(sq);
				Log.d("mark0425", "get stream quality resp value " + sqvalue);

				final String[] argItems = new String[] {"HD", "Standard", "Fluent", "Automatic"};
				if (sq == 1 || sq == 2) {
					argItems[0] += " \u221A";
				}
				if (sq == 3 || sq == 4) {
					argItems[1] += " \u221A";
				}
				if (sq == 5) {
					argItems[2] += " \u221A";
				}
				if (sq == 8) {
					argItems[3] += " \u221A";
				}

				// Dialogs must be built on the UI thread, so the list is posted there from the
				// worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(LiveViewActivity.this, android.R.style.Theme_Holo_Light_Dialog);
						builder.setTitle("Stream Quality");
						builder.setItems(argItems, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.d("mark0425", "clicked " + String.valueOf(which));
								// The choices write 1, 3, 5 or 8 into byte 4. The other bytes of
								// the reply are sent back unchanged with command 800.
								if (which == 0) {
									streamQualityResp[4] = 1;
								}
								if (which == 1) {
									streamQualityResp[4] = 3;
								}
								if (which == 2) {
									streamQualityResp[4] = 5;
								}
								if (which == 3) {
									streamQualityResp[4] = 8;
								}
								app.selectedCamera.sendIOCtrl(0, 800, streamQualityResp);
								Log.d("mark0424", "send set stream quality command");
							}
						});
						builder.show();
					}
				});
			}
		}).start();
	}

	/**
	 * Asks for the night-vision state, waits for the 61488 reply as actionQuality does, then shows
	 * either three or four choices depending on the reply length.
	 */
	private void actionNightVision() {
		Log.d("mark0424", "night vision process...");
		nightVisionResp = null;
		app.selectedCamera.sendIOCtrl(0,
				61481,
				AVIOCTRLDEFs.SMsgAVIoctrlNigthVisionGetReq.parseContent());
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				while (true) {
					if (nightVisionResp != null) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					count++;
					if (count > 10) {
						Log.d("mark0424", "request timeout");
						progressDialog.dismiss();
						return;
					}
				}
				progressDialog.dismiss();
				
				Log.d("mark0424", "show night vision data");
				// Reads two ints from the reply, at offsets 0 and 4: the mode and the manual
				// on/off state.
				int automode = CamApplication.bytesToInt(nightVisionResp, 0);
				int onoff = CamApplication.bytesToInt(nightVisionResp, 4);
				Log.d("mark0424", "night vision resp data "
						+ String.valueOf(automode) + ","
						+ String.valueOf(onoff));
				final String[] argItems;
				int starttime = -2;
				int endtime = -2;
				// The reply length decides the menu. An 8-byte reply gives three choices. A
				// 48-byte reply adds "Time Schedule" and also carries ints at offsets 8 and 12,
				// which are only logged. Any other length returns without a dialog.
				if (nightVisionResp.length == 8) {
					argItems = new String[] { "Automatic", "Manually:Off",
							"Manually:On" };
				} else if (nightVisionResp.length == 48) {
					argItems = new String[] { "Automatic", "Manually:Off",
							"Manually:On", "Time Schedule" };
					starttime = CamApplication.bytesToInt(nightVisionResp, 8);
					endtime = CamApplication.bytesToInt(nightVisionResp, 12);
					Log.d("mark0424", "night vision resp data ex "
							+ String.valueOf(starttime) + ","
							+ String.valueOf(endtime));
				} else {
					Log.d("mark0424", "wrong resp size");
					return;
				}
				
				// Mode 0 ticks Automatic. Mode 1 ticks Off or On according to onoff. Mode 2 ticks
				// Time Schedule.
				if (automode == 0) {
					argItems[0] += " \u221A";
				}
				if (automode == 1 && onoff == 0) {
					argItems[1] += " \u221A";
				}
				if (automode == 1 && onoff == 1) {
					argItems[2] += " \u221A";
				}
				// the short response has no "Time Schedule" item
				if (automode == 2 && argItems.length > 3) {
					argItems[3] += " \u221A";
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(LiveViewActivity.this, android.R.style.Theme_Holo_Light_Dialog);
						builder.setTitle("Night Vision");
						builder.setItems(argItems, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.d("mark0424", "clicked " + String.valueOf(which));
								// Only single bytes at index 0 and 4 change. The rest of the
								// reply, including any schedule fields, is sent back as received
								// with command 61489.
								if (which == 0) { //Automatic
									nightVisionResp[0] = 0;
								}
								if (which == 1) { //Manually:Off
									nightVisionResp[0] = 1;
									nightVisionResp[4] = 0;
								}
								if (which == 2) { //Manually:On
									nightVisionResp[0] = 1;
									nightVisionResp[4] = 1;
								}
								if (which == 3) { //Time Schedule
									nightVisionResp[0] = 2;
								}

								app.selectedCamera.sendIOCtrl(0,
										61489,
										nightVisionResp);
								Log.d("mark0424",
										"send set night vision command");
							}
						});
						builder.show();
					}
				});
			}
		}).start();
	}

	private void actionCamSetting() {
		Intent intent = new Intent(this, CameraSetting.class);
		startActivity(intent);
	}

	/**
	 * The save and go-to preset actions share one popup. Setting type first decides which command
	 * a preset button sends.
	 */
	private void actionPresetPosition_SavePosition() {
		type=1;
		showPopupWindowPoint();
	}
	
	private void actionPresetPosition_MoveToPosition() {
		type=2;
		showPopupWindowPoint();
	}

	/**
	 * Builds the landscape screen. The image-parameter request goes out before the buttons are
	 * bound, so the slider ranges can arrive before the user opens a slider.
	 */
	private void setupViewInLandscapeLayout() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.live_view_landscape); 
		app.selectedCamera.sendIOCtrl(0,61475,AVIOCTRLDEFs.SMsgAVIoctrlImageGetReq.parseContent());  //图像参数
		initLandscapeView();
		// The monitor is swapped as in portrait, but isBaby820 is set to true here, while portrait
		// sets it to false.
		if(monitor != null)
			monitor.detachCamera();
		monitor = null;
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.setMaxZoom(3.0f);
		monitor.attachCamera(app.selectedCamera, 0);
		monitor.isBaby820 = true;
	}
	
	

	/**
	 * Rebuilds the whole connection, requests device info, supported streams and audio format,
	 * restarts video, and finally sends the stream setting with the given code through command
	 * 800.
	 */
	private void setImagQues(int code) {
		app.selectedCamera.disconnect();
		app.selectedCamera.connect(app.selectedCamera.mDevUID);
		app.selectedCamera.start(0,"admin", app.selectedCamera.getPassword());
		app.selectedCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent()); 
		app.selectedCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
		app.selectedCamera.sendIOCtrl(0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		app.selectedCamera.startShow(0, true);
		app.selectedCamera.sendIOCtrl(0, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) code));
	}

	/**
	 * Sends the video mode request. Its 881 reply copies tempMode into mode when byte 4 is 0.
	 */
	private void setVideoMode(byte pad) {
		app.selectedCamera.sendIOCtrl(0, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, pad));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ALBUM) {
			// Looks up the monitor in the current layout and attaches it again. The earlier
			// reference is not detached first.
			monitor = (Monitor) findViewById(R.id.monitor);
			monitor.setMaxZoom(3.0f);
			monitor.attachCamera(app.selectedCamera, 0);

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { //用于检测屏幕朝向
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //当是横屏状态时，显示到走向横屏页
			setupViewInLandscapeLayout();
		} else {
			//当是竖屏状态时，显示到相应的视窗
			setupViewInPortraitLayout();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stops any recording in progress and ends the bitrate loop when the activity is no longer
		// visible, then saves the quality and night-vision values.
		app.selectedCamera.stopRecord(0);
		isVedioVBPS=false;
		editor.putInt("huazhi", huazhi_);
		editor.putInt("yeshi", yeshi_);
		editor.commit();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (app.selectedCamera != null) {
			// Matches the registration in onCreate, so callbacks stop reaching a destroyed
			// activity.
			app.selectedCamera.unregisterIOTCListener(this);
		}
	}
	
	
	/**
	 * Selects one audio mode: 1 listens, 2 talks and 0 mutes. Other values and a null camera do
	 * nothing. Each mode stops the opposite direction first, so listening and talking never run
	 * together.
	 */
	private void changeAudio(int position) {

		if (app.selectedCamera == null) {
			return;
		}
		if (position == 1) {//监听
			app.selectedCamera.stopSpeaking(0);
			app.selectedCamera.startListening(0);
			mIsListening = true;
			mIsSpeaking = false;
			Toast.makeText(this, getText(R.string.txtListening).toString(),
					Toast.LENGTH_SHORT).show();
		} else if (position == 2) {//对讲
			app.selectedCamera.stopListening(0);
			app.selectedCamera.startSpeaking(0);
			mIsListening = false;
			mIsSpeaking = true;
			Toast.makeText(this, getText(R.string.txtSpeaking).toString(),
					Toast.LENGTH_SHORT).show();
		} else if (position == 0) {//静音
			app.selectedCamera.stopListening(0);
			app.selectedCamera.stopSpeaking(0);
			mIsSpeaking = false;
			mIsListening = false;
			Toast.makeText(this, getText(R.string.txtMute).toString(),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through quit, which saves state and finishes. The event is still passed to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//判断手机退出按钮
			quit();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Saves the camera state for the camera list, then releases the camera and finishes the
	 * activity.
	 */
	private void quit() {

		// Takes the current frame of channel 0 and keeps it as the camera's list snapshot, both on
		// the camera object and in the database. When no bytes come back, the old snapshot stays.
		byte[] array = Utils.getByteArrayFromBitmap(app.selectedCamera
				.Snapshot(0));
		DatabaseManager dbmgr = new DatabaseManager(this);
		dbmgr.updateDeviceChannelByUID(app.selectedCamera.mDevUID, 0);
		if (array != null) {
			app.selectedCamera.snapshot = Utils.getBitmapFromByteArray(array);
			dbmgr.updateDeviceSnapshotByUID(app.selectedCamera.mDevUID, array);
		}

		if (monitor != null) {
			monitor.detachCamera();
		}

		if (app.selectedCamera != null) {
			// Stores 1 for listening, 2 for talking and 0 for neither, so the camera object keeps
			// the last audio mode after this activity has closed.
			if (mIsListening) {
				app.selectedCamera.LastAudioMode = 1;
			} else if (mIsSpeaking) {
				app.selectedCamera.LastAudioMode = 2;
			} else {
				app.selectedCamera.LastAudioMode = 0;
			}
			app.selectedCamera.unregisterIOTCListener(this);
			app.selectedCamera.stopSpeaking(0);
			app.selectedCamera.stopListening(0);
			app.selectedCamera.stopShow(0);
		}
		this.finish();
	}


	/**
	 * One listener serves the portrait info and operation tabs, the direction labels and every
	 * landscape button. Views that are not present in the current layout simply never call it.
	 */
	private OnClickListener ocl = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cameraInfo://摄像头信息
				// Turning the flag on and starting a new loop refreshes the bitrate every 2
				// seconds while the info tab is shown. Switching to the operation tab clears the
				// flag and ends the loop.
				isVedioVBPS = true;
				cameraInfo.setBackgroundResource(R.drawable.camera_select_on_btn);
				cameraOperate.setBackgroundResource(R.drawable.camera_select_off_btn);
				cameraInfo_Layout.setVisibility(View.VISIBLE);
				cameraOperate_Layout.setVisibility(View.GONE);
				textInfo.setTextColor(Color.RED);
				textOperate.setTextColor(Color.WHITE);
				info_Name.setText(app.selectedCamera.getName().toString());//摄像头信息
				if (app.selectedCamera !=null) {
					info_State.setText(app.selectedCamera.exportStatus());//摄像头状态
				}
				info_Time.setText(old_teim);//连接时间
				
				new Thread(new Runnable() {
					
		            @Override
		            public void run() {
		                    while (isVedioVBPS) {
		                            try {
		                                    Thread.sleep(2000);
		                                    handler.sendEmptyMessage(-3);
		                            } catch (InterruptedException e) {
		                                    e.printStackTrace();
		                            }
		                    }
		            }
				}).start();
				break;
			case R.id.cameraOperate://摄像头操作
				isVedioVBPS = false;
				cameraInfo.setBackgroundResource(R.drawable.camera_select_off_btn);
				cameraOperate.setBackgroundResource(R.drawable.camera_select_on_btn);
				cameraInfo_Layout.setVisibility(View.GONE);
				cameraOperate_Layout.setVisibility(View.VISIBLE); 
				textInfo.setTextColor(Color.WHITE);
				textOperate.setTextColor(Color.RED);
				break;
			case R.id.text_up://上
				// Direction labels pass 1 up, 2 down, 3 left and 6 right to moveLittle.
				moveLittle(app, 1);
				break;
			case R.id.text_down://下
				moveLittle(app, 2);
				break;
			case R.id.text_left://左
				moveLittle(app, 3);
				break;
			case R.id.text_right://右
				moveLittle(app, 6);
				break;
			case R.id.camear_video_all_duibidu://对比度
				// A contrast maximum of zero or less means no image-parameter reply has arrived or
				// the camera lacks the feature.
				if (co_max <= 0) {
					Toast.makeText(LiveViewActivity.this, R.string.Unsupport, Toast.LENGTH_SHORT).show();
					return;
				}
				//弹出一个自定义的视窗
				PopupWindow popWin = new PopupWindow(seekbar_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
				popWin.setBackgroundDrawable(new BitmapDrawable());
		        popWin.setOutsideTouchable(true);
		        popWin.setFocusable(true);
		        
                // A new popup is built on every tap, so it is not showing yet and is always shown
                // here.
                if (popWin.isShowing()) {
                    popWin.dismiss();
                }else {
                    popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
				
		        	seekbar = (SeekBar) seekbar_view.findViewById(R.id.test_bar);
		            // The slider runs from 0 to co_max, and each change sends co_min + progress as
		            // the contrast. For example, with co_min = 1 and progress = 4 it sends 5. The
		            // other four values are resent as last reported; a 61478 reply refreshes them.
		            seekbar.setMax(co_max);
		            seekbar.setProgress(curContrast);
		            seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		                //触发操作，拖动
		                public void onProgressChanged(SeekBar seekBar, int progress,
		                		boolean fromUser) {
		                	app.selectedCamera.sendIOCtrl(0, 61477, AVIOCTRLDEFs.SMsgAVIoctrlImageSetReq.parseContent((byte) curPtzSpeed,(byte) curBright,(byte) (co_min+progress),(byte) curHue,(byte) curSaturation));
		                }
		                public void onStartTrackingTouch(SeekBar seekBar) {  
		                }  
		                public void onStopTrackingTouch(SeekBar seekBar) {  
		                } 
		            });  		
                
				break;
			case R.id.camear_video_all_liangdu://亮度
				// Same flow as contrast, using br_max and br_min and the second slider view.
				if (br_max <= 0) {
					Toast.makeText(LiveViewActivity.this, R.string.unsupport, Toast.LENGTH_SHORT).show();
					return;
				}
				PopupWindow popWins = new PopupWindow(seekbar_to_view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
				popWins.setBackgroundDrawable(new BitmapDrawable());
				popWins.setOutsideTouchable(true);
				popWins.setFocusable(true);
                if (popWins.isShowing()) {
                    popWins.dismiss();
                }else {
                    popWins.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
				
                	seekbar_to = (SeekBar) seekbar_to_view.findViewById(R.id.test_bar);
                	seekbar_to.setMax(br_max);
                	seekbar_to.setProgress(curBright);
		            
		            seekbar_to.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		            	
		                //触发操作，拖动
		                public void onProgressChanged(SeekBar seekBar, int progress,
		                		boolean fromUser) {
		                	app.selectedCamera.sendIOCtrl(0,
		        					61477, AVIOCTRLDEFs.SMsgAVIoctrlImageSetReq
		        							.parseContent((byte) curPtzSpeed,
		        									(byte) (br_min+progress),
		        									(byte) curContrast, (byte) curHue,
		        									(byte) curSaturation));
		                }
		                public void onStartTrackingTouch(SeekBar seekBar) {  
		                }  
		                public void onStopTrackingTouch(SeekBar seekBar) {  
		                } 
		            });  
				break;
			case R.id.camear_video_all_up://反转
				
				// Sends the current flag and then flips it, as the portrait move toggles do. The
				// next case handles the left/right one.
				if (isVideoUP) {
					backUpDown(isVideoUP,app);
					isVideoUP=false;
				}else {
					backUpDown(isVideoUP,app);
					isVideoUP=true;
				}
				break;
			case R.id.camear_video_all_left://颠倒
				
				if (isVideoleft) {
					backLiftRight(isVideoleft,app);
					isVideoleft=false;
				}else {
					backLiftRight(isVideoleft,app);
					isVideoleft=true;
				}
				
				break;
			case R.id.camear_video_all_photo://拍照

				 photograph(app, LiveViewActivity.this);
				if (iupdate != null) {
					iupdate.updateView();
				}
				
				break;
			case R.id.camear_video_all_video://录像

				recordvideo(app, LiveViewActivity.this);
				// Flips isShoot and updates the images in both layouts, so the grid and the bar
				// show the same recording state. Null checks cover views that the current layout
				// does not have.
				if (isShoot) {
					isShoot = false;
					if (operate_shooting != null) {
						operate_shooting.setBackgroundResource(R.drawable.camera_operate_shooting_on_btn);
					}
					if (video_all_video != null) {
						video_all_video.setBackgroundResource(R.drawable.video_all_vedio_n_btn);
					}
					
				} else {
					isShoot = true;
					if (operate_shooting != null) {
						operate_shooting.setBackgroundResource(R.drawable.camera_operate_shooting_btn);
					}
					if (video_all_video != null) {
						video_all_video.setBackgroundResource(R.drawable.video_all_vedio_btn);
					}
					
				}
				break;
			case R.id.camear_video_all_zoomin:
				// Same two-step zoom as actionZoomIn: command byte 23, then the 0/8 command after
				// 1000 ms. The zoom-out case uses 24.
				app.selectedCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 23, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						app.selectedCamera.sendIOCtrl(0,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
										(byte) 0, (byte) 8, (byte) 0, (byte) 0,
										(byte) 0, (byte) 0));
					}
				}, 1000);
				break;
			case R.id.camear_video_all_zoomout:
				app.selectedCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 24, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						app.selectedCamera.sendIOCtrl(0,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
										(byte) 0, (byte) 8, (byte) 0, (byte) 0,
										(byte) 0, (byte) 0));
					}
				}, 1000);
				break;
			case R.id.camear_video_all_qie:
				// Hides the button bar; handler message 9 shows it again in landscape.
				lan_button.setVisibility(View.GONE);//移除底部操作按钮
				if (isShowButton) {
					isShowButton = false;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each of the eight preset buttons sends its number, 1 to 8, through setPointOrGotoPoint and
	 * closes the popup.
	 */
	private OnClickListener listenerPointBtn = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.one:
				setPointOrGotoPoint(1);
				popupWindow.dismiss();
				break;
			case R.id.two:
				setPointOrGotoPoint(2);
				popupWindow.dismiss();
				break;
			case R.id.three:
				setPointOrGotoPoint(3);
				popupWindow.dismiss();
				break;
			case R.id.four:
				setPointOrGotoPoint(4);
				popupWindow.dismiss();
				break;
			case R.id.five:
				setPointOrGotoPoint(5);
				popupWindow.dismiss();
				break;
			case R.id.six:
				setPointOrGotoPoint(6);
				popupWindow.dismiss();
				break;
			case R.id.seven:
				setPointOrGotoPoint(7);
				popupWindow.dismiss();
				break;
			case R.id.eight:
				setPointOrGotoPoint(8);
				popupWindow.dismiss();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Opens a popup with eight preset buttons across the full screen width, anchored to the bottom
	 * of the portrait root view.
	 */
	private void showPopupWindowPoint() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		View pointPopupView = LayoutInflater.from(this).inflate( R.layout.point, null); 
		// Measuring with zero specs gives the layout's natural height, which becomes the popup
		// height.
		pointPopupView.measure(0, 0);
		int pwHight = pointPopupView.getMeasuredHeight();

		onePointBtn = (Button) pointPopupView.findViewById(R.id.one);
		twoPointBtn = (Button) pointPopupView.findViewById(R.id.two);
		threePointBtn = (Button) pointPopupView.findViewById(R.id.three);
		fourPointBtn = (Button) pointPopupView.findViewById(R.id.four);
		fivePointBtn = (Button) pointPopupView.findViewById(R.id.five);
		sixPointBtn = (Button) pointPopupView.findViewById(R.id.six);
		sevenPointBtn = (Button) pointPopupView.findViewById(R.id.seven);
		eightPointBtn = (Button) pointPopupView.findViewById(R.id.eight);

		popupWindow = new PopupWindow(pointPopupView, dm.widthPixels,
				pwHight);

		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 设置好参数之后再show
		popupWindow.setOutsideTouchable(true);
		// Focusable plus outside-touchable lets a tap outside the popup or the back key close it.
		popupWindow.setFocusable(true);
		popupWindow.setContentView(pointPopupView);
		popupWindow.showAtLocation((View) findViewById(R.id.live_view_portrait_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		onePointBtn.setOnClickListener(listenerPointBtn);
		twoPointBtn.setOnClickListener(listenerPointBtn);
		threePointBtn.setOnClickListener(listenerPointBtn);
		fourPointBtn.setOnClickListener(listenerPointBtn);
		fivePointBtn.setOnClickListener(listenerPointBtn);
		sixPointBtn.setOnClickListener(listenerPointBtn);
		sevenPointBtn.setOnClickListener(listenerPointBtn);
		eightPointBtn.setOnClickListener(listenerPointBtn);
	} 
	
	/**
	 * Type 1 sends a PTZ command with first byte 10 and type 2 one with first byte 12. Both put
	 * the preset number in the third byte.
	 */
	private void setPointOrGotoPoint(int preset) {
		if (type==1) {
			app.selectedCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 10, (byte) 8, (byte) preset, (byte) 0, (byte) 0, (byte) 0));
		}else if (type==2) {
			app.selectedCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 12, (byte) 8, (byte) preset, (byte) 0, (byte) 0, (byte) 0));
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		// Runs on the callback thread. The value is only read later, by the handler's -3 message.
		mVideoBPS = bitRate;
	}

	
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// Replies from other cameras are ignored. The result code becomes the handler message
		// code, so codes 1 to 8 choose the status text, together with the camera's UUID.
		if (camera == app.selectedCamera) {
			Bundle bd = new Bundle();
			bd.putString("requestDevice", ((MyCamera)camera).getUUID());
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bd);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}
	
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) { //处理返回数据
		// Only replies for the selected camera are handled. Each reply either stores fields or
		// posts a handler message, because this runs off the UI thread.
		if (camera == app.selectedCamera) {
			switch (avIOCtrlMsgType) {
			case 817: { //设备信息
				// SD sizes are little-endian ints at offsets 40 and 44. A total of zero or less
				// posts message 0 (no SD card); otherwise message -1 shows the sizes. No message
				// is posted while the info view does not exist.
				allSize = Packet.byteArrayToInt_Little(data, 40);
				nowSize = Packet.byteArrayToInt_Little(data, 44);
				if (info_SDState!=null) {
					if (allSize<=0) {
						
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(-1);
					}
				}
				
				byte[] temp = new byte[16];
				// The model is the first 16 bytes decoded as UTF-8, so padding bytes after a
				// shorter name stay in the string.
				System.arraycopy(data, 0, temp, 0, 16);
				try {
					model = new String(temp, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}
				
				byte v2 = data[33];
				byte v3 = data[34];
				byte v4 = data[35];
				// Joins bytes 35, 34 and 33 as signed decimal numbers. For example, bytes 5, 0 and
				// 1 at offsets 33, 34 and 35 give "105".
				deviceModel = "" + v4 + v3 + v2;
				break;
			}
			case 803: { //视频质量
				int len = data.length;
				Log.d("mark0425", "stream quality resp size " + String.valueOf(len));
				// A copy is taken and then assigned, and assigning the field ends actionQuality's
				// polling loop.
				streamQualityResp = new byte[len];
				System.arraycopy(data, 0, streamQualityResp, 0, len);
				break;
			}
			case 881: {
				if (data[4] == 0) {
					mode = tempMode;
				}
				break;
			}
			case 883: {
				mode = data[4];
				break;
			}
			case 61508: {
				// Any first byte other than 1 shows a "no support zoom" toast on the UI thread.
				// With 1, it sends the zoom-in or zoom-out command whose pending flag is set, then
				// clears that flag.
				if (data[0] != 1) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(LiveViewActivity.this, " no support zoom", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					if (isStartZoomInReq && !isStartZoomOutReq) {
						isStartZoomInReq = false;
						app.selectedCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 23, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
					}
					if (!isStartZoomInReq && isStartZoomOutReq) {
						isStartZoomOutReq = false;
						app.selectedCamera.sendIOCtrl(0, 4097, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 24, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
					}
				}
				break;
			}
			case 61476:
			case 61478: { //图像参数
				// Current values come from bytes 3, 7, 11, 15 and 19. Brightness min and max come
				// from bytes 4 and 5, contrast min and max from bytes 8 and 9. The replies to the
				// get and set requests are parsed alike.
				curPtzSpeed = data[3];
				curBright = data[7];//亮度
				curContrast = data[11];//对比度
				curHue = data[15];
				curSaturation = data[19];
				
				br_max = data[5];
				br_min = data[4];
				co_max = data[9];
				co_min =  data[8];
				
				break;
			}
			case 61488: { //夜视
				int len = data.length;
				Log.d("mark0424", "night vision resp size " + String.valueOf(len));
				// As with 803, the copy's arrival ends the polling loop in actionNightVision.
				nightVisionResp = new byte[len];
				System.arraycopy(data, 0, nightVisionResp, 0, len);
				break;
			}
			default:
				break;
			}
		}
	}
}
