/*
 * Runs a background loop that posts the device ID to a message endpoint every five minutes and
 * turns any non-empty reply into a notification that opens BasketBall. onStartCommand starts the
 * loop through startPolling. The volatile bRunning flag is shared by the loop, onDestroy and the
 * broadcast receiver. Clearing the flag ends the loop only once the current request or sleep
 * finishes.
 */
package cn.fentetra.mcnba.quick;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NotifactionService extends Service {
	CommandReceiver cmdReceiver; // 接收指令的实例
	private SharedPreferences.Editor editor;
	
	
	Thread pollThread;
	/**
	 * The polling thread reads this flag while the main thread writes it, so it is volatile to
	 * make the change visible to the thread.
	 */
	volatile boolean bRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v("Mcnba","onStart");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startPolling();
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	public void startPolling() {
		// Repeated start commands keep a live thread instead of starting a second poller; this
		// check runs before bRunning is set, so the flag is left as it is on this path.
		if (null != pollThread && pollThread.isAlive()) {
			Log.v("Mcnba","当前已有线程在运行");
			return;
		}
		
		Log.v("Mcnba","ServiceStart");
		
		Log.v("Mcnba","ServiceStart1");
		bRunning = true;
		// 每隔五分钟向服务器拉取一次消息，有内容时弹出通知
		pollThread = new Thread() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				while(bRunning){
					Log.v("Mcnba","ServiceStart2");
				    HttpPost httppost;
			        DefaultHttpClient httpclient = null;
			        HttpResponse response; 
			        HttpEntity entity;
			        BufferedReader in = null;
			        StringBuffer sb;
			        String line;
			        
			        String result = null;
			        
			        try{ 
				        httpclient = new DefaultHttpClient(); 
				        httppost = new HttpPost(); 
				        // The host can be set through the mcnba.message.host system property;
				        // otherwise the default address is used.
				        httppost.setURI(new URI("https://" + System.getProperty("mcnba.message.host", "203.0.113.10") + "/index.php/Public/getmsg"));
				        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				        List <NameValuePair> nvps = new ArrayList <NameValuePair>();
				        // The device ID is sent as the form field devicetoken. Any exception in
				        // this block lands in the catch below and leaves result null.
				        nvps.add(new BasicNameValuePair("devicetoken", tm.getDeviceId()));
				        
				        UrlEncodedFormEntity en = new UrlEncodedFormEntity(nvps);
				    	httppost.setEntity(en);
			            response = httpclient.execute(httppost); 
			            entity = response.getEntity(); 
			             
			            in = new BufferedReader(new InputStreamReader(entity.getContent())); 
			            sb = new StringBuffer("");
			            
			            
			            // Lines are joined without separators, so a multi-line reply becomes one
			            // string.
			            while((line=in.readLine())!=null){
			                sb.append(line);
			            } 
			            result = sb.toString();
			            Log.v("Mcnba","ServiceStart6");
			            Log.v("Mcnba",result+"ServiceStart7");
			         }catch(Exception e){ 
			            e.printStackTrace();
			            Log.v("Mcnba",String.valueOf(e.getMessage()));
			         }finally{ 
			            try{
			                if(in != null){ 
			                    in.close(); 
			                } 
			            }catch(IOException e){ 
			                e.printStackTrace(); 
			            } 
			            if(httpclient != null){
			                httpclient.getConnectionManager().shutdown();
			            }
			        } 

			        // A failed request, which leaves result null, or an empty body skips the
			        // notification for this pass.
			        if ((result!=null)&&(result.compareTo("")!=0)){
			        	Log.v("Mcnba","捕获信息");
			        	NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			        	
			        	Notification n = new Notification(R.drawable.icon,"萌卡篮球",System.currentTimeMillis());
				         // PendingIntent代表的是你真正要发送的Intent
				        n.flags = Notification.FLAG_AUTO_CANCEL;
				        Intent i =new Intent(NotifactionService.this,BasketBall.class);
				        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    // The request code and the notification ID both use R.string.app_name, so
					    // each new message replaces the previous notification. FLAG_UPDATE_CURRENT
					    // updates the existing pending intent instead of adding another.
					    PendingIntent contentIntent = PendingIntent.getActivity(NotifactionService.this, R.string.app_name,
					    		i, PendingIntent.FLAG_UPDATE_CURRENT);
				        n.setLatestEventInfo(NotifactionService.this,"萌卡篮球",result, contentIntent);
				         // 这里调用系统自带的声音
				        n.defaults = Notification.DEFAULT_SOUND;
				        nm.notify(R.string.app_name, n);
			        }
			        
			        try{
			        	// 300000 ms is five minutes. An interruption is ignored, and bRunning is
			        	// checked again only after the sleep.
			        	Thread.sleep(300000);
			        Log.v("Mcnba", "ServiceIsRuning:YES");
			        }catch(Exception e){
			        	
			        }
			        
				}
			}

		};
		pollThread.start();
		Log.v("Mcnba","Service已被销毁");
		
	
	}

	@Override
	public void onCreate() {
		cmdReceiver = new CommandReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.fentetra.mcnba.zhibo8.NotifactionService");
		// onDestroy unregisters this receiver, so registration here and removal there must stay
		// paired.
		registerReceiver(cmdReceiver, filter);
		Log.v("Mcnba","注册广播");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// This does not interrupt the thread; it exits at its next loop check, which can be up to
		// five minutes later.
		bRunning = false;
		unregisterReceiver(cmdReceiver);
		Log.v("Mcnba","销毁Service");
		super.onDestroy();
	}

	// 接收广播指令
	private class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 指令 1233456：停止轮询并关闭服务
			int cmd = intent.getIntExtra("cmd", -1);
			Log.v("Mcnba","收到消息");
			// Any other value, including the default -1 when the cmd extra is missing, is ignored.
			if (cmd == 1233456) {
				bRunning = false;	
				stopSelf();
			}

		}

	}
	public static native boolean getMessageStates();

}
