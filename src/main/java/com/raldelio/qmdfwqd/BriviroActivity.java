/*
 * Hosts a MIDP application inside an Android activity. onCreate binds this activity to the
 * JavaApplicationManager singleton, sets up the window and heap, and loads features, the device
 * and the virtual device. It then starts the billing interface and asks for the MIDlet launcher if
 * no MIDlet is current. Afterwards the activity acts as the manager's Android proxy: it swaps
 * content views on the UI thread, shows dialogs, answers http and tel platform requests and hands
 * out system services. Lifecycle and window callbacks forward pause and resume to the manager, and
 * safeExit tears down every manager before ending the process.
 */
package com.raldelio.qmdfwqd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import dalvik.system.VMRuntime;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.rms.RecordStore;

import org.briviro.core123.DeviceManager;
import org.briviro.core123.FeatureManager;
import org.briviro.core123.JavaApplicationManager;
import org.briviro.core123.OptionMenuManager;
import org.briviro.core123.VirtualDeviceManager;
import org.briviro.plugin.device.MIDPDevice;
import org.briviro.util.AndroidActivityProxy;
import org.briviro.util.PlatformRequestListener;

public class BriviroActivity extends Activity implements
		AndroidActivityProxy, PlatformRequestListener {

	/**
	 * 12 MiB, that is 12 * 1024 * 1024 = 12,582,912 bytes; initActivity passes it to VMRuntime as
	 * the minimum heap.
	 */
	private static final int MIN_HEAP_SIZE = 12 * 1024 * 1024;
	/**
	 * Passed to VMRuntime in initActivity as the target heap utilization.
	 */
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public static final String LOG_TAG = "Briviro";

	/**
	 * The shared manager singleton; the lifecycle and window callbacks below report pause and
	 * resume through it.
	 */
	private JavaApplicationManager jam = JavaApplicationManager.getInstance();

	/**
	 * Set true when showSMS shows its dialog and cleared by that dialog's buttons and by either
	 * exit callback; while it is true, showSMS shows nothing.
	 */
	private boolean isShownExit = false;

	/**
	 * Set in onCreate; IsHaveInternet and the billing initialization read it, so they depend on
	 * onCreate having run.
	 */
	public static BriviroActivity instance;

	/**
	 * Fields added through registerEditText; changeContentView hides the soft keyboard for each of
	 * them before switching views.
	 */
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();

	public static final int OPTIONMENU_ABOUT = 0xfaa0, OPTIONMENU_EXIT = 0xfaa1;

	public static final int RUNNING_NOTIFICATION_ID = 255;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must be assigned before the billing initialization below, which reads it.
		instance = this;
		// Binds this activity as proxy and platform-request listener and initializes RMS before
		// any device or record store work.
		initJAM();
		// Runs early because requestWindowFeature, called inside it, must come before any
		// setContentView.
		initActivity();
		killBackgroundProcess();
		FeatureManager.initFeatures(BriviroActivity.this);
		DeviceManager.loadDevice(BriviroActivity.this);
		// Event 0 follows the device load and event 1 follows the virtual device load.
		FeatureManager.onEvent(0);
		VirtualDeviceManager.loadVirtualDevice(BriviroActivity.this);
		FeatureManager.onEvent(1);
		
		GameInterface.initializeApp(BriviroActivity.instance, "全民大富翁", "Example Games Ltd.", "00000000000");			
		
		// The launcher is requested only when the manager has no current MIDlet.
		if (jam.getCurrentMIDlet() == null)
		{
			jam.requestMIDletLauncher();
		}
	}

	/**
	 * Reads only the first line of /proc/meminfo, for example "MemTotal: 2048000 kB". Splitting on
	 * whitespace gives "MemTotal:", "2048000" and "kB"; field 1 times 1024 is the byte count, and
	 * dividing by 1024 twice gives megabytes, here 2000. On an IOException the result is 0.
	 */
	public long getTotalMemory() {
		String str1 = "/proc/meminfo";
		String str2;
		String[] arrayOfString;
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			for (String num : arrayOfString) {
				// Each token is logged with the whole first line as the tag.
				Log.i(str2, num + "\t");
			}
			// the first line of /proc/meminfo holds the total in kB
			initial_memory = Long.valueOf(arrayOfString[1]) * 1024;
			localBufferedReader.close();

		} catch (IOException e) {
		}
		return initial_memory/1024/1024;
	}

	/**
	 * Shows a non-cancelable message dialog whose single button ends the app through safeExit.
	 */
	public void tuichu(String ss) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(ss);
		b.setCancelable(false);

		b.setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				switch (whichButton) {

				// The dialog cannot be cancelled, so this button is the only way out.
				case DialogInterface.BUTTON_POSITIVE:

					safeExit();

					break;

				}

			}
		});

		AlertDialog ad = b.create();
		ad.show();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. Any exception
	 * yields false, including the one raised when instance is still null.
	 */
	public static boolean IsHaveInternet() {
		boolean bisConnFlag = false;
		try {
			ConnectivityManager manger = (ConnectivityManager) instance
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			bisConnFlag = info != null && info.isConnected();
		} catch (Exception e) {
		}
		return bisConnFlag;
	}

	/**
	 * Name of the record store used by the rms_player_* methods; createShortcut sets it to the app
	 * name before reading or writing.
	 */
	String str_jilu;

	/**
	 * The single persisted flag. It is true by default and on a reset, and createShortcut stores
	 * it as false.
	 */
	boolean is_dyc = true;

	/**
	 * Loads the stored flag, saves it as false, then broadcasts the launcher's install-shortcut
	 * intent. The shortcut opens this activity as a MAIN/LAUNCHER intent, and "duplicate" is
	 * false.
	 */
	public void createShortcut() {
		str_jilu = getString(R.string.app_name);
		rms_player_read();
		is_dyc = false;
		rms_player_write();

		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon);

		Intent myIntent = new Intent(this, BriviroActivity.class);
		myIntent.setAction(Intent.ACTION_MAIN);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		addShortcutIntent.putExtra("duplicate", false);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

		this.sendBroadcast(addShortcutIntent);
	}

	/**
	 * Queries the launcher settings provider for a favorites row titled with this app's label.
	 * Before Froyo the launcher authority is used, otherwise launcher2. If the label lookup fails,
	 * the title stays null. A null cursor or zero rows gives false.
	 */
	public static boolean hasShortcut(Context cx) {
		boolean result = false;
		String AUTHORITY_LAUNCHER2 = "content://com.android.launcher2.settings/favorites?notify=true";
		String AUTHORITY_LAUNCHER = "content://com.android.launcher.settings/favorites?notify=true";
		String AUTHORITY;
		String title = null;

		try {
			final PackageManager pm = cx.getPackageManager();
			title = pm.getApplicationLabel(
					pm.getApplicationInfo(cx.getPackageName(),
							PackageManager.GET_META_DATA)).toString();

		} catch (Exception e) {
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			AUTHORITY = AUTHORITY_LAUNCHER;
		} else {
			AUTHORITY = AUTHORITY_LAUNCHER2;
		}
		final Uri CONTENT_URI = Uri.parse(AUTHORITY);

		final Cursor c = cx.getContentResolver().query(CONTENT_URI, null,
				"title=?", new String[] { title }, null);
		if (c != null && c.getCount() > 0) {
			result = true;
		}
		if (c != null) {
			c.close();
		}

		return result;
	}

	/**
	 * Opens the store without creating it. A missing store or any record count other than one goes
	 * to the catch, which closes the store and calls rms_player_new to reset the flag and rewrite
	 * the store. Record IDs start at 1, so getRecord(1) is the first record.
	 */
	public final void rms_player_read() {
		RecordStore rms = null;
		try {
			rms = RecordStore.openRecordStore(str_jilu, false);
			if (rms == null) {
				throw new Exception();
			}

			if (rms.getNumRecords() != 1) {
				throw new Exception();
			}

			rms_player_readData(rms.getRecord(1));

			rms.closeRecordStore();

		} catch (Exception e) {
			if (rms != null) {
				try {
					rms.closeRecordStore();
				} catch (Exception ee) {
				}
			}

			rms_player_new();
		}
	}

	/**
	 * Creates the store if needed, appends a record when the count is not exactly one, and
	 * otherwise overwrites record 1. Any failure is swallowed after the store is closed.
	 */
	public final void rms_player_write() {
		RecordStore rms = null;

		try {
			rms = RecordStore.openRecordStore(str_jilu, true);

			if (rms.getNumRecords() != 1) {
				byte buf[] = rms_player_getData();
				rms.addRecord(buf, 0, buf.length);
			} else {
				byte buf[] = rms_player_getData();

				rms.setRecord(1, buf, 0, buf.length);
			}

			rms.closeRecordStore();
		} catch (Exception e) {
			if (rms != null) {
				try {
					rms.closeRecordStore();
				} catch (Exception ee2) {
				}
			}
		}

	}

	/**
	 * The record layout is a single boolean as written by DataOutputStream, so one byte is read
	 * back.
	 */
	public final void rms_player_readData(byte[] data) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dais = new DataInputStream(bais);
		is_dyc = dais.readBoolean();
	}

	/**
	 * Produces the one-byte record that rms_player_readData parses.
	 */
	public final byte[] rms_player_getData() throws Exception {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);

		daos.writeBoolean(is_dyc);

		return baos.toByteArray();
	}

	/**
	 * Deleting the store first means the next write starts from an empty store. A failed delete,
	 * such as when there is no store, is ignored.
	 */
	public final void rms_player_new() {
		try {
			RecordStore.deleteRecordStore(str_jilu);
		} catch (Exception e) {
		}
		is_dyc = true;
		rms_player_write();
	}

	@Override
	public void onLowMemory() {
		// Uses the same process cleanup as onCreate before the default low-memory handling.
		killBackgroundProcess();
		super.onLowMemory();
	}

	// kills every other process whose importance is below that of a service
	public void killBackgroundProcess() {
		// Higher importance values mean less important processes, so the check below picks those
		// ranked below a service and skips this app's own pid.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : apps) {
			int mypid = android.os.Process.myPid();
			if (appProcess.pid != mypid
					&& appProcess.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				android.os.Process.killProcess(appProcess.pid);
				Log.d(LOG_TAG, "Kill background process:"
						+ appProcess.processName + " pid:" + appProcess.pid);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		// Resume is reported to the manager here and again in onResume, so the manager may get it
		// twice.
		jam.notifyResumed();
	}

	@Override
	public void onDetachedFromWindow() {
		// Pause is reported to the manager here and again in onPause.
		jam.notifyPaused();
	}

	@Override
	public void initActivity() {
		// The notification's pending intent reopens this activity with
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT.
		Notification note = new Notification(R.drawable.icon, null,
				System.currentTimeMillis());

		Intent intent = new Intent().setClassName(getPackageName(), getClass()
				.getName()).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		note.setLatestEventInfo(this, getText(R.string.app_name),
				getPackageName(), pendingIntent);

		VMRuntime.getRuntime().setMinimumHeapSize(MIN_HEAP_SIZE);
		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGET_HEAP_UTILIZATION);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android throws if requestWindowFeature is called after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (OptionMenuManager.isEmpty())
			return;
	}

	@Override
	public void initJAM() {
		jam.setBriviroActivity(this);
		Log.i(LOG_TAG, "Bind Activity success.");

		// platformRequest calls from the MIDlet are routed to this activity.
		jam.setPlatformRequestListener(this);

		jam.initRMS(this);
		Log.i(LOG_TAG, "RMS initilized complete.");

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		OptionMenuManager.onPrepareOptionsMenu(menu);
		// Returning true lets the menu filled by OptionMenuManager be shown.
		return true;
	}

	@Override
	public void showAbout() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.create().show();
	}

	@Override
	public void showDialog(final String title, final View view) {
		// Posted to the UI thread so that callers on other threads can show a dialog; a null title
		// leaves it untitled.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(
						BriviroActivity.this);
				if (title != null) {
					b.setTitle(title);
				}
				b.setView(view);
				b.create().show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press opens the exit prompt, and it is consumed so the default
		// handler does not finish the activity; repeats go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			showExit();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void changeContentView(final View view) {
		// The keyboard is hidden on the calling thread for every registered field, while the view
		// swap itself is posted to the UI thread.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		for (EditText editText : editTexts) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setContentView(view);
				view.requestFocus();
			}
		});
	}

	@Override
	public void changeContentView(final int id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setContentView(id);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(LOG_TAG, "Configuration changed.");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OptionMenuManager.onOptionsItemSelected(item);
		// OptionMenuManager handles the item first, then the default handling decides the return
		// value.
		return super.onOptionsItemSelected(item);
	}

	

	public void showSB() {

		// The new thread needs its own Looper before it can create a Handler. The handler then
		// calls showExit from that thread and quits the Looper, so the thread ends.
		handler = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						showExit();
						Looper.myLooper().quit();
					}
				};

				// The message is queued before loop() starts, so the loop's first dispatch runs
				// handleMessage.
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}).start();

	}

	/**
	 * Assigned by the thread that showSB starts and reset to null at the start of each call.
	 */
	Handler handler;

	@Override
	public void showExit() {
		
		// The billing SDK's exit prompt. Confirming clears both flags and exits; cancelling only
		// clears them.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {  
		    public void onConfirmExit() {
		    	MIDPDevice.is_pb=false;
		    	isShownExit = false;
		    	safeExit();
		    }
		  
		    public void onCancelExit() {
		    	isShownExit = false;
		    	MIDPDevice.is_pb=false;
		    }  

		});
		
	}

		@Override
		protected void onResume(){			
			// Exceptions raised by the manager during resume are ignored so that super.onResume
			// still runs.
			try{jam.notifyResumed();}catch(Exception e){}			
			super.onResume();
			Log.i(LOG_TAG, "OnResume.");
		}
        @Override
        protected void onPause(){
        	jam.notifyPaused();
        	super.onPause();
        	Log.i(LOG_TAG, "OnPause.");
        }

	/**
	 * Shows a non-cancelable dialog, at most one at a time through isShownExit, and pauses the
	 * manager before showing it. The positive button dismisses it and clears the flag. The
	 * negative button also clears is_jf on nv.instance and sets nv.nvc480.focus to 1 when
	 * state_pay_id is 0.
	 */
	public void showSMS(String title,String body)
	{
		if (!isShownExit) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle(title);
			b.setMessage(body);
			b.setCancelable(false);
			b.setIcon(R.drawable.icon);
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		            switch (which) {  
		            // -1 is DialogInterface.BUTTON_POSITIVE.
		            case -1:    
		               dialog.dismiss(); 
		                isShownExit=false;
		            	break;  
		  
		            case -2:  
		               
		            	break;  

		            default:  
		            	break;  
		            }  
		        }  
		    });  
			
			
			b.setNegativeButton("返回", new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface dialog, int which) {  
		            switch (which) {  
		            case -1:    
		            	break;  
		  
		            // -2 is DialogInterface.BUTTON_NEGATIVE.
		            case -2:  
		            	dialog.dismiss(); 
		                isShownExit=false;
		                nv.instance.is_jf=false;
		                switch (nv.nvc480.state_pay_id)
		                {
		                case 0:
		                	nv.nvc480.focus=1;
		                	break;
		                case 1:
		                	break;
		                	
		                }
		                break;  

		            default:  
		            	break;  
		            }  
		        }  
		    });
			jam.notifyPaused();
			b.create().show();
			isShownExit = true;
		}
		
	}
	
	@Override
	public void safeExit() {
		FeatureManager.destoryFeatures();
		DeviceManager.device.onDestroy();
		VirtualDeviceManager.virtualDevice.onDestroy();
		OptionMenuManager.recycle();
		System.gc();
		finish();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "OnStart.");
		
		// Any exception from showNotify is ignored so that super.onStart still runs.
		try{nv.nvc480.showNotify();}catch(Exception e){}
		
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(LOG_TAG, "OnRestart.");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(LOG_TAG, "OnStop.");
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		Log.i(LOG_TAG, "OnDestroy.");
	}

	@Override
	public boolean platformRequest(String URL)
			throws ConnectionNotFoundException {
		if (URL.startsWith("http://")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (URL.startsWith("tel:")) {
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		}
		else {
			Log.w(LOG_TAG, "Not supported " + URL);
			throw new ConnectionNotFoundException(URL);
		}
		return true;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public AudioManager getAudioManager() {
		return (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	@Override
	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	}

	@Override
	public NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void registerEditText(EditText editText) {
		// Duplicates are skipped so each field is hidden once per view change.
		if (!editTexts.contains(editText)) {
			editTexts.add(editText);
		}
	}

	@Override
	public ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}

	@Override
	public LocationManager getLocationManager() {
		return (LocationManager) getSystemService(LOCATION_SERVICE);
	}

	@Override
	public String getManifestMetaValue(String metakey) {
		// Returns the manifest meta-data string, or null when the key is absent; a
		// NameNotFoundException is logged and also gives null.
		String value = null;
		PackageManager packageMgr = getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageMgr.
					getApplicationInfo(getPackageName(), 
							PackageManager.GET_META_DATA);
			value = applicationInfo.metaData.getString(metakey);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(LOG_TAG, e.getMessage());
		}
		return value;
	}

	@Override
	public void makeToast(final int stringId, final int duration) {
		Toast.makeText(this, stringId, duration).show();
		
	}

}
