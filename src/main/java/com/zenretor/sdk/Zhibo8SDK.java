/*
 * Singleton entry point that a game calls in order: getInstance, then init, then zhibo8Login or
 * zhibo8Pay, then destroy. init checks and signs the parameters, keeps them in the static
 * paramData and starts a background fetch of the game's config. That fetch fills info and the
 * "config" SharedPreferences and reports back through the init listener. Login and pay refuse to
 * run until paramData is set. They register their listener with CallBackList and open a dialog,
 * passing the parameters in an Intent. destroy cancels a pending fetch and releases the
 * speed-login dialog.
 */
package com.zenretor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenretor.sdk.common.CallBackList;
import com.zenretor.sdk.common.Zhibo8CallBackException;
import com.zenretor.sdk.common.Zhibo8CallBackListener;
import com.zenretor.sdk.common.Zhibo8Res;
import com.zenretor.sdk.db.dao.UserInfoDao;
import com.zenretor.sdk.entries.ConfigInfo;
import com.zenretor.sdk.entries.Zhibo8InitParam;
import com.zenretor.sdk.entries.Zhibo8PayInfo;
import com.zenretor.sdk.entries.Zhibo8UserInfo;
import com.zenretor.sdk.ui.LoginDialog;
import com.zenretor.sdk.ui.PayDialog;
import com.zenretor.sdk.ui.SpeedLoginDialog;
import com.zenretor.sdk.utils.FormatUtils;
import com.zenretor.sdk.utils.HttpHelper;
import com.zenretor.sdk.utils.Md5Util;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Zhibo8SDK implements Zhibo8CallBackListener<Zhibo8UserInfo> {
	/**
	 * Both fields are static and shared by every caller. paramData stays null until an init call
	 * passes validation.
	 */
	private static Zhibo8SDK instance;
	private static Zhibo8InitParam paramData;
	public static String INTENT_STRING_PAY_QQ = "intent_string_pay_qq";
	public static String INTENT_STRING_PLAYER_GROUP = "intent_string_player_group";
	public static String INTENT_BOOLEAN_IS_SHOW_ENDLOADING = "intent_boolean_is_show_endloading";
	public static String INTENT_STRING_ENDLOADING_URL = "intent_String_endloading_url";
	public static String INTENT_STRING_QQ_URL="intent_string_qq_url";
	public static String INTENT_STRING_WEIBO_URL="intent_string_weibo_url";
	/**
	 * Appended last to the string that is hashed for sign; it is not put into any Intent here.
	 */
	String key = "YOUR_SIGN_KEY";
	private SpeedLoginDialog dialog;
	public ConfigInfo info = new ConfigInfo();
	private SharedPreferences sp;
	/**
	 * Holds the most recent fetch so that a later init or destroy can cancel it.
	 */
	private AsyncTask<?, ?, ?> task;

	private Zhibo8SDK() {
	}

	/**
	 * The singleton registers itself as the local callback only once, when it is first created.
	 */
	public static Zhibo8SDK getInstance() {
		if (instance == null) {
			instance = new Zhibo8SDK();
			CallBackList.getInstance().setLocalCallBack(instance);
		}
		return instance;
	}

	public void init(Activity context, Zhibo8InitParam param,
			Zhibo8CallBackListener<String> listener)
			throws Zhibo8CallBackException {
		// sp is set before validation, so it exists even when init later throws, and onPostExecute
		// writes through it.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if (param == null) {
			listener.callBack(Zhibo8Res.STATUS_INIT_FAIL, "未写入初始化参数");
			throw new Zhibo8CallBackException("未写入初始化参数");
		}
		if (param.gameid == 0) {
			listener.callBack(Zhibo8Res.STATUS_INIT_FAIL, "初始化参数不完整");
			throw new Zhibo8CallBackException("初始化参数不完整");
		}
		if (listener == null) {
			throw new Zhibo8CallBackException("回调函数为空");
		}
		// paramData refers to the caller's own object, so the assignments below also change the
		// caller's param. server_area and server_id are always forced to "1" and 1.
		paramData = param;
		paramData.time = FormatUtils.formatDate(new Date());
		paramData.server_area = "1";
		paramData.server_id = 1;
		// The concatenation runs left to right as strings. For gameid 42 it gives "42" + "1" =
		// "421", then "4211", and then the time and key are appended before hashing.
		paramData.sign = Md5Util.md5(param.gameid + param.server_area
				+ param.server_id + param.time + key);
		// A cancelled AsyncTask skips onPostExecute, so only the latest init's listener receives a
		// result.
		if(task!=null&&task.getStatus()!=AsyncTask.Status.FINISHED){
			task.cancel(true);
		}
		task=new GetGameQqinfoTask(paramData.gameid,context,listener).execute();
	}

	public void zhibo8Login(Context context,
			Zhibo8CallBackListener<Zhibo8UserInfo> listener)
			throws Zhibo8CallBackException {
		// When checkInput returns false the listener has already been told, and the method returns
		// without showing a dialog.
		if (checkInput(context, listener)) {
			if (paramData == null) {
				throw new Zhibo8CallBackException("初始化失败");
			}
			CallBackList.getInstance().setLoginCallBack(listener);
			Intent intent = new Intent();
			intent.putExtra("initparam", paramData);
			UserInfoDao dao = new UserInfoDao(context);
			// With no stored users the full LoginDialog is shown. Otherwise the SpeedLoginDialog
			// is kept in the field so that destroy can release it.
			List<Zhibo8UserInfo> zhibo8UserInfos = dao.find();
			if (zhibo8UserInfos.size() == 0) {
				LoginDialog dialog = new LoginDialog(context, intent);
				dialog.show();
			} else {
				dialog = new SpeedLoginDialog(context, intent,zhibo8UserInfos);
				dialog.show();
			}
		}
	}

	public void zhibo8Pay(Context context, int server_id, String user_id,
			String username, double payMoney, String extendInfo,
			Zhibo8CallBackListener<Zhibo8PayInfo> listener)
			throws Zhibo8CallBackException {
		if (checkInput(context, listener)) {
			if (paramData == null) {
				throw new Zhibo8CallBackException("初始化失败");
			}
			// The listener is registered before user_id is checked, so it stays registered even
			// when the check below throws.
			CallBackList.getInstance().setPayCallBack(listener);
			Intent intent = new Intent();
			if (user_id == null || "".equals(user_id)) {
				throw new Zhibo8CallBackException("user_id为空");
			}
			intent.putExtra("initparam", paramData);
			intent.putExtra("rmb", payMoney);
			intent.putExtra("extendInfo", extendInfo);
			intent.putExtra("user_id", user_id);
			intent.putExtra("username", username);
			// The caller's server_id travels separately, while paramData.server_id stays 1.
			intent.putExtra("server_id", server_id);
			PayDialog dialog = new PayDialog(context, intent);
			dialog.show();
		}
	}

	/**
	 * Only a null listener throws. Otherwise code 2 is reported when init has not run and code 6
	 * when context is null, checked in that order. The method returns true only when all three are
	 * present.
	 */
	private boolean checkInput(Context context,
			Zhibo8CallBackListener<?> listener) throws Zhibo8CallBackException {
		boolean isPassInput = false;
		if (listener == null) {
			throw new Zhibo8CallBackException("回调函数为空");
		} else if (paramData == null) {
			listener.callBack(Zhibo8Res.STATUS_INIT_FAIL, null);
		} else if (context == null) {
			listener.callBack(Zhibo8Res.STATUS_NOT_CONTEXT, null);
		} else {
			isPassInput = true;
		}
		return isPassInput;
	}

	@Override
	public void callBack(int code, Zhibo8UserInfo zhibo8UserInfo) {
	}
	
	public void destroy(){
		if(task!=null&&task.getStatus()!=AsyncTask.Status.FINISHED){
			task.cancel(true);
		}
		if(dialog!=null){
			dialog.destroy();
		}
	}

	/**
	 * Fetches the game's config off the main thread. Any exception from the request leaves data
	 * null, which onPostExecute treats as failure.
	 */
	private class GetGameQqinfoTask extends AsyncTask<Void, Void, String> {
		private int game_id;
		private Context context;
		private Zhibo8CallBackListener<String> listener;

		public GetGameQqinfoTask(int game_id, Context context,
				Zhibo8CallBackListener<String> listener) {
			this.game_id = game_id;
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... params) {
			String url = "https://www.gamehub.example/game/qqinfo/" + game_id;
			String data = null;
			try {
				data = HttpHelper.executeGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			if (!TextUtils.isEmpty(data)) {
				try {
					// Success is reported once the config is parsed and committed. JSONObject's
					// getters throw when a key is missing or has the wrong type, and the catch then
					// skips the commit and reports failure, though info may already have been
					// replaced.
					JSONObject jsonObject = new JSONObject(data);
					info = new ConfigInfo(jsonObject.getString("player_group"),
							jsonObject.getString("pay_qq"));
					SharedPreferences.Editor edit = sp.edit();
					edit.putString(INTENT_STRING_PAY_QQ,
							jsonObject.getString("pay_qq"));
					edit.putString(INTENT_STRING_PLAYER_GROUP,
							jsonObject.getString("player_group"));
					edit.putBoolean(INTENT_BOOLEAN_IS_SHOW_ENDLOADING,
							jsonObject.getBoolean("is_show_endloading"));
					edit.putString(INTENT_STRING_ENDLOADING_URL,
							jsonObject.getString("endloading_url"));
					String qqUrl = jsonObject.getString("qq");
					String weiboUrl = jsonObject.getString("weibo");
					// The qq and weibo URLs are written only when they are non-empty, so
					// previously saved values survive an empty response field.
					if(!TextUtils.isEmpty(qqUrl)){
						edit.putString(INTENT_STRING_QQ_URL, qqUrl);
					}
					if(!TextUtils.isEmpty(weiboUrl)){
						edit.putString(INTENT_STRING_WEIBO_URL,weiboUrl);
					}
					edit.commit();
					listener.callBack(Zhibo8Res.STATUS_INIT_SUCCEED, "初始化成功");
				} catch (JSONException e) {
					e.printStackTrace();
					listener.callBack(Zhibo8Res.STATUS_INIT_FAIL, "初始化失败");
				}
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				listener.callBack(Zhibo8Res.STATUS_INIT_FAIL, "初始化失败");
				// On failure info goes back to a default ConfigInfo, and the stored preferences
				// are left untouched.
				info = new ConfigInfo();
			}
			super.onPostExecute(data);
		}
	}

}
