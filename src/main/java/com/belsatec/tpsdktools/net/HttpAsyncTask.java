/*
 * Performs one GET on a background thread and hands the outcome to an HttpCallback on the UI
 * thread. doInBackground packs the status code and body text into a small JSON string.
 * onPostExecute parses that string again and calls onTaskFinished for code 200 or onTaskFailed
 * otherwise. The first execute argument is the full URL.
 */
package com.belsatec.tpsdktools.net;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<String, Integer, String> {
	private HttpCallback callback=null;
	public HttpAsyncTask(HttpCallback call){
		callback=call;
	}
	@Override
	protected String doInBackground(String... params) {
		String urlStr=params[0];
		JSONObject resultJson =new JSONObject();
		try {
			String result ="";
			 URL url = new URL(urlStr);
      		 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      		 conn.setConnectTimeout(3*1000);   // 设置连接主机超时（单位：毫秒）
      		 conn.setRequestMethod("GET");    // 设置该HttpURLConnection实例的请求方法为get
      		 conn.connect();               // 获得connection对象进行连接
             int responseCode = conn.getResponseCode();
             resultJson.put("http_code", responseCode);
             // Only a 200 reply reads the body; the body must parse as a JSON object, and the
             // stored result is that object serialised again.
             if (responseCode==200) {   
                 InputStream is = conn.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is));         
                 String line=null;
                 while((line=reader.readLine())!=null){
                 	result += (line+"\n");
                 }
                 reader.close();
                 JSONObject resultobj = new JSONObject(result);
                 resultJson.put("result", resultobj.toString());
            }else{
            	// For example, a 404 reply yields the failure text "http result code:404".
            	resultJson.put("result", "http result code:"+responseCode);
            }
            conn.disconnect();
		} catch (Exception e) {
			Log.d("HttpAsyncTask", e.getMessage());
			try {
				resultJson.put("http_code", -1);
				resultJson.put("result", "net error!");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		return resultJson.toString();
	}

	@Override
	protected void onPostExecute(String jsonstr) {
		if(callback!=null){
			try {
				JSONObject json = new JSONObject(jsonstr);
				int httpcode = json.getInt("http_code");
				String result =json.getString("result");
				if(httpcode==200){
					callback.onTaskFinished(result);
				}else{
					callback.onTaskFailed(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(jsonstr);
	}
}
