/*
 * Offers one-tap login with a remembered account. It starts with the last entry of the passed list
 * and checks that account's token on the server, reporting the outcome to the registered login
 * callback. Tapping the account name opens SpeedLoginListDialog, which re-shows this dialog and
 * calls setSpeedData with the chosen account; the other-login link switches to LoginDialog.
 * VerificationToken runs the check off the main thread, and destroy cancels it if it is still
 * running. On success the account's stored row is rewritten; on rejection it is deleted.
 */
package com.zenretor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenretor.sdk.R;
import com.zenretor.sdk.Zhibo8SDK;
import com.zenretor.sdk.common.CallBackList;
import com.zenretor.sdk.common.Zhibo8Res;
import com.zenretor.sdk.db.dao.UserInfoDao;
import com.zenretor.sdk.entries.Zhibo8InitParam;
import com.zenretor.sdk.entries.Zhibo8UserInfo;
import com.zenretor.sdk.utils.HttpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedLoginDialog extends Dialog {
    private TextView login_textView, speed_textView, pay_qq, player_group, otherLoginTextView;
    private SharedPreferences sp;
    private Zhibo8UserInfo userInfo;
    /**
     * param comes from the intent's "initparam" extra in initView. While it is null, a login tap
     * only shows a toast.
     */
    private Zhibo8InitParam paramData, param;
    private Context mContext;
    private Intent mIntent;
    /**
     * Holds the most recently started check so destroy can cancel it.
     */
    private AsyncTask<?, ?, ?> task;
    private List<Zhibo8UserInfo> userInfos;

    public SpeedLoginDialog(Context context) {
        super(context);
    }

    public SpeedLoginDialog(Context context, Intent _intent,
                            List<Zhibo8UserInfo> _userInfos) {
        super(context, R.style.SDKDialog);
        this.mContext = context;
        this.mIntent = _intent;
        this.userInfos = _userInfos;
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_speed_login);
        pay_qq = (TextView) findViewById(R.id.dialog_pay_qq_textView);
        player_group = (TextView) findViewById(R.id.dialog_player_group_textView);
        login_textView = (TextView) findViewById(R.id.login_textView);
        speed_textView = (TextView) findViewById(R.id.speed_textView);
        otherLoginTextView = (TextView) findViewById(R.id.other_login_textview);
        String qq = sp.getString(Zhibo8SDK.INTENT_STRING_PAY_QQ, "");
        String group = sp.getString(Zhibo8SDK.INTENT_STRING_PLAYER_GROUP, "");
        if (!TextUtils.isEmpty(qq)) {
            pay_qq.setVisibility(View.VISIBLE);
            pay_qq.setText("充值登录客服QQ:" + qq);
        } else pay_qq.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(group)) {
            player_group.setVisibility(View.VISIBLE);
            player_group.setText("玩家QQ交流群:" + group);
        } else player_group.setVisibility(View.GONE);
        userInfo = new Zhibo8UserInfo();
        // The list must be non-null. With three saved accounts this picks index 2. With an empty
        // list, userInfo stays a new, unfilled Zhibo8UserInfo.
        if (userInfos.size() - 1 >= 0)
            userInfo = userInfos.get(userInfos.size() - 1);
        param = (Zhibo8InitParam) mIntent
                .getSerializableExtra("initparam");
        speed_textView.setText("快速登录：" + userInfo.getUsername());
        login_textView.setOnClickListener(onClickListener);
        speed_textView.setOnClickListener(onClickListener);
        otherLoginTextView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == login_textView) {
                if (param != null) {
                    // The game id, user id and token are copied into the task when it is created.
                    task = new VerificationToken(param.getGameid(), userInfo.getUser_id(),
                            userInfo.getToken()).execute();
                } else
                    Toast.makeText(mContext, "初始化参数有误", Toast.LENGTH_SHORT)
                            .show();
            } else if (v == speed_textView) {
                // This dialog is only dismissed, not destroyed, so the list dialog can show it
                // again and push the picked account into it.
                SpeedLoginListDialog dialog = new SpeedLoginListDialog(mIntent, SpeedLoginDialog.this, mContext);
                SpeedLoginDialog.this.dismiss();
                dialog.show();
            } else if (v == otherLoginTextView) {
                SpeedLoginDialog.this.dismiss();
                LoginDialog dialog = new LoginDialog(mContext, mIntent);
                dialog.show();
            }
        }
    };

    /**
     * Replaces the account used by the next login tap and updates its label. The views already
     * exist because the constructor ran initView.
     */
    public void setSpeedData(Zhibo8UserInfo _userInfo) {
        this.userInfo = _userInfo;
        speed_textView.setText("快速登录：" + _userInfo.getUsername());
    }

    /**
     * Cancels with interruption only while the task is not FINISHED; a cancelled AsyncTask skips
     * onPostExecute. The owner must call this method, since nothing in this class does.
     */
    public void destroy() {
        if (task != null)
            if (task.getStatus() != AsyncTask.Status.FINISHED)
                task.cancel(true);
    }

    // 判断登陆的token与userid是否合法验证
    private class VerificationToken extends AsyncTask<Void, Void, String> {
        private int gameID;
        private String userID, token;

        public VerificationToken(int _gameID, String _userID, String _token) {
            this.gameID = _gameID;
            this.userID = _userID;
            this.token = _token;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The game id, user id and token are joined as unencoded path segments, so game 12,
            // user "u7" and token "abc" end in "/12/u7/abc".
            String url = "https://www.playerhub.example/user/checktoken/" + gameID
                    + "/" + userID + "/" + token;
            String s = null;
            try {
                // Any exception is printed and swallowed, leaving null, which onPostExecute treats
                // as a network error.
                s = HttpHelper.executeGet(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread. A null or empty body shows the "网络异常" toast and leaves this
            // dialog open.
            if (!TextUtils.isEmpty(result))
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "status" is missing, which leads to the
                    // same network toast. Android's org.json coerces a numeric 1 to "1", so either
                    // form counts as success.
                    String status = jsonObject.getString("status");
                    UserInfoDao dao = new UserInfoDao(mContext);
                    if ("1".equals(status)) {
                        CallBackList.getInstance().getLoginCallBack()
                                .callBack(Zhibo8Res.STATUS_LOGIN_SUCCEED, userInfo);
                        // Deleting and then adding rewrites the stored row for this account
                        // instead of inserting a second one.
                        dao.delete(userInfo.getUser_id());
                        dao.add(userInfo);
                        SpeedLoginDialog.this.dismiss();
                    } else {
                        Toast.makeText(mContext, "验证过期,请重新登录",
                                Toast.LENGTH_SHORT).show();
                        SpeedLoginDialog.this.dismiss();
                        // Any status other than "1" removes the stored account, so it is not
                        // offered again, and the full LoginDialog replaces this one.
                        dao.delete(userInfo.getUser_id());
                        LoginDialog dialog = new LoginDialog(mContext,
                                mIntent);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                }
            else Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
