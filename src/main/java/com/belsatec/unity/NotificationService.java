/*
 * Schedules local notifications with AlarmManager from JSON messages and shows them when the
 * alarms fire, keeping the messages in a private file so they come back when the service is
 * recreated. Messages arrive through the Messenger returned by onBind; ProcessMsgValue parses each
 * one, stores it in mCacheMessage under its nid and sets one alarm per comma-separated schedule
 * entry. The alarms broadcast intents that the runtime-registered LocalNotificationReceiver
 * matches, so they are shown only while it stays registered. SaveData writes the cache after each
 * request, and onCreate reloads it and schedules every entry again.
 */
package com.belsatec.unity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NotificationService extends Service {
	final String TAG = "NotifyService";
	/**
	 * Message codes shared with LocalNotification: 12 carries a Bundle with the JSON under "json",
	 * 13 carries no data.
	 */
	static final int MSG_SET_VALUE = 12;	
	static final int MSG_CLEAR_NOTIFICATION = 13;
	private String mMsgValue = "";
	private LocalNotificationReceiver mNotificationReceiver = null;
	/**
	 * JSON of each scheduled message keyed by nid, so a new message with the same nid replaces the
	 * stored one; this map is what SaveData writes and LoadData restores.
	 */
	private Map<Integer, String> mCacheMessage = new HashMap<Integer, String>();
	/**
	 * Every PendingIntent handed to AlarmManager since this instance was created, kept so
	 * DoClearNotification can cancel them; it is not persisted.
	 */
	private ArrayList<PendingIntent> mPendingBroadcasts = new ArrayList<PendingIntent>();
	private Messenger mMessenger = new Messenger(new IncomingHandler());
	ApplicationInfo mAppInfo = null;
	PackageManager mPm = null;
	String mPackageName = "";
	final String CACHE_FILE = "nfcache";
	/**
	 * Number shown on each notification; static so it is shared, incremented per shown
	 * notification and reset to 1 on clear.
	 */
	static int mNotificationNumber = 1;
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then restores the alarms from the cache file.
        return START_STICKY;
    }
	
    @Override
    public IBinder onBind(Intent intent) {
    	return mMessenger.getBinder();
    }
	
	@Override
	public void onCreate() { 
		super.onCreate();		
		mNotificationReceiver = new LocalNotificationReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.action.DISPLAY_NOTIFICATION");
		filter.addCategory("android.intent.category.DEFAULT");
		// Matches only the intents ProcessMsgValue builds: same action and category, with data
		// such as tp_timer:2100.
		filter.addDataScheme("tp_timer");
		registerReceiver(mNotificationReceiver, filter);
		
		LoadData();
		// Cached messages keep their first currtime, so replaying them schedules from the original
		// receipt rather than from now.
		Iterator it = mCacheMessage.entrySet().iterator();
		while (it.hasNext()) {
			HashMap.Entry pairs = (HashMap.Entry) it.next();
			ProcessMsgValue(pairs.getValue().toString());
		}		
	}
	
	@Override
	public void onDestroy() { 
		// The receiver is gone already if the task was removed first.
		if (mNotificationReceiver != null) {
			unregisterReceiver(mNotificationReceiver);
		}
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		unregisterReceiver(mNotificationReceiver);
		mNotificationReceiver = null;
		super.onTaskRemoved(rootIntent);
	}

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_VALUE:                	
                    Bundle data = (Bundle)msg.obj;
                    mMsgValue = data.getString("json");
                    ProcessMsgValue(mMsgValue);         
                    // Saving after each message keeps the cache file in step with the map if the
                    // service is killed.
                    SaveData();
                    break;
                case MSG_CLEAR_NOTIFICATION:
                	DoClearNotification();
                	// Saves the emptied map, leaving the cache file with no entries.
                	SaveData();
                	break;
                default:
                    super.handleMessage(msg);
            }
        }
    } 
    
    public Messenger ServiceMessenger() {
    	return mMessenger;
    }
	
	/**
	 * Puts the message in the map without saving, so it reaches the file only with the next
	 * SaveData.
	 */
	public void DoLocalNotification(String msgValue) {
		mMsgValue = msgValue;
    	ProcessMsgValue(mMsgValue);
	}
	
	/**
	 * Cancels the alarms scheduled since this instance was created, removes every shown
	 * notification of the app, resets the number and empties the cache; the caller saves it.
	 */
	public void DoClearNotification() {
		AlarmManager globalAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);		
		for (int i = 0; i < mPendingBroadcasts.size(); i++) {
			globalAlarm.cancel(mPendingBroadcasts.get(i));
		}
		mPendingBroadcasts.clear();
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		mNotificationNumber = 1;
		mCacheMessage.clear();
	}
	
    // Milliseconds from now until the given schedule time; repeat type 0 = once, 1 = daily, 2 = weekly, 3 = monthly
    private long GetNotificationDeltaTime(int repeatType, String timeValue, long refTime) {
        long ret = 0;
        String[] timeVal = timeValue.split(":");
        Date myNow = new Date(refTime);
        Calendar noteCal = Calendar.getInstance();
        noteCal.setTime(myNow);
        // The delta is measured from the current clock while the calendar starts from refTime, so
        // the caller adds it back to now.
        long tmpNow = System.currentTimeMillis();    
        
        // Once: refTime plus an offset of h:m:s or d:h:m:s; with refTime 10:00, now 10:05 and
        // 0:30:00 the result is 25 minutes. Any other entry count adds nothing.
        if (repeatType == 0) {
            if (timeVal.length == 3) {
                noteCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(timeVal[0]));
                noteCal.add(Calendar.MINUTE, Integer.parseInt(timeVal[1]));
                noteCal.add(Calendar.SECOND, Integer.parseInt(timeVal[2]));                                   	
            } else if (timeVal.length == 4) {
                noteCal.add(Calendar.DAY_OF_YEAR, Integer.parseInt(timeVal[0]));
                noteCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(timeVal[1]));
                noteCal.add(Calendar.MINUTE, Integer.parseInt(timeVal[2]));
                noteCal.add(Calendar.SECOND, Integer.parseInt(timeVal[3]));                      	
            }
            
            long tmpTemp = noteCal.getTimeInMillis();
            ret = tmpTemp - tmpNow;          
        } else if (repeatType == 1) {
            // Daily: that time on refTime's date; with refTime and now at 09:00, 08:30:00 gives
            // minus 30 minutes, plus one day, so 23.5 hours.
            noteCal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(timeVal[0]));
            noteCal.set(Calendar.MINUTE, Integer.parseInt(timeVal[1]));
            noteCal.set(Calendar.SECOND, Integer.parseInt(timeVal[2]));
            
            long tmpTemp = noteCal.getTimeInMillis();
            ret = tmpTemp - tmpNow;
            
            if (ret < 0) {
                ret += AlarmManager.INTERVAL_DAY;
            }
        } else if (repeatType == 2) {
            // Weekly: the first entry is a Calendar day of week, 1 for Sunday to 7 for Saturday,
            // within refTime's week.
            noteCal.set(Calendar.DAY_OF_WEEK, Integer.parseInt(timeVal[0]));  
            noteCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeVal[1]));
            noteCal.set(Calendar.MINUTE, Integer.parseInt(timeVal[2]));
            noteCal.set(Calendar.SECOND, Integer.parseInt(timeVal[3]));
            
            long tmpTemp = noteCal.getTimeInMillis();
            ret = tmpTemp - tmpNow;            
            if (ret < 0) {
                ret += 604800000;   //+ (1000ms * 60s * 60m * 24h * 7)
            }
        } else if (repeatType == 3) {
            // Monthly: that day of refTime's month, moved one month on if already past.
            noteCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(timeVal[0]));
            noteCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeVal[1]));
            noteCal.set(Calendar.MINUTE, Integer.parseInt(timeVal[2]));
            noteCal.set(Calendar.SECOND, Integer.parseInt(timeVal[3]));
            
            long tmpTemp = noteCal.getTimeInMillis();
            ret = tmpTemp - tmpNow;            
            if (ret < 0) {
                noteCal.add(Calendar.MONTH, 1);
                tmpTemp = noteCal.getTimeInMillis();
                ret = tmpTemp - tmpNow;                    
            }
        }
       return ret;
    }	    
    
    public static int GetNotificationNumber() {
    	return mNotificationNumber;
    }
    
    public static void SetNotificationNumber(int nofNumber) {
    	mNotificationNumber = nofNumber;
    }

    private void ProcessMsgValue(String msgValue) {
        try {
        	// Looked up on each message; the receiver reads these fields later.
        	mPackageName = getPackageName();        	
            mPm = getPackageManager();
            mAppInfo = mPm.getApplicationInfo(mPackageName, 0);      	

            JSONObject json = new JSONObject(msgValue);
            long tmpTimeNow = System.currentTimeMillis();
            int repeatType = json.getInt("repeat");           
            String showMsg = json.getString("message");            
            String scheduleTime = json.getString("schedule");

            String showTitle = "";
            if (json.has("title")) {
                showTitle = json.getString("title");
            }
            
            // Default nid 100; it keys the cache, the notification id and the alarm request codes.
            int nid = 100; 
            if (json.has("nid")) {
                nid = json.getInt("nid");
            }
            
            long serverTime = tmpTimeNow;
            if (json.has("servertime")) {                	
               // Reduces to servertime in seconds as milliseconds, so servertime 5 gives 5000.
               serverTime = tmpTimeNow + ((json.getLong("servertime") * 1000) - tmpTimeNow);
            }

            long currTime = tmpTimeNow;
            if (json.has("currtime")) {
               currTime = json.getLong("currtime");
            } else {
                // Records the first receipt so that a copy reloaded later can count from it.
                json.put("currtime", tmpTimeNow);
            }
            
            AlarmManager globalAlarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                               
            // For example, a message first received 60 s ago is scheduled from serverTime + 60000,
            // except a one-shot, which counts from its first receipt: serverTime - 60000.
            long realTime = repeatType == 0 ? serverTime - (tmpTimeNow - currTime) : serverTime + (tmpTimeNow - currTime);  
            if (mCacheMessage != null) {
                mCacheMessage.put(nid, json.toString());
            }
            
            // Each comma-separated entry gets its own alarm.
            String[] arrScheTime = scheduleTime.split(",");                                
            for (int i = 0; i < arrScheTime.length; i++) {
                String scheTime = arrScheTime[i];
                long notifyTime = GetNotificationDeltaTime(repeatType, scheTime, realTime); 
                
                // Request code and data both use rID so entries get distinct PendingIntents: nid
                // 100 gives 1100, 2100 and so on. Resending the same nid reuses those codes, and
                // the cancel below then replaces the earlier alarm.
                int rID = nid + ((i + 1) * 1000);                   
                Intent intent = new Intent();
                intent.setAction("android.media.action.DISPLAY_NOTIFICATION");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("tp_timer:" + rID));            
                intent.putExtra("message", showMsg);
                intent.putExtra("title", showTitle);
                intent.putExtra("nid", nid);                    
                PendingIntent contentIntent = PendingIntent.getBroadcast(this, rID, intent, PendingIntent.FLAG_UPDATE_CURRENT | (repeatType == 0 ? PendingIntent.FLAG_ONE_SHOT : 0));

                globalAlarm.cancel(contentIntent);
                mPendingBroadcasts.add(contentIntent);
                
                if (repeatType == 0) {
                	// notifyTime is relative to now, so tmpTimeNow is added back; a negative delta
                	// makes the alarm due at once.
                	globalAlarm.set(AlarmManager.RTC_WAKEUP, tmpTimeNow + notifyTime, contentIntent);
                } else if (repeatType == 1) {
                	globalAlarm.setRepeating(AlarmManager.RTC_WAKEUP, tmpTimeNow + notifyTime, AlarmManager.INTERVAL_DAY, contentIntent);
                } else if (repeatType == 2) {
                	globalAlarm.setRepeating(AlarmManager.RTC_WAKEUP, tmpTimeNow + notifyTime, 604800000, contentIntent);	// 7 days
                } else if (repeatType == 3) {
                	globalAlarm.setRepeating(AlarmManager.RTC_WAKEUP, tmpTimeNow + notifyTime, 2592000000L, contentIntent);	// 30 days
                }
            }                
        } catch (Exception e) {
        	Log.d(TAG, "ProcessMsgValue: " + e.getMessage());
        }
    }
    
    private void SaveData() {
    	try {
	        // MODE_PRIVATE overwrites the earlier file, so entries removed from the map are gone
	        // from it too.
	        FileOutputStream fos = openFileOutput(CACHE_FILE, Context.MODE_PRIVATE);
	        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
	        Iterator it = mCacheMessage.entrySet().iterator();
	        while (it.hasNext()) {
	        	HashMap.Entry pairs = (HashMap.Entry) it.next();
	        	int nid = (int)pairs.getKey();
	        	// Writes the nid as one character with that code, then the JSON and a newline; nid
	        	// 100 becomes the character with code 100.
	        	bw.write(nid);
	        	String msg = pairs.getValue().toString();
	            bw.write(msg);
	            bw.newLine();
	        }
	        bw.flush();
	        bw.close();
	        fos.close();
    	}catch (Exception e) {
    		Log.d(TAG, "SaveData: " + e.getMessage());
    	}
    }
    
    private void LoadData() {
    	try {
	        FileInputStream fis = openFileInput(CACHE_FILE);
	        InputStreamReader isr = new InputStreamReader(fis);
	        BufferedReader br = new BufferedReader(isr);
	        // Reads the one-character nid, then readLine takes the rest of that line as the JSON;
	        // at end of file readLine returns null and the loop stops. A missing file throws and
	        // leaves the map empty.
	        int nid = br.read();
	        String msg;
	        while ((msg = br.readLine()) != null) {
	        	mCacheMessage.put(nid, msg);
	        	nid = br.read();
	        }
	        br.close();
	        fis.close();
    	}catch (Exception e) {	
    		Log.d(TAG, "LoadData: " + e.getMessage());
    	}
    }	    

    /**
     * Shows the notification an alarm intent carries, under its nid: the title, or the app label
     * when the title is empty, and the message, with the app icon. Tapping it opens the app's
     * launch activity. Each one shown takes the next notification number.
     */
    class LocalNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String showMsg = intent.getStringExtra("message");
                String showTitle = intent.getStringExtra("title");
                int nid = intent.getIntExtra("nid", 100);
                // mPm, mAppInfo and mPackageName are set by ProcessMsgValue; if none has run since
                // creation they are null, the call throws and nothing is shown.
                String appLabel = mPm.getApplicationLabel(mAppInfo).toString();
                if (showTitle == null || showTitle.length() == 0) {
                    showTitle = appLabel;
                }

                Intent launchIntent = mPm.getLaunchIntentForPackage(mPackageName);
                // Request code nid keeps one launch PendingIntent per nid, and FLAG_IMMUTABLE
                // keeps its intent from being changed.
                PendingIntent contentIntent = PendingIntent.getActivity(context, nid, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O a channel is required; the package name serves as its id, and
                    // creating an existing channel again is allowed.
                    notificationManager.createNotificationChannel(new NotificationChannel(mPackageName, appLabel, NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(context, mPackageName);
                } else {
                    builder = new Notification.Builder(context);
                }
                builder.setSmallIcon(mAppInfo.icon)
                        .setContentTitle(showTitle)
                        .setContentText(showMsg)
                        .setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis())
                        .setNumber(mNotificationNumber)
                        .setAutoCancel(true);
                // Using nid as the id makes a later notification with the same nid replace the
                // shown one.
                notificationManager.notify(nid, builder.build());
                mNotificationNumber++;
                // A one-shot message is done once shown, so a recreated service does not bring it back.
                if (mCacheMessage.containsKey(nid) && new JSONObject(mCacheMessage.get(nid)).getInt("repeat") == 0) {
                    mCacheMessage.remove(nid);
                    SaveData();
                }
            } catch (Exception e) {
                Log.d(TAG, "LocalNotificationReceiver: " + e.getMessage());
            }
        }
    }
}
