/*
 * User center screen that shows the signed-in user's tel number in the name label and opens the
 * address or password screen from its two rows.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.widget.PopupUserUploadAvatar;

public class ActivityUserCenter extends BaseActivity {
    public static final int REQ_CODE_CAMERA_AVATAR = 101;
    public static final int REQ_CODE_PHOTO_AVATAR = 102;
    private static final int REQ_CODE_CROP_AVATAR = 103;
    private final int TAG_UPLOAD_AVATAR = 1;
    private PopupUserUploadAvatar mSelAvatarPopup;
    private String avatarImgName = "avatar.jpg";
    @Bind(R.id.text_uname)
    TextView text_uname;

    @Bind(R.id.rel_address)
    RelativeLayout rel_address;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_center);
    }

    @Override
    protected void initData() {
        super.initData();
        User user = Global.getUser();
        if (user != null) {
            // The name label shows getStrTel, not getStrName; with no user or no tel it keeps the
            // layout's text.
            if(user.getStrTel() != null)
            {
                text_uname.setText(user.getStrTel());
            }

        }
    }

    /**
     * Both handlers are reached through the debounced listeners set up in the view binder.
     */
    @OnClick(R.id.rel_address)
    void gotoUserAddress() {
        forward(ActivityUserAddress.class);
    }

    @OnClick(R.id.rel_password)
    void gotoEditPassword() {
        forward(ActivityEditPassword.class);
    }

}
