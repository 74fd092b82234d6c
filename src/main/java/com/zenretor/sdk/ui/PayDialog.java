/*
 * Shows a payment confirmation with the user name and amount from the caller's intent, plus the
 * optional contact lines from the "config" preferences. On confirm it copies the order fields into
 * an intent for AlipayWebActivity. The isClickOk flag links the confirm button to the cancel
 * listener, so a user cancel is reported to the registered pay callback only when confirm was not
 * pressed.
 */
package com.zenretor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenretor.sdk.R;
import com.zenretor.sdk.Zhibo8SDK;
import com.zenretor.sdk.common.CallBackList;
import com.zenretor.sdk.common.Zhibo8Res;
import com.zenretor.sdk.entries.Zhibo8PayInfo;

public class PayDialog extends Dialog {
    private Context mContext;
    private Intent mIntent;
    private TextView moneyTextView, player_group, pay_qq, payusername;
    private Button sure_button;
    private SharedPreferences sp;
    /**
     * Set to true only by the confirm button; the cancel listener reads it to decide whether to
     * report a user cancel.
     */
    private boolean isClickOk = false;

    public PayDialog(Context context) {
        super(context);
    }

    public PayDialog(Context context, Intent _intent) {
        super(context, R.style.SDKDialog);
        this.mContext = context;
        this.mIntent = _intent;
        setContentView(R.layout.dialog_pay);
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        moneyTextView = (TextView) findViewById(R.id.dialog_pay_money_textView);
        player_group = (TextView) findViewById(R.id.dialog_pay_player_group_textView);
        pay_qq = (TextView) findViewById(R.id.dialog_pay_qq_textView);
        payusername = (TextView) findViewById(R.id.dialog_pay_username_textView);
        sure_button = (Button) findViewById(R.id.dialog_pay_sure_button);
        payusername.setText(_intent.getStringExtra("username"));
        // A missing "rmb" extra defaults to 0.0. Concatenating the double adds a decimal part, so
        // 6 renders as "充值6.0元".
        moneyTextView.setText("充值" + _intent.getDoubleExtra("rmb", 0.0) + "元");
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
        sure_button.setOnClickListener(onClickListener);
        // This runs only when the dialog is cancelled (back key, outside touch or cancel()). The
        // plain dismiss() in the confirm path does not trigger it.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isClickOk) {
                    // The callback receives a fresh, empty Zhibo8PayInfo, so callers learn only
                    // the status.
                    CallBackList.getInstance().getPayCallBack().callBack(Zhibo8Res.STATUS_USER_CANCEL, new Zhibo8PayInfo());
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == sure_button) {
                // The flag is set before dismiss, so any cancel handling that follows already sees
                // that confirm was pressed.
                isClickOk = true;
                PayDialog.this.dismiss();
                Intent intent = new Intent(mContext, AlipayWebActivity.class);
                intent.putExtra("initparam", mIntent.getSerializableExtra("initparam"));
                intent.putExtra("rmb", mIntent.getDoubleExtra("rmb", 0.0));
                intent.putExtra("extendInfo", mIntent.getStringExtra("extendInfo"));
                intent.putExtra("user_id", mIntent.getStringExtra("user_id"));
                // The caller's "username" extra is passed on under the key "user_name"; the other
                // keys keep their names. Missing numbers default to 0.0 for "rmb" and 0 for
                // "server_id".
                intent.putExtra("user_name", mIntent.getStringExtra("username"));
                intent.putExtra("server_id", mIntent.getIntExtra("server_id", 0));
                mContext.startActivity(intent);
            }
        }
    };
}
