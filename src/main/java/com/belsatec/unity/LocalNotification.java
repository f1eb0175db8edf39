/*
 * Forwards notification requests from an activity to NotificationService over a bound Messenger,
 * keeping all state in static fields shared by every instance. DoLocalNotification queues a JSON
 * string and DoClearLocalNotification raises a clear flag; each then starts and binds the service
 * if not yet bound and tries to deliver. While the messenger is still null, the queue and flag
 * wait for onServiceConnected, which sends the clear before the queued messages.
 */
package com.belsatec.unity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import java.util.ArrayList;

public class LocalNotification {
	final static String TAG = "LocalNotification";
	static Activity mActivity;
	static NotificationService mNotifyService;
	/**
	 * Set before bindService is called rather than on connection, so repeated calls while the bind
	 * is pending do not bind a second time.
	 */
	static boolean mbBinder;
	static Messenger mServiceMessenger;

    /**
     * JSON strings waiting for a connected messenger; emptied only once all of them were sent, or
     * by a clear request.
     */
    private static ArrayList<String> mTryToNotifyJsonStr = new ArrayList<String>();    
    private static int mTryToCleanMessage = 0;    
	
	public static Activity getCurActivity() {
		return mActivity;
	} 
	
	public void DoLocalNotification(String msgValue, Activity a) {
		mActivity = a;
        mTryToNotifyJsonStr.add(msgValue); 
        try {
        	DoBindingService();
            TryToSendMessage();
        } catch (Exception e) {
            Log.d(TAG, "DoLocalNotification: " + e.getMessage());
        } 
	}
	
	public void DoClearLocalNotification() {
        try {      	
            mTryToCleanMessage = 1;
            // Drops messages still queued so they are not scheduled after the clear is handled.
            mTryToNotifyJsonStr.clear();    
        	DoBindingService();
        	TryToCleanMessage();
        	// With the activity reset, later binding or unbinding does nothing until
        	// DoLocalNotification supplies an activity again.
        	if (mActivity != null) {
        		mActivity = null;
        	}        	
        } catch (Exception e) {
            Log.d(TAG, "DoClearLocalNotification: " + e.getMessage());
        }         
	}
	
    private static void TryToSendMessage() {
        try {
            if (mServiceMessenger != null && mTryToNotifyJsonStr.size() > 0) {
                for (int i = 0; i < mTryToNotifyJsonStr.size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putString("json", mTryToNotifyJsonStr.get(i));                	
                    mServiceMessenger.send(Message.obtain(null, NotificationService.MSG_SET_VALUE, bundle));                      
                }   
                // Reached only when every send succeeded; a failure leaves the queue for the next
                // attempt.
                mTryToNotifyJsonStr.clear();
            }        	             
        } catch (Exception e) {
            Log.d(TAG, "TryToSendMessage: " + e.getMessage());     
        }         
    }
    
    private static void TryToCleanMessage() {
        try {
            if (mServiceMessenger != null && mTryToCleanMessage == 1) {
            	mServiceMessenger.send(Message.obtain(null, NotificationService.MSG_CLEAR_NOTIFICATION, 0, 0));
            	mTryToCleanMessage = 0;
            }        	
        } catch (Exception e) {
            Log.d(TAG, "TryToCleanMessage: " + e.getMessage());        	
        }       
    }	    
	
	static void DoUnbindingService() {
        if (mbBinder && mActivity != null) {
        	mActivity.getApplicationContext().unbindService(mConnection);
            mbBinder = false;
        }
	}
	
    static void DoBindingService() {
        if (!mbBinder && mActivity != null) {
        	mbBinder = true;
        	Intent intent = new Intent(mActivity.getApplicationContext(), NotificationService.class);
            intent.setPackage(mActivity.getPackageName());
            // Starting as well as binding keeps the service running after an unbind.
            mActivity.getApplicationContext().startService(intent);
            mActivity.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);          
        }
    }	
	
    static ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            try {
            	mServiceMessenger = new Messenger(binder);   
                // The clear goes out first, so messages queued after a clear request are scheduled
                // after the service has cancelled everything.
                TryToCleanMessage();                 
            	TryToSendMessage();               
            } catch (Exception e) {
            	Log.d(TAG, "onServiceConnected: " + e.getMessage());
            }           
        }

        public void onServiceDisconnected(ComponentName className) {
        	// Without a messenger later sends stay queued; mbBinder stays true, so no new bind is
        	// made from here.
        	mNotifyService = null;
        	mServiceMessenger = null;
        }
    };	
}
