/*
 * Lists recordings on a camera's SD card and downloads a chosen one into a local folder. onCreate
 * registers the activity as the selected camera's listener, and the receive callbacks wrap each
 * camera result in a Message for one Handler. That Handler fills the shared list, swaps footer
 * views and tracks download progress. A search sends an event-list request and shows a loading
 * footer; a five-second timer replaces it with a no-result footer unless a reply clears
 * mIsSearchingEvent first. Tapping a row opens an existing local copy in a video viewer, or, after
 * confirmation, requests the file, starts a transfer and shows a progress dialog that handler
 * messages drive.
 */
package com.pellavel.camera.sd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevel.P2PPyleHaisi.CamApplication;
import com.belnevel.P2PPyleHaisi.R;
import com.belnevel.P2PPyleHaisi.util.Utils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class EventListDetailActivity extends Activity implements IRegisterIOTCListener {
	private static final int REQUEST_CODE_EVENT_DETAIL = 0;
	private ImageButton left_Bt;
	private ImageButton menubt;
	private TextView title;
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialogcancelload;
	/**
	 * progress, percent and times are reset together when a download starts and when it ends;
	 * percent accumulates fractional progress that progress truncates for the dialog.
	 */
	private int progress = 0;
	float percent = 0.0f;
	private int times = 0;
	/**
	 * Holds the tapped file's size and is the divisor for each byte count received in message 11.
	 */
	private int total = 0;

	private String mDevUUID;
	private String mDevUID;
	private String mDevNickName;
	private int mCameraChannel;
	private String mViewAcc;
	private String mViewPwd;
	/**
	 * The adapter is built over this same instance, so each clear or add needs a
	 * notifyDataSetChanged before the rows on screen change.
	 */
	private List<EventInfo> list = Collections.synchronizedList(new ArrayList<EventInfo>());

	private EventListDetailAdapter adapter = null;
	private ListView eventListView = null;
	private View loadingView = null;
	private View offlineView = null;
	private View noResultView = null;
	private CamApplication app = null;

	/**
	 * Set when a search is sent; the event-list reply, the file-list reply or the five-second
	 * timer clears it, and the timer and the event-list reply act only while it is still set.
	 */
	private Boolean mIsSearchingEvent = false;
	private String currentUrl;
	private static final int EVENT_TIME_HOUR = 1;
	private static final int EVENT_TIME_HALF_DAY = 12;
	private static final int EVENT_TIME_DAY = 24;
	private static final int EVENT_TIME_WEEK = 24*7;
	private static final int EVENT_TIME_MONTH = 24*30 ;
	/**
	 * Spans are in hours: a week is 168, a 30-day month 720 and the year constant 8640, which
	 * initEventList turns into minutes.
	 */
	private static final int EVENT_TIME_YEAR = 24*30*12;
	/**
	 * Span chosen in the dialog; kept across dialog openings so the matching radio button is
	 * pre-checked.
	 */
	private int nHours = EVENT_TIME_HOUR;
	
	/**
	 * Row model filled in two shapes: the event-list reply sets EventType, EventTime and
	 * EventStatus, while the file-list reply sets fileName, fileSize and time as raw byte arrays.
	 */
	public class EventInfo {

		public final static int EVENT_UNREADED = 0;
		public final static int EVENT_READED = 1;
		public final static int EVENT_NORECORD = 2;

		public byte[] fileName;
		public int fileSize;
		public byte[] time;

		public int EventType;
		public long Time;
		public int EventStatus;

		public STimeDay EventTime;

		/**
		 * Random per instance, so two rows with identical data still get distinct ids.
		 */
		private UUID m_uuid = UUID.randomUUID();

		public EventInfo(int EventType, long Time, int EventStatus) {
			this.EventType = EventType;
			this.Time = Time;
			this.EventStatus = EventStatus;
		}
		public EventInfo(int EventType, STimeDay EventTime, int EventStatus) {
			this.EventType = EventType;
			this.EventTime = EventTime;
			this.EventStatus = EventStatus;
		}

		public EventInfo(byte[] fileName, int fileSize, byte[] time) {
			this.fileName = fileName;
			this.fileSize = fileSize;
			this.time = time;
		}

		public String getUUID() {
			return m_uuid.toString();
		}
	}

	/**
	 * Orders Long values ascending, giving the same sign as Long.compareTo clamped to -1, 0 or 1.
	 */
	private class Sort implements Comparator<Long> {
		@Override
		public int compare(Long lhs, Long rhs) {
			return sortUp(lhs, rhs);
		}

		private int sortUp(Long lhs, Long rhs) {
			if (lhs.compareTo(rhs) < 0) {
				return -1;
			} else if (lhs.compareTo(rhs) > 0) {
				return 1;
			}
			return 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_listview);

		Bundle bundle = this.getIntent().getExtras();
		mDevUUID = bundle.getString("dev_uuid");
		mDevUID = bundle.getString("dev_uid");
		mDevNickName = bundle.getString("dev_nickname");
		mCameraChannel = bundle.getInt("camera_channel");
		mViewAcc = bundle.getString("view_acc");
		mViewPwd = bundle.getString("view_pwd");

		app = (CamApplication) this.getApplication();
		adapter = new EventListDetailAdapter(this, list);

		title = (TextView)findViewById(R.id.title);
		menubt = (ImageButton)findViewById(R.id.right_bt);
		//更改返回键
		left_Bt = (ImageButton)findViewById(R.id.left_bt);
		left_Bt.setVisibility(View.VISIBLE);
		left_Bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventListDetailActivity.this.onBackPressed();
			}
		});

		eventListView = (ListView) this.findViewById(R.id.lstEventListview);
		eventListView.setOnItemClickListener(listViewOnItemClickListener);
		loadingView = this.getLayoutInflater().inflate(R.layout.loading_events, null);
		offlineView = this.getLayoutInflater().inflate(R.layout.camera_is_offline, null);
		noResultView = this.getLayoutInflater().inflate(R.layout.no_result, null);

		menubt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEventTimeDlg();
			}
		});
		// Registered before any search so replies to the request sent by initEventList reach this
		// activity.
		if (app.selectedCamera != null) {
			app.selectedCamera.registerIOTCListener(this);
		}

		title.setText(R.string.text_cameraSD_vedio);

		// Only channel 0 is checked; without a connected camera the list starts empty with the
		// offline footer instead of searching.
		if (app.selectedCamera == null || !app.selectedCamera.isChannelConnected(0)) {
			eventListView.addFooterView(offlineView);
			eventListView.setAdapter(adapter);
		} else {
			// The first search always covers the last hour, matching the default nHours.
			initEventList(EVENT_TIME_HOUR);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the camera stops calling into a destroyed
		// activity.
		if (app.selectedCamera != null) {
			app.selectedCamera.unregisterIOTCListener(this);
		}
	}

	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Ignores taps on a footer view, whose position is at or past the list size.
			if (list.size() != 0 && list.size() > position) {
				byte[] pName = list.get(position).fileName;
				File sdRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AirsightSDFiles");
				// Refuses names that resolve outside the download folder; for example, a name
				// beginning with ../ lands in the parent folder and the tap is ignored.
				if (!isInsideDir(sdRoot, new String(pName).substring(0, Utils.EffectivePwdLen(pName)))) {
					return;
				}
				String strFileName = creatFile(list.get(position).fileName);
				// null means a file with this name already exists locally, so it is opened in a
				// video viewer instead of being downloaded again.
				if (strFileName == null) {
					String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AirsightSDFiles/" + new String(list.get(position).fileName).substring(0, Utils.EffectivePwdLen(list.get(position).fileName));
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(localPath)), "video/*");
					startActivity(intent);
				} else {
					// Stored before the transfer so message 11 can turn byte counts into
					// percentages.
					total = list.get(position).fileSize;
					showDownloadDialog(list.get(position).fileName, strFileName);
				}
			}
		}
	};

	private static boolean isInsideDir(File dir, String name) {
		try {
			// The trailing separator makes a sibling folder whose name merely starts with the same
			// text fail the prefix test.
			String base = dir.getCanonicalPath() + File.separator;
			return new File(dir, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the local path for the file, or null if it was already downloaded.
	 */
	private String creatFile(byte[] pName) {
		File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AirsightSDFiles");
		if (!root.exists()) {
			try {
				root.mkdir();
			} catch (SecurityException se) {
			}
		}
		// The existing-file check compares only names directly inside the folder; if listFiles
		// returns null, the check is skipped and a new path is returned.
		File[] getPaths = root.listFiles();
		if (getPaths != null && getPaths.length > 0) {
			for (int i = 0; i < getPaths.length; i++) {
				if (getPaths[i].getName().equals(new String(pName).substring(0, Utils.EffectivePwdLen(pName)))) {
					return null;
				}
			}
		}
		// currentUrl is the path the handler later refreshes in the media database or deletes on
		// timeout.
		currentUrl = root.getAbsolutePath() + "/" + new String(pName).substring(0, Utils.EffectivePwdLen(pName));
		return currentUrl;
	}

	private void deleteFiles(String url) {
		File file = new File(url);
		if (file.exists()) {
			file.delete();
		}
	}

	private void searchEvent(int nTime) {
		initEventList(nTime);
	}

	private void initEventList( int nHours) {
		// The window ends now and starts nHours earlier; for 24 the calendar is moved back 1440
		// minutes.
		long endTime = System.currentTimeMillis();

		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date()); 
		ca.add(Calendar.MINUTE, - nHours * 60);
		long startTime = ca.getTimeInMillis();

		searchEventList(startTime, endTime, 0); 
	}

	public void showDownloadDialog(final byte[] nFileName, final String strFileName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(EventListDetailActivity.this);
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("Is Download this video files?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Counters are reset before the transfer so progress from an earlier download does
				// not carry over.
				progress = 0;
				percent = 0;
				times = 0;
				// The progress dialog is created after the request is sent; until then the
				// handler's null check skips progress updates.
				downloadVideoFile(nFileName, strFileName);
				startProgressDialog();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	private void searchEventList(long lStartTime, long lEndTime, int nEventType) {
		if (app.selectedCamera != null) {
			// Old rows are cleared before the request so replies append to an empty list.
			list.clear();
			adapter.notifyDataSetChanged();

			app.selectedCamera.sendIOCtrl(0, 61726, AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseContent(0, lStartTime, lEndTime, (byte) nEventType, (byte) 0));

			// Footers are swapped and the adapter set again so the loading footer shows while the
			// reply is pending.
			eventListView.removeFooterView(noResultView);
			eventListView.addFooterView(loadingView);

			eventListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			mIsSearchingEvent = true;
			// Timeout after 5000 ms: if no reply has cleared the flag, the loading footer is
			// replaced by the no-result footer.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mIsSearchingEvent) {
						mIsSearchingEvent = false;
						eventListView.removeFooterView(loadingView);
						eventListView.addFooterView(noResultView);
						adapter.notifyDataSetChanged();
					}
				}
			}, 1000 * 5);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Session and channel messages put no data array, so result is null for them; only the
			// IOCtrl cases read it.
			byte[] result = data.getByteArray("data");
			int _sessionChannel = data.getInt("sessionChannel");
			switch (msg.what) {
			case 1:
				// connecting
				break;
			case 11:
				// download progress: number of bytes received
				int value = Packet.byteArrayToInt_Little(result);
				// Each message adds its share of total: with total 1000 bytes and value 250,
				// percent rises by 25.
				percent += ((float) value / (float) total) * 100;
				times = 0;
				progress = (int) percent;
				if (progressDialog == null) return;
				progressDialog.setProgress(progress);
				// Only an exact 100 finishes here; case 12 finishes a percent that ends just short
				// of it.
				if (progress == 100) {
					progress = 0;
					percent = 0;
					progressDialog.cancel();
					app.selectedCamera.stopFileTransfer(0, 1);
					Utils.refreshVideoOnDB(EventListDetailActivity.this, currentUrl);
				}
				break;
			case 12:
				// periodic check for finished or stalled download
				if (progressDialog != null) {
					// Above 99.9 counts as done even when the integer progress never reached 100,
					// e.g. percent left at 99.95.
					if (percent > 99.9) {
						progressDialog.setProgress(100);
						progressDialog.cancel();
						progress = 0;
						percent = 0;
						app.selectedCamera.stopFileTransfer(0, 1);
						Utils.refreshVideoOnDB(EventListDetailActivity.this, currentUrl);
						times = 0;
					}
				}
				// times counts consecutive type-12 messages with no byte-count message between
				// them, since case 11 resets it; at the 20th the download is abandoned and the
				// partial file deleted.
				if (progressDialog != null && percent < 99) {
					times++;
					if (times == 20) {
						Toast.makeText(EventListDetailActivity.this, "Download overtime,please try again later.", Toast.LENGTH_SHORT).show();
						progressDialog.cancel();
						progress = 0;
						percent = 0;
						app.selectedCamera.stopFileTransfer(0, 1);
						deleteFiles(currentUrl);
						times = 0;
					}
				}
				break;
			case 1000:
				Toast.makeText(EventListDetailActivity.this, "File is already exists", Toast.LENGTH_SHORT).show();
				break;
			// Needs at least the 12-byte header before any entries; the entry count is the single
			// byte at offset 10.
			case 793:
				// event list response
				if (result.length >= 12) {
					if (mIsSearchingEvent) {
						int nTotal = result[10];
						if (nTotal > 0) {
							int nStructSize = AVIOCTRLDEFs.SAvEvent.getTotalSize();
							for (int i = 0; i < nTotal; i++) {
								byte[] timeDayBytes = new byte[8];
								// Entry i starts at 12 + i * SAvEvent size: 8 bytes of STimeDay,
								// then the event byte, then the status byte.
								System.arraycopy(result, i * nStructSize + 12, timeDayBytes, 0, timeDayBytes.length);
								STimeDay eventTime = new STimeDay(timeDayBytes);
								byte Event = result[i * nStructSize + 12 + timeDayBytes.length];
								byte Status = result[i * nStructSize + 12 + timeDayBytes.length + 1];
								list.add(new EventInfo(Event, eventTime, Status));
							}
						}
						adapter.notifyDataSetChanged();
						// Clearing the flag makes the pending timeout do nothing.
						mIsSearchingEvent = false;
						eventListView.removeFooterView(loadingView);
						eventListView.removeFooterView(noResultView);
						if (list.size() == 0) Toast.makeText(EventListDetailActivity.this, getText(R.string.txtNoResultFound), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 2:
				// connected
				if (_sessionChannel == 0) {
					eventListView.removeFooterView(offlineView);
					adapter.notifyDataSetChanged();
				}
				break;
			// Acts only when no footer is attached, so repeated failures do not stack offline
			// footers; setting the adapter again shows the added footer and the cleared list.
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
				// connection lost or failed: show the offline footer
				if (eventListView.getFooterViewsCount() == 0) {
					list.clear();
					eventListView.addFooterView(offlineView);
					eventListView.setAdapter(adapter);
				}
				break;
			case 61727:
				// SD card file list response
				int n = Packet.byteArrayToInt_Little(result, 0);
				// The count is the first little-endian int; -1 and 0 are reported with a toast and
				// add no rows.
				if (n > 0) {
					for (int i = 0; i < n; i++) {
						byte[] mName = new byte[24];
						// Each entry spans 84 bytes (28 * 3): for i = 1 the 24-byte name is read
						// from offset 96, the 32-byte time from 140 and the size int from 172.
						System.arraycopy(result, 12 + i * 28 * 3, mName, 0, 24);
						byte[] mTime = new byte[32];
						System.arraycopy(result, 12 + 24 + 20 + i * 28 * 3, mTime, 0, 32);
						int mFileSize = Packet.byteArrayToInt_Little(result, i * 28 * 3 + 88);
						list.add(new EventInfo(mName, mFileSize, mTime));
					}
					adapter.notifyDataSetChanged();
					mIsSearchingEvent = false;
					eventListView.removeFooterView(loadingView);
					eventListView.removeFooterView(noResultView);
				} else if (n == -1) {
					Toast.makeText(EventListDetailActivity.this, "No SDCard", Toast.LENGTH_SHORT).show();
				} else if (n == 0) {
					Toast.makeText(EventListDetailActivity.this, "No Files", Toast.LENGTH_SHORT).show();
				}
				break;
			}	
			super.handleMessage(msg);
		}
	};

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		// Callbacks for cameras other than the selected one are dropped; the rest go through
		// handler so the switch runs on the handler's thread, where views are updated.
		if (app.selectedCamera != camera) {
			return;
		}

		Bundle bundle = new Bundle();
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
		if (app.selectedCamera != camera) {
			return;
		}

		Bundle bundle = new Bundle();
		// The channel number lets case 2 act only on channel 0.
		bundle.putInt("sessionChannel", sessionChannel);

		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
		if (app.selectedCamera != camera)
			return;

		Bundle bundle = new Bundle();
		bundle.putInt("sessionChannel", sessionChannel);
		bundle.putByteArray("data", data);

		Message msg = new Message();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	public void downloadVideoFile(byte[] nFileName, String strFileName) {
		// Sends the download request, then calls stopFileTransfer before startFileTransfer with
		// the same channel and last argument, naming strFileName as the target.
		app.selectedCamera.sendIOCtrl(0, 61728, AVIOCTRLDEFs.SMsgAVIoctrlDownloadSDVideoFileReq.parseContent(nFileName));
		app.selectedCamera.stopFileTransfer(0, 1);
		app.selectedCamera.startFileTransfer(0, strFileName, 1);
	}

	private void setEventTimeDlg() {
		final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.HoloAlertDialog)).create();
		dlg.setTitle(getText(R.string.dialog_EventSearch));
		dlg.setIcon(android.R.drawable.ic_menu_more);
		LayoutInflater inflater = dlg.getLayoutInflater();
		View layout = inflater.inflate(R.layout.select_event_time, null);
		dlg.setView(layout);
		
		Button btnOk = (Button) layout.findViewById(R.id.btnOk);
		RadioButton rbtHour = (RadioButton) layout.findViewById(R.id.radioHour);
		RadioButton rbtHalfDay = (RadioButton) layout.findViewById(R.id.radioHalfDay);
		RadioButton rbtDay = (RadioButton) layout.findViewById(R.id.radioday);
		RadioButton rtbWeek = (RadioButton) layout.findViewById(R.id.radioweek);
		RadioButton rtbMonth = (RadioButton) layout.findViewById(R.id.radiomonth);
		RadioButton rtbYear = (RadioButton) layout.findViewById(R.id.radioyear);
		
		// Pre-checks the radio button that matches the last chosen span.
		rbtHour.setChecked(nHours == EVENT_TIME_HOUR);
		rbtHalfDay.setChecked(nHours == EVENT_TIME_HALF_DAY);
		rbtDay.setChecked(nHours == EVENT_TIME_DAY);
		rtbWeek.setChecked(nHours == EVENT_TIME_WEEK);
		rtbMonth.setChecked(nHours == EVENT_TIME_MONTH);
		rtbYear.setChecked(nHours == EVENT_TIME_YEAR);
		
		rbtHour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Radio clicks only update nHours; nothing is searched until OK is pressed.
				nHours = EVENT_TIME_HOUR;
			}
		});
		rbtHalfDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nHours = EVENT_TIME_HALF_DAY;
			}
		});

		rbtDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nHours = EVENT_TIME_DAY;
			}
		});
		rtbWeek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nHours = EVENT_TIME_WEEK;
			}
		});
		rtbMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nHours = EVENT_TIME_MONTH;
			}
		});
		rtbYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nHours = EVENT_TIME_YEAR;
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				// Runs a new search over the chosen span, which clears the current list first.
				searchEvent(nHours);
			}
		});
		
		dlg.show();
	}


	public void startProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Downloading...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// A maximum of 100 matches the percent scale the handler writes.
		progressDialog.setMax(100);
		progressDialog.show();
		//禁用横屏
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}
}
