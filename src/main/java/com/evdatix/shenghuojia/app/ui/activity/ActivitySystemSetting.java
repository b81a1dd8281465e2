/*
 * Settings screen that shows the version, clears cached files and logs out. initData fills the
 * version label from the installed package's version name. Clearing asks for confirmation in a
 * reused dialog, then clearCache walks the storage directory depth-first, posting one message per
 * entry to mHandler before deleting it. The handler subtracts each length from totalCacheSize and
 * shows one toast once no such messages remain. Logout wipes stored login state and moves to the
 * login screen.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.FileUtils;
import com.evdatix.shenghuojia.widget.ConfirmDialog;

import java.io.File;

public class ActivitySystemSetting extends BaseActivity {
    private ConfirmDialog mConfirmDialog = null;
    private static final int MSG_WHAT_DEL_CACHE = 1;
    /**
     * mHandler lowers this by the length of each deleted entry and clamps it so it never drops
     * below zero.
     */
    long totalCacheSize = 0;

    @Bind(R.id.text_update_info)
    TextView text_update_info;

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_WHAT_DEL_CACHE:
                    Long fileLength = (Long) msg.obj;
                    totalCacheSize = totalCacheSize - fileLength;
                    if(totalCacheSize < 0)
                    {
                        totalCacheSize = 0;
                    }
                    // clearCache sends a message for each deleted entry before the first is
                    // handled, so the toast shows once, for the last of them.
                    if (!hasMessages(MSG_WHAT_DEL_CACHE)){
                        Toast.makeText(ActivitySystemSetting.this,"缓存已清空", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_system_setting);
    }

    @OnClick(R.id.lin_clear)
    void clearAll() {
        // The dialog is created once and reused on later taps; the positive listener is replaced
        // on every tap, so only the latest one runs.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(ActivitySystemSetting.this, "清除缓存", "您确定要清除应用缓存吗？");
        }
        mConfirmDialog.setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {
            @Override
            public void onClick(View v) {
                clearCache(new File(FileUtils.getAbsoluteStoragePath()));
                if (mConfirmDialog.isShowing()) {
                    mConfirmDialog.dismiss();
                }
            }
        });
        mConfirmDialog.show();
    }

    @OnClick(R.id.lin_log_out)
    void doLogout() {
        // The stored login and the auto-login switch are cleared before moving on, and finish
        // removes this screen so back does not return to it.
        Global.clearLoginInfo();
        Global.setAutoLogin(false);
        forward(ActivityLogin.class);
        finish();
    }

    @Override
    protected void initData() {
        super.initData();
        PackageManager packageManager = this.getPackageManager();
        try {
            // The lookup throws if the package is not installed; the catch then skips the label,
            // which keeps its layout text.
            packageManager.getPackageInfo("com.evdatix.shenghuojia", 1);
            text_update_info.setText("当前版本名称："+getVerName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static int getVerCode(Context context) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo("com.evdatix.shenghuojia", 1).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UPDATE", e.getMessage());
        }
        return verCode;
    }

    public static String getVerName(Context context) {
        // Stays empty when the package cannot be found, so callers get an empty label instead of
        // an exception.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo("com.evdatix.shenghuojia", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UPDATE", e.getMessage());
        }
        return verName;
    }


    //清除缓存
    private void clearCache(File file) {
        // Each entry posts its length before delete, so the length is read while the file still
        // exists. A path that is neither a file nor a directory, such as one that does not exist,
        // matches neither branch: no message, no deletion, no toast.
        if (file.isFile()) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = file.length();
            mHandler.sendMessage(msg);
            file.delete();

        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null when the directory cannot be read; that case is handled like
            // an empty directory, posting its length and attempting the delete.
            if (childFile == null || childFile.length == 0) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = file.length();
                mHandler.sendMessage(msg);
                file.delete();
            } else {
                // Children go first because File.delete fails on a directory that still has
                // entries. Worked: a folder holding two files posts three messages, one per file
                // and then one for the folder, and the toast appears only when the third is
                // handled.
                for (File f : childFile) {
                    clearCache(f);
                }
                Message msg = new Message();
                msg.what = 1;
                msg.obj = file.length();
                mHandler.sendMessage(msg);
                file.delete();
            }
        }
    }

}
