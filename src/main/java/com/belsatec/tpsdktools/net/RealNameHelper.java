/*
 * Sends two kinds of signed real-name request, a lookup and a submission, and turns the replies
 * into UI actions. Each call builds its parameters, signs them, appends them as a query string and
 * runs an HttpAsyncTask on one shared thread pool. A reply with return_code 1 counts as success,
 * and any other code goes to showErrorMessage for a toast. The lookup opens the real-name dialog
 * when nothing is on record, and a successful submission closes it.
 */
package com.belsatec.tpsdktools.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belsatec.tpsdktools.impl.ToastText;
import com.belsatec.tpsdktools.impl.TpSdkTools;
import com.belsatec.tpsdktools.utils.ResourceUtils;
import com.belsatec.tpsdktools.utils.SdkConfig;
import com.belsatec.tpsdktools.utils.SdkTools;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameHelper {
	private static String TAG="ApiHelp";
	private static ExecutorService executor = null;
	/**
	 * Maps a server return code to a single short toast. Codes not listed keep the generic
	 * message, and the two cases that show their own toast return early so only one toast appears.
	 */
	public static void showErrorMessage(Context context,int code){
		
		String message = "系统错误请稍后重试";
		switch(code){
		case 1001: // 网络错误
			Toast.makeText(context, ResourceUtils.getStringId(context, "net_error"), Toast.LENGTH_SHORT).show();
			return;
		case -6000000:
			message = "系统错误";
			break;
		case -6001001:
			message = "参数错误";
			break;
		case -6002001:
			message = "sign_key配置错误";
			break;
		case -6002101:
			message = "memcache配置错误";
			break;
		case -6002102:
			message = "online_id配置错误";
			break;
		case -6002103:
			message = "身份证校验配置错误";
			break;
		case -6001203:
			message = "身份证号码错误";
			break;
		case -6001204:
			message = "请输入正确的姓名";
			break;
		case -6003001:
			message = "签名错误";
			break;
		case -6502003:
			Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
			return;
		case -6502041:
		case -6502042: 
			message = "身份证已经绑定其他帐号";
			break;
		}
		
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static void queryRealName(final  Context context,String openId,String type){
		// LinkedHashMap keeps the put order, so SdkTools sees the entries in exactly this order.
		Map<String,Object> params = new LinkedHashMap<String,Object>();
		params.put("app", SdkConfig.getString("belsatecApp"));
		params.put("type", type);
		params.put("openid", openId);
		params.put("timestamp", SdkTools.getLinuxTime());
		params.put("key", SdkConfig.getString("belsatecKey"));
		// The key is in the map only while the digest is made. Characters 2 to 29 of the digest,
		// 28 in all, become the sign, which replaces the key at the end of the map, so the key
		// never reaches the URL.
		String signstr = SdkTools.makeMd5Str(params).substring(2, 30);
		params.remove("key");
		params.put("sign", signstr);
		StringBuilder builder = new StringBuilder();
		builder.append("https://member.sdk.example");
		builder.append("/idcard/user_request");
		builder.append("?");
		String paramsStr = SdkTools.makeGetString(params);
		builder.append(paramsStr);
		Log.d(TAG, "URL:" + builder.toString());
		new HttpAsyncTask(new HttpCallback(){
			@Override
			public void onTaskFinished(String result) {
				// The answer holds the id card number and name on record: they are not logged.
				Log.d(TAG, "result received");
				try {
					JSONObject json = new JSONObject(result);
					int returnCode  = json.getInt("return_code");
					// The message is not used, but a missing return_msg still throws and skips the
					// handling below.
					json.getString("return_msg");
					if(1 == returnCode){
						String id = json.getString("idcard");
						String name = json.getString("name");
						// The user is asked to verify only when both fields come back empty; a
						// partial record shows nothing.
						if(id.length()==0 && name.length() == 0){
							TpSdkTools.getInstance().getRealDialog().show();
						}
					}else{
						RealNameHelper.showErrorMessage(context, returnCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onTaskFailed(String result) {
				// The text comes from HttpAsyncTask, such as "net error!" or "http result
				// code:500".
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			
		}).executeOnExecutor(getExecutor(), builder.toString());
	}
	
	public static void submitRealName(final Context context,String openId,String id,String name){
		Map<String,Object> params = new LinkedHashMap<String,Object>();
		params.put("app", SdkConfig.getString("belsatecApp"));
		params.put("type", TpSdkTools.getInstance().getType());
		params.put("openid", openId);
		params.put("idcard", id);
		params.put("name", name);
		params.put("timestamp", SdkTools.getLinuxTime());
		params.put("key", SdkConfig.getString("belsatecKey"));
		// Signed the same way as in queryRealName, here also covering idcard and name.
		String signstr = SdkTools.makeMd5Str(params).substring(2, 30);
		params.remove("key");
		params.put("sign", signstr);
		StringBuilder builder = new StringBuilder();
		builder.append("https://member.sdk.example");
		builder.append("/idcard/user_check");
		builder.append("?");
		String paramsStr = SdkTools.makeGetString(params);
		builder.append(paramsStr);
		// The query holds the id card number and name: only the address before it is logged.
		Log.d(TAG, "URL:" + builder.substring(0, builder.indexOf("?")));
		new HttpAsyncTask(new HttpCallback(){
			@Override
			public void onTaskFinished(String result) {
				Log.d(TAG, "result:"+result);
				try {
					JSONObject json = new JSONObject(result);
					int returnCode  = json.getInt("return_code");
					json.getString("return_msg");
					if(1 == returnCode){
						ToastText.getInstance().toastText(context, "提交成功！");
						// Closes the dialog held by TpSdkTools, the same one queryRealName shows.
						TpSdkTools.getInstance().getRealDialog().dismiss();
					}else{
						RealNameHelper.showErrorMessage(context, returnCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onTaskFailed(String result) {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			
		}).executeOnExecutor(getExecutor(), builder.toString());
	}
	
	/**
	 * Created on first use and shared by both request kinds; a cached pool lets requests run side
	 * by side rather than on AsyncTask's default serial queue.
	 */
	private static ExecutorService getExecutor(){
		if(executor==null){
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}
}
