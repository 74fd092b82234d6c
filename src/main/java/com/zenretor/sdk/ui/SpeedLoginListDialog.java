/*
 * Lists every saved account from UserInfoDao so the user can pick or delete one, working with the
 * SpeedLoginDialog passed in. Picking a row shows that dialog again with the chosen account. The
 * other-login link closes both dialogs and opens LoginDialog. A row's delete icon removes the
 * account from the database and from the list. The dialog and its adapter share one list object,
 * so a deletion also shifts the positions that item clicks use.
 */
package com.zenretor.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretor.sdk.R;
import com.zenretor.sdk.db.dao.UserInfoDao;
import com.zenretor.sdk.entries.Zhibo8UserInfo;

import java.util.List;

public class SpeedLoginListDialog extends Dialog {
    private ListView speedAccountListView;
    private TextView othertextView;
    private Intent mIntent;
    private Context context;
    private SpeedLoginDialog loginDialog;
    /**
     * Loaded once in the constructor and handed to the adapter as the same object, so both views
     * of the data stay in step.
     */
    private List<Zhibo8UserInfo> userInfos;

    public SpeedLoginListDialog(Context context) {
        super(context);
    }

    public SpeedLoginListDialog(Intent _intent, SpeedLoginDialog _loginDialog,
                                Context context) {
        super(context, R.style.SDKDialog);
        this.context = context;
        UserInfoDao dao = new UserInfoDao(context);
        // Row positions index this list in the order find returns it.
        userInfos = dao.find();
        loginDialog = _loginDialog;
        mIntent = _intent;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_speed_list);
        speedAccountListView = (ListView) findViewById(R.id.speed_login_account_listview);
        othertextView = (TextView) findViewById(R.id.speed_login_other_textView);
        speedAccountListView.setAdapter(new SpeedAccountAdapter(context,
                userInfos));
        speedAccountListView.setOnItemClickListener(onItemClickListener);
        othertextView.setOnClickListener(onClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Zhibo8UserInfo userInfo = userInfos.get(position);
            // The parent was only dismissed, so show() reuses it; setSpeedData then swaps the
            // account its login button will verify.
            loginDialog.show();
            loginDialog.setSpeedData(userInfo);
            SpeedLoginListDialog.this.dismiss();
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == othertextView) {
                // The parent is dismissed too, so only the new LoginDialog remains on screen.
                loginDialog.dismiss();
                SpeedLoginListDialog.this.dismiss();
                LoginDialog _dialog = new LoginDialog(context, mIntent);
                _dialog.show();
            }
        }
    };

    private class SpeedAccountAdapter extends BaseAdapter {
        private List<Zhibo8UserInfo> zhibo8UserInfos;
        private LayoutInflater mInflater;

        public SpeedAccountAdapter(Context context,
                                   List<Zhibo8UserInfo> _zhibo8UserInfos) {
            zhibo8UserInfos = _zhibo8UserInfos;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.zhibo8UserInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return this.zhibo8UserInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift after a deletion.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is created on every call but is replaced by the stored tag when a row
            // view is reused.
            ViewHolder holder = new ViewHolder();
            // Reads from the outer userInfos field rather than zhibo8UserInfos; both refer to the
            // same list passed in initView.
            final Zhibo8UserInfo userInfo = userInfos.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_speed_login, parent, false);
                holder.speedAccountTextview = (TextView) convertView.findViewById(R.id.item_speed_account_textview);
                holder.speedDeleteImageView = (ImageView) convertView.findViewById(R.id.item_speed_delete_imageView);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();

            holder.speedAccountTextview.setText("快速登录：" + userInfo.getUsername());
            // The listener is reattached on every bind, so a reused row deletes the account it
            // currently shows, held in the final userInfo.
            holder.speedDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoDao dao = new UserInfoDao(context);
                    dao.delete(userInfo.getUser_id());
                    // remove(Object) drops the first entry equal to userInfo from the shared list;
                    // notifyDataSetChanged then redraws the rows, and later item clicks see the
                    // shorter list.
                    zhibo8UserInfos.remove(userInfo);
                    SpeedAccountAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        TextView speedAccountTextview;
        ImageView speedDeleteImageView;
    }
}
