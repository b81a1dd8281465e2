/*
 * Builds a full-screen bottom share sheet with three targets, QQ, Weixin and Weixin circle, on top
 * of the Umeng social SDK. Construction inflates the layout, registers the platform handlers with
 * the SDK and sets the window behavior. setShareContent then stores the text, title and target URL
 * that every share uses. A tap on a target starts the slide-out, builds that platform's content
 * object from the stored fields and posts it through the shared controller. mShareListener
 * receives the result, reports status-200 shares to the OnShareListener and dismisses the window
 * after every completion.
 */
package com.evdatix.shenghuojia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evdatix.shenghuojia.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 描述:弹出窗口
 */
public class PopupShare extends PopupWindow implements View.OnClickListener {

    public final static int MODE_ALL     = -1;
    public final static int MODE_DEFAULT = 8;

    public final static String QQ_APP_ID     = "YOUR_QQ_APP_ID";
    public final static String QQ_APP_KEY    = "YOUR_QQ_APP_KEY";

    public final static String WX_APP_ID = "YOUR_WX_APP_ID";
    public final static String WX_APP_SECRET  = "YOUR_WX_APP_SECRET";

    /**
     * One controller per popup carries the share content and media and performs every post; both
     * setShareContent and onClick replace its media.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Empty until setShareContent runs; onClick copies whatever is stored at tap time into the
     * platform content.
     */
    private String mShareContent = "";
    private String mShareTitle = "";
    private String mShareUrl = "";

    private OnShareListener mOnShareListener;

    int menuMode;

    private Context mContext;
    private LinearLayout qq;
    private LinearLayout weixin;
    private LinearLayout wxCircle;

    Button mCancelBtn;
    Button mSettingBtn;

    Animation animationIn;
    Animation pushOutAnim;
    Animation alphaOutAnim;
    private LinearLayout animLayout;

    private OnDismissAnimListener mOnDismissAnimListener;

    public PopupShare(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRootView = inflater.inflate(R.layout.popup_share, null);

        animLayout = (LinearLayout) mRootView.findViewById(R.id.ani_layout);

        qq = (LinearLayout)mRootView.findViewById(R.id.icon_share_qq);
        qq.setOnClickListener(this);
        weixin = (LinearLayout)mRootView.findViewById(R.id.icon_share_weixin);
        weixin.setOnClickListener(this);
        wxCircle = (LinearLayout)mRootView.findViewById(R.id.icon_share_circle);
        wxCircle.setOnClickListener(this);

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Guarded by isShowing so that a tap while the popup is closed does not start a
                // slide-out.
                if (isShowing())
                    dismissAnim();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mRootView);
        setFocusable(true);  //(true)失去焦点时看不到
        setTouchable(true);  //允许点击

        // Handlers are registered during construction, so they exist before any onClick posts a
        // share.
        initSharePlatform();
        setOutsideTouchable(true); //true 可点外部关闭
        // Color 0 is fully transparent, so this background lets outside touches close the window
        // without drawing anything.
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
        setContentView(mRootView);

