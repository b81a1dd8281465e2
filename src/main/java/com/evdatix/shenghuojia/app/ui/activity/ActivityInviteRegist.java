/*
 * Shows the signed-in user's referral details: the phone number as the referral code, a QR image
 * fetched from the server, and a promotion note. initData sends two requests tagged
 * TAG_GET_QD_CODE and TAG_GET_INVATE_ACTIVITY, and OnResponse routes each reply by that tag to the
 * view it fills. The share button opens a share panel with fixed invitation text.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.db.RegisterEvent;
import com.evdatix.shenghuojia.app.domain.QdCode;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.Base64;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.utils.UMShareHelper;
import com.evdatix.shenghuojia.widget.PopupShare;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInviteRegist extends BaseActivity {
	public static final int TAG_GET_QD_CODE = 1;
	private static final int TAG_GET_INVATE_ACTIVITY = 22;
	@Bind(R.id.qd_code)
	ImageView qd_code;// 二维码
	@Bind(R.id.text_info)
	TextView text_info;// 活动提示
	@Bind(R.id.text_code)
	TextView text_code;// 推荐码
	UMShareHelper shareHelper;

	@OnClick(R.id.btn_back)
	void goBack() {
		finish();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_invate_regist);
		shareHelper = new UMShareHelper(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// A null phone leaves the code view with its layout text, but the QR request below still
		// puts the same value as the account.
		String strTel = Global.getUser().getStrTel();
		if (strTel != null) {
			text_code.setText(strTel);
		}
		// 二维码图片
		RequestParams params = new RequestParams();
		params.put("strAccount", Global.getUser().getStrTel());
		getApiEngine().getQdCode(params, TAG_GET_QD_CODE);
		// 活动提示信息
		getApiEngine().getRegisterActivityInfo(TAG_GET_INVATE_ACTIVITY);

	}

	@Override
	public void OnResponse(JSONObject response, int tag, Object extra)
			throws JSONException {
		super.OnResponse(response, tag, extra);
		switch (tag) {
		case TAG_GET_QD_CODE:
			// The reply's Data object holds the QR image as a Base64 string. If decoding fails,
			// stringtoBitmap returns null and the image view shows no picture.
			QdCode mCode = JsonHelper.getObject(
					response.getJSONObject("Data"), QdCode.class);
			if (mCode != null) {
				String data = mCode.getQRCode();
				Bitmap bitmap = stringtoBitmap(data);
				qd_code.setImageBitmap(bitmap);
			}
			break;
		case TAG_GET_INVATE_ACTIVITY:
			List<com.evdatix.shenghuojia.app.db.RegisterEvent> data = JsonHelper
					.getList(response.getJSONArray("Data"),
							com.evdatix.shenghuojia.app.db.RegisterEvent.class);
			// Only the first event's remark is shown. An empty list or a null remark keeps the
			// text the view already has.
			if (data != null && data.size() > 0) {
				String remark = data.get(0).getStrRemark();
				if (remark != null) {
					text_info.setText(remark);
				}
			}
			break;

		default:
			break;
		}
	}

	@OnClick(R.id.right_btn)
	void shareCircle() {
		shareHelper
				.setShareContent(
						"您的好友邀请您注册进货神器——棒小店",
						"有钱一起省，快来棒小店！注册即送进货优惠券",
						"http://a.app.qq.com/o/simple.jsp?pkgname=com.evdatix.shenghuojia");
		// The listener shows the success toast whenever the share panel reports a share, whatever
		// the medium.
		shareHelper.setOnShareListener(new PopupShare.OnShareListener() {
			
			@Override
			public void onShare(SHARE_MEDIA medium) {
				Toast.makeText(ActivityInviteRegist.this, "分享成功", Toast.LENGTH_SHORT).show();
			}
		});
		shareHelper.openShare(false);
	}

	/**
	 * Decodes a Base64 string into a Bitmap. Any exception while decoding is printed and the
	 * method returns null. BitmapFactory also returns null for bytes it cannot read as an image.
	 */
	public Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, 0);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
