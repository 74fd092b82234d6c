/*
 * Shows a login chooser that reads two contact strings from the "config" preferences and shows
 * each one only when it is non-empty. Tapping either login button starts the matching web activity
 * with the caller's "initparam" extra, then closes the dialog. Only the two-argument constructor
 * stores the context and intent and builds the view; the one-argument constructor leaves every
 * field unset and never calls initView.
 */
package com.zenretor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretor.sdk.R;
import com.zenretor.sdk.Zhibo8SDK;

public class LoginDialog extends Dialog {
    private Context mContext;
    /**
     * Launch intent from the caller; only its "initparam" serializable extra is read, and only at
     * click time.
     */
    private Intent mIntent;
    private LinearLayout qqLoginButton, sinaLoginButton;
    private TextView pay_qq, player_group;

    private SharedPreferences sp;

    public LoginDialog(Context context) {
        super(context);
    }

    public LoginDialog(Context context, Intent _intent) {
        super(context, R.style.SDKDialog);
        this.mContext = context;
        this.mIntent = _intent;
        // The preferences must be opened before initView, because initView reads the contact
        // entries from them.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_login);
        qqLoginButton = (LinearLayout) findViewById(R.id.dialog_qq_login_linearLayout);
        sinaLoginButton = (LinearLayout) findViewById(R.id.dialog_sina_login_linearLayout);
        pay_qq = (TextView) findViewById(R.id.dialog_pay_qq_textView);
        player_group = (TextView) findViewById(R.id.dialog_player_group_textView);
        String qq = sp.getString(Zhibo8SDK.INTENT_STRING_PAY_QQ, "");
        String group = sp.getString(Zhibo8SDK.INTENT_STRING_PLAYER_GROUP, "");
        // A missing or empty entry hides its line with GONE rather than INVISIBLE, so it takes no
        // space in the layout.
        if (!TextUtils.isEmpty(qq)) {
            pay_qq.setVisibility(View.VISIBLE);
            pay_qq.setText("充值登录客服QQ:" + qq);
        } else pay_qq.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(group)) {
            player_group.setVisibility(View.VISIBLE);
            player_group.setText("玩家QQ交流群:" + group);
        } else player_group.setVisibility(View.GONE);
        qqLoginButton.setOnClickListener(onClickListener);
        sinaLoginButton.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons, so it tells them apart by comparing view
            // references.
            if (v == qqLoginButton) {
                Intent intent = new Intent(mContext, QQWebActivity.class);
                // The extra is forwarded as whatever Serializable the caller stored, or null when
                // the caller's intent has no "initparam".
                intent.putExtra("initparam", mIntent.getSerializableExtra("initparam"));
                mContext.startActivity(intent);
                // Dismissing after startActivity means the chooser is gone when the user comes
                // back from the web page.
                LoginDialog.this.dismiss();
            } else if (v == sinaLoginButton) {
                Intent intent = new Intent(mContext, WeiboWebActivity.class);
                intent.putExtra("initparam", mIntent.getSerializableExtra("initparam"));
                mContext.startActivity(intent);
                LoginDialog.this.dismiss();
            }
        }
    };
}
