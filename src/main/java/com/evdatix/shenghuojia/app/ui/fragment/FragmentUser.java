/*
 * User account screen that shows the phone number, balance and five order-status counters, with
 * rows that open other screens. initView inflates the layout and finds the five CountView counters
 * by hand, while the two TextViews and all click handlers are wired by the generated binder.
 * initData and lazyLoad both send two requests: order counts tagged 10 and balance tagged 11.
 * OnResponse uses the tag to choose how to parse each reply: counts go through bindOrderNumber to
 * the counters, and the balance becomes formatted text.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.User;
import com.evdatix.shenghuojia.app.ui.activity.ActivityAboutCenter;
import com.evdatix.shenghuojia.app.ui.activity.ActivityBackMoneyMain;
import com.evdatix.shenghuojia.app.ui.activity.ActivityInviteRegist;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySystemSetting;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserCenter;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserCenterHelp;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserFee;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserLove;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserMoneyPackage;
import com.evdatix.shenghuojia.app.ui.activity.ActivityUserOrder;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.evdatix.shenghuojia.widget.CountView;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUser extends BaseFragment {

    /**
     * Assigned by the generated binder, not by initView, and set back to null by its unbind.
     */
    @Bind(R.id.text_phone)
    TextView text_phone;
    @Bind(R.id.text_balance)
    TextView text_balance;
    /**
     * Passed with each request and handed back to OnResponse, where it selects the parsing branch,
     * so the two values must differ.
     */
    protected static final int TAG_GET_ORDER_NUMBER = 10;
    protected static final int TAG_GET_USER_MONEY_INFO = 11;
    /**
     * Found in initView; bindOrderNumber fills them in order from the payment, deliver, confirm,
     * Appraise and Refund fields.
     */
    CountView textCount1;
    CountView textCount2;
    CountView textCount3;
    CountView textCount4;
    CountView textCount5;
    @Override
    protected View initView(Bundle savedInstanceState) {
        // With a null root, the layout's own root layout attributes are not resolved against a
        // parent.
        View view = getInflater().inflate(R.layout.fragmen_user, null);
        textCount1 = (CountView) view.findViewById(R.id.count1);
        textCount2 = (CountView) view.findViewById(R.id.count2);
        textCount3 = (CountView) view.findViewById(R.id.count3);
        textCount4 = (CountView) view.findViewById(R.id.count4);
        textCount5 = (CountView) view.findViewById(R.id.count5);
        return view;
    }

    @OnClick(R.id.lin_user)
    void gotoUserCenter(){
        forward(ActivityUserCenter.class);
    }

    @OnClick(R.id.lin_wait_pay)
    void gotoWaitPay(){
        // The four status rows differ only by this integer, 1 to 4, sent to ActivityUserOrder
        // under the key "data".
        Bundle data = new Bundle();
        data.putInt("data",1);
        forward(ActivityUserOrder.class,data);
    }

    @OnClick(R.id.lin_wait_receive)
    void gotoWaitReceive(){
        Bundle data = new Bundle();
        data.putInt("data",2);
        forward(ActivityUserOrder.class,data);
    }

    @OnClick(R.id.lin_have_receive)
    void gotoHavingReceive(){
        Bundle data = new Bundle();
        data.putInt("data",3);
        forward(ActivityUserOrder.class,data);
    }

    @OnClick(R.id.lin_have_finish)
    void gotoHavingFinish(){
        Bundle data = new Bundle();
        data.putInt("data",4);
        forward(ActivityUserOrder.class,data);
    }

    @OnClick(R.id.lin_have_back_money)
    void gotoBackMoney(){
        forward(ActivityBackMoneyMain.class);
    }

    @OnClick(R.id.btn_setting)
    void gotoSetiing(){
        forward(ActivitySystemSetting.class);
    }

    @OnClick(R.id.rel_user_center_home)
    void gotoUserOrder(){
        forward(ActivityUserOrder.class);
    }

    @OnClick(R.id.rel_user_center_love)
    void gotoUserLove() {

        forward(ActivityUserLove.class);
    }

    @OnClick(R.id.rel_user_center_fee)
    void gotoUserFee() {

        forward(ActivityUserFee.class);
    }

    @OnClick(R.id.rel_user_center_money)
    void gotoChargeCenter() {

        forward(ActivityUserMoneyPackage.class);
    }

    @OnClick(R.id.rel_user_center_call)
    void gotoCallCenter() {
        // Unlike the other handlers, this one opens no activity and calls startChat.
        startChat();
    }

    @OnClick(R.id.rel_user_center_about)
    void gotoAboutCenter() {
        forward(ActivityAboutCenter.class);
    }

    @OnClick(R.id.rel_user_center_share)
    void doShareBxd() {
        forward(ActivityInviteRegist.class);
    }

    @OnClick(R.id.rel_user_center_help)
    void gotoHelpCente() {
        forward(ActivityUserCenterHelp.class);
    }

    @Override
    protected void initData() {
        super.initData();
        User user = Global.getUser();
        // Only the phone label is guarded; the requests below read the phone number again without
        // this check.
        if(user != null && user.getStrTel() != null){
            text_phone.setText(user.getStrTel());
        }
        // Each request gets its own params holding the account phone number; the tag, not the
        // params, decides how OnResponse reads the reply.
        RequestParams params = new RequestParams();
        params.put("strAccount",Global.getUser().getStrTel());
        getApiEngine().getNumOfOrder(params,TAG_GET_ORDER_NUMBER);
        RequestParams params2 = new RequestParams();
        params2.put("strAccount",Global.getUser().getStrTel());
        getApiEngine().getUserBalance(params2,TAG_GET_USER_MONEY_INFO);
    }

    @Override
    protected void lazyLoad() {
        RequestParams params = new RequestParams();
        params.put("strAccount",Global.getUser().getStrTel());
        getApiEngine().getNumOfOrder(params,TAG_GET_ORDER_NUMBER);
        RequestParams params2 = new RequestParams();
        params2.put("strAccount",Global.getUser().getStrTel());
        getApiEngine().getUserBalance(params2,TAG_GET_USER_MONEY_INFO);
    }

    @Override
    public void OnResponse(JSONObject response, int tag, Object msg) throws JSONException {
        super.OnResponse(response, tag, msg);
        switch (tag){
            case TAG_GET_ORDER_NUMBER:
                // getJSONObject throws JSONException when "Data" is missing or not an object, and
                // OnResponse passes that on through its throws clause.
                JSONObject data = response.getJSONObject("Data");
                if(data != null && data != null){
                    // getString throws if a key is absent; the five values stay strings here and
                    // are parsed as integers in bindOrderNumber.
                    String waitPayNum = data.getString("payment");
                    String waitReceiveNum = data.getString("deliver");
                    String haveReceiveNum = data.getString("confirm");
                    String haveEvaluateNum = data.getString("Appraise");
                    String cancelNum = data.getString("Refund");
                    bindOrderNumber(waitPayNum,waitReceiveNum,haveReceiveNum,haveEvaluateNum,cancelNum);
                }

                break;
            case  TAG_GET_USER_MONEY_INFO:
                JSONObject envJson = response;
                if(envJson != null && envJson != null){
                    JSONObject datamsg = envJson.getJSONObject("Data");
                    if(datamsg != null){
                        String msg_balance = datamsg.getString("Balance");
                        // A null or empty Balance shows the fixed zero text. Otherwise a value
                        // such as "12.5" is parsed to 12.5, passed through mSave2 and then
                        // mFormate, and placed between the label and the currency suffix.
                        // Non-numeric text makes Double.valueOf throw NumberFormatException.
                        if (msg_balance != null && (!msg_balance.equals(""))){
                            text_balance.setText("账户余额" + MoneyFormate.mFormate(MoneyFormate.mSave2(Double.valueOf(msg_balance))) + "元");
                        }else {
                            text_balance.setText("账户余额0.00元");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Integer.valueOf turns "5" into 5 but throws NumberFormatException on "" or "3.0", and that
     * exception leaves OnResponse uncaught; each counter animates to its own value.
     */
    public void bindOrderNumber(String waitPayNum,
                                String waitReceiveNum,
                                String haveReceiveNum,
                                String haveEvaluateNum,
                                String cancelNum){
        textCount1.showNumberWithAnimation(Integer.valueOf(waitPayNum));
        textCount2.showNumberWithAnimation(Integer.valueOf(waitReceiveNum));
        textCount3.showNumberWithAnimation(Integer.valueOf(haveReceiveNum));
        textCount4.showNumberWithAnimation(Integer.valueOf(haveEvaluateNum));
        textCount5.showNumberWithAnimation(Integer.valueOf(cancelNum));
    }

}
