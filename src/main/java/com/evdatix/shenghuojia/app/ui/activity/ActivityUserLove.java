/*
 * Lists the signed-in user's saved goods and lets them remove one or open its detail page.
 * initView sets the layout and wires a row adapter, and initData asks the server for the
 * favorites. Both requests return through OnResponse or onFailure, told apart by the tag passed
 * with each call. A fetched list replaces the adapter contents, and a successful delete triggers a
 * fresh fetch.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.UserLove;
import com.evdatix.shenghuojia.global.Global;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.JsonHelper;
import com.evdatix.shenghuojia.widget.ConfirmDialog;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserLove extends BaseActivity {

    @Bind(R.id.listView)
    ListView mListView;
    private LinearLayout mEmptyData;
    private LinearLayout mNoInterLayout;

    private QuickAdapter<UserLove> mAdapter;

    private List<UserLove> mData = new ArrayList<UserLove>();

    /**
     * These tags are passed with each request and switched on in OnResponse and onFailure to tell
     * the two calls apart.
     */
    public static final int TAG_GET_USER_FAVORITES = 0X01;
    public static final int TAG_DELET_FAVORITES = 0X02;

    /**
     * Created on the first cancel tap and reused for every row after that.
     */
    private ConfirmDialog mConfirmDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_love);
        mEmptyData = (LinearLayout)findViewById(R.id.love_empty_layout);
        mNoInterLayout = (LinearLayout)findViewById(R.id.empty_no_network);
        mAdapter = new QuickAdapter<UserLove>(this, R.layout.item_user_love) {
            @Override
            protected void convert(BaseAdapterHelper helper, final UserLove item) {
                // A non-null count of exactly 0 shows the img_has_down marker, while null or any
                // other count, say 3, hides it, so a reused row never keeps a stale marker.
                if (item.getnNum()!=null&&item.getnNum()==0){
                    helper.getView(R.id.img_has_down).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.img_has_down).setVisibility(View.GONE);
                }
                // The name is written only when present; otherwise the row's text view is left as
                // it is.
                if (item.getStrName()!=null){
                    helper.setText(R.id.goods_name, item.getStrName());
                }
                ImageView imageView = helper.getView(R.id.goods_img);
                if (item.getStrPhotoUrl()!=null) {
                    // The stored path is first turned into a full URL, and the same default
                    // drawable serves as the placeholder while loading and as the image when
                    // loading fails.
                    Picasso.with(ActivityUserLove.this).load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl())).
                            placeholder(R.drawable.icon_product_default).
                            error(R.drawable.icon_product_default).into(imageView);
                }
                helper.setText(R.id.goods_item_price, String.valueOf(item.getfMoney()));
                helper.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mConfirmDialog == null){
                            mConfirmDialog = new ConfirmDialog(ActivityUserLove.this,
                                    "取消收藏",
                                    "您确定要从收藏夹移除该件商品吗？");
                        }
                        // Listeners are set again on every tap because the dialog is shared; this
                        // makes the confirm action capture the row just tapped rather than the
                        // first one.
                        mConfirmDialog
                                .setOnPositiveClickListener(new ConfirmDialog.OnPositiveClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        RequestParams params = new RequestParams();
                                        // Deletion identifies the favorite by its fGuid, while
                                        // opening the detail page below uses strGuid.
                                        params.put("strGuid",item.getfGuid());
                                        getApiEngine().deleteFavorites(params,TAG_DELET_FAVORITES);

                                    }
                                });
                        mConfirmDialog
                                .setOnNegativeClickListener(new ConfirmDialog.OnNegativeClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (mConfirmDialog.isShowing()) {
                                            mConfirmDialog.dismiss();
                                        }
                                    }
                                });
                        mConfirmDialog.show();
                    }
                });

                helper.setOnClickListener(R.id.container,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen receives the goods guid and a way value of "4".
                        bundle.putString("guid",item.getStrGuid());
                        bundle.putString("way","4");
                        forward(ActivityGoodsInfoDetail.class, bundle);
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        // The account is sent only when the user has a phone number; otherwise the request goes
        // out with no parameters.
        if (Global.getUser().getStrTel()!=null){
            params.put("strAccount",Global.getUser().getStrTel());
        }
        getApiEngine().getUserFavorites(params,TAG_GET_USER_FAVORITES);
    }

    @Override
    public void OnResponse(JSONObject json, int tag, Object object) throws JSONException {
        super.OnResponse(json, tag, object);
        switch (tag){
            case TAG_GET_USER_FAVORITES:
                List<UserLove> data = JsonHelper.getList(json
                        .getJSONArray("Data"),UserLove.class);
                // A null list changes nothing. An empty list shows the empty layout and hides the
                // no-network layout, while a non-empty list leaves both layouts untouched. In
                // either non-null case the adapter's rows are cleared and replaced by the new
                // list.
                if (data!=null){
                    if (data.size() == 0){
                        if (mEmptyData.getVisibility() == View.GONE){
                            mEmptyData.setVisibility(View.VISIBLE);
                        }
                        if (mNoInterLayout.getVisibility() == View.VISIBLE){
                            mNoInterLayout.setVisibility(View.GONE);
                        }
                    }
                    mAdapter.clear();
                    mAdapter.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case TAG_DELET_FAVORITES:
                Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                // After a delete, the list is fetched again with the same account parameter as
                // initData, so the removed item disappears once that response arrives.
                RequestParams params = new RequestParams();
                if (Global.getUser().getStrTel()!=null){
                    params.put("strAccount",Global.getUser().getStrTel());
                }
                getApiEngine().getUserFavorites(params, TAG_GET_USER_FAVORITES);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(JSONObject json, int tag) {
        super.onFailure(json, tag);
        // Each failure only shows a toast, and the list keeps whatever rows it already had.
        switch (tag) {
            case TAG_GET_USER_FAVORITES:
                Toast.makeText(this,"数据获取失败",Toast.LENGTH_SHORT).show();
                break;
            case TAG_DELET_FAVORITES:
                Toast.makeText(this,"删除收藏失败",Toast.LENGTH_SHORT).show();
            default:
                break;
        }
    }
}