        animationIn = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        setAnimationStyle(R.style.popwin_anim_style);
    }

    public void setShareContent(String content,String title){
        // Passes a fixed default target URL, so shares set up this way link there rather than to a
        // page the caller chooses.
        setShareContent(content,title,"http://www.baidu.com");
    }

    /**
     * Keeps the three values for the per-platform content built in onClick. It also gives the
     * controller generic content and a launcher-icon image that carries the title and URL; onClick
     * later replaces that media with a platform-specific object.
     */
    public void setShareContent(String content,String title,String targetUrl){
        mShareContent = content;
        mShareTitle = title;
        mShareUrl = targetUrl;
        mController.setShareContent(content);
        UMImage img = new UMImage(mContext,R.drawable.ic_launcher);
        img.setTitle(title);
        img.setTargetUrl(targetUrl);
        mController.setShareMedia(img);
    }

    public void show() {
        animLayout.startAnimation(animationIn);
        animLayout.invalidate();

        // Anchors to mContext's decor view, so mContext must be an Activity or the cast throws
        // ClassCastException.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnDismissAnimListener(OnDismissAnimListener onDismissAnimListener) {
        this.mOnDismissAnimListener = onDismissAnimListener;
    }

    /**
     * The window stays up while the panel slides out. At the end of the animation a Handler post
     * notifies the dismiss listener and then calls dismiss(), after the animation callback has
     * returned.
     */
    public void dismissAnim() {
        Animation pushOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
        pushOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                new Handler().post(new Runnable() {
                    public void run() {
                        if (mOnDismissAnimListener != null)
                            mOnDismissAnimListener.onDismissAnim();
                        dismiss();
                    }
                });
            }
        });
        animLayout.startAnimation(pushOutAnim);
    }

    /**
     * Registers two Weixin handlers with the same credentials, the second switched to circle mode,
     * plus a QQ handler. The QQ handler's constructor takes an Activity, so mContext must be one.
     */
    private void initSharePlatform(){
        //添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mContext,WX_APP_ID,WX_APP_SECRET);
        wxHandler.addToSocialSDK();

        //支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, WX_APP_ID, WX_APP_SECRET);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext, QQ_APP_ID, QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * Each branch first starts the slide-out if the window is showing. It then fills that
     * platform's content type with the stored text, title and URL and the logo image, sets it as
     * the controller's media and posts to the matching platform. Views with other IDs do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_share_qq:
                if (isShowing())
                    dismissAnim();
                SHARE_MEDIA qqPlatform = SHARE_MEDIA.QQ;
                // 设置QQ分享内容
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(mShareContent);
                qqShareContent.setTitle(mShareTitle);
                qqShareContent.setShareImage(new UMImage(mContext, R.drawable.logo));
                qqShareContent.setTargetUrl(mShareUrl);
                mController.setShareMedia(qqShareContent);
                mController.postShare(mContext, SHARE_MEDIA.QQ, mShareListener);
                break;
            case R.id.icon_share_weixin:
                if (isShowing())
                    dismissAnim();
                SHARE_MEDIA weiPlatform = SHARE_MEDIA.WEIXIN;

                // 设置微信分享内容
                WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
                weiXinShareContent.setShareContent(mShareContent);
                weiXinShareContent.setTitle(mShareTitle);
                weiXinShareContent.setTargetUrl(mShareUrl);
                weiXinShareContent.setShareImage(new UMImage(mContext, R.drawable.logo));
                mController.setShareMedia(weiXinShareContent);

                mController.postShare(mContext, SHARE_MEDIA.WEIXIN, mShareListener);
                break;
            case R.id.icon_share_circle:
                if (isShowing())
                    dismissAnim();
                SHARE_MEDIA weiCirclePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;

                // 设置微信朋友圈分享内容
                CircleShareContent circleShareContent = new CircleShareContent();
                circleShareContent.setShareContent(mShareContent);
                circleShareContent.setTitle(mShareTitle);
                circleShareContent.setTargetUrl(mShareUrl);
                circleShareContent.setShareImage(new UMImage(mContext, R.drawable.logo));
                mController.setShareMedia(circleShareContent);

                mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
                break;
            default:
                break;
        }
    }

    // 自定义监听器
    public interface OnShareListener {
        void onShare(SHARE_MEDIA platform);
    }

    public interface OnDismissAnimListener{
        public void onDismissAnim();
    }

    public void setOnShareListener(OnShareListener listener) {
        mOnShareListener = listener;
    }

    /**
     * Assigned by a field initializer, which runs before the constructor body, so it is set before
     * any click can post a share.
     */
    SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            // Both a status of 200 and a registered listener are needed before the slide-out
            // starts and the platform is reported. Status 200 with no listener, or any other
            // status, skips both.
            if (stCode == 200 && mOnShareListener != null) {
                if (isShowing()) {
                    dismissAnim();
                }
                mOnShareListener.onShare(platform);
            }
            // Reached on every completion, whatever the status code.
            dismiss();
        }
    };
}
