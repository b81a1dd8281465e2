/*
 * Lists the products of an order passed in the intent and shows their total count and price.
 * initView builds a list adapter that renders name, spec, count, price and image, and opens a
 * product detail page on tap. initData takes the GroupContainer under "data" and fills the
 * adapter. It then sums quantities and amounts into mTotalCount and mTotalMoney for text_money.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.app.domain.GroupContainer;
import com.evdatix.shenghuojia.app.domain.OrderProduct;
import com.evdatix.shenghuojia.http.ServerHostUtil;
import com.evdatix.shenghuojia.utils.MoneyFormate;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 支付商品列表
 * 
 * 
 */
public class ActivityOrderPayListDetail extends BaseActivity {

    private QuickAdapter<OrderProduct> mAdapter;
    private List<OrderProduct> mData;
    @Bind(R.id.listView) ListView mListView;
    @Bind(R.id.text_money) TextView text_money;
    /**
     * Running totals that start at zero and are only added to in initData.
     */
    private Double mTotalMoney = 0.0;
    private int mTotalCount = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_pay_list_detail);
        mAdapter = new QuickAdapter<OrderProduct>(this, R.layout.item_common_product_show) {

            @Override
            protected void convert(BaseAdapterHelper helper, final OrderProduct item) {
                helper.setText(R.id.goods_name, item.getStrName2());
                // A missing spec shows a placeholder text instead.
                if (item.getStrGG() == null) {
                    helper.setText(R.id.goods_item_standard, "暂无商品规格");
                } else {
                    helper.setText(R.id.goods_item_standard, item.getStrGG());
                }
                // A null or zero count leaves the count view untouched.
                if (item.getfNum() != null && item.getfNum().intValue() != 0) {
                    helper.setText(R.id.goods_item_count, String.valueOf(item.getfNum()));
                }
                ImageView mImageView = (ImageView) helper.getView(R.id.goods_img);
                // The row price always shows fMoney1, formatted through MoneyFormate.mSave2 and
                // then mFormate.
                helper.setText(R.id.goods_item_price, MoneyFormate.mFormate(MoneyFormate.mSave2(item.getfMoney1().floatValue())));
                if (item.getStrPhotoUrl() != null) {
                    Picasso.with(ActivityOrderPayListDetail.this).load(ServerHostUtil.getRealImageUrl(item.getStrPhotoUrl())).placeholder(R.drawable.item_product_demo)
                            .error(R.drawable.item_product_demo).into(mImageView);
                }

                // Tapping a row opens the product detail screen with that product's guid.
                helper.setOnClickListener(R.id.container, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("guid", item.getStrProductGuid());
                        forward(ActivityGoodsInfoDetail_1.class, bundle);
                    }
                });
            }

        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            GroupContainer mAllData = (GroupContainer) bundle.getSerializable("data");
            if (mAllData != null) {
                mData = mAllData.getList();
                mAdapter.addAll(mData);
                // 计算商品的所有价格
                for (int i = 0; i < mData.size(); i++) {
                    mTotalCount = mTotalCount + mData.get(i).getfNum().intValue();
                    // A non-empty promotion code prices the item at ProductMoney; otherwise it is
                    // priced at fMoney1, and the quantity is taken as intValue. For example, 2
                    // units with a code and ProductMoney 5.0, plus 1 unit without a code and
                    // fMoney1 3.0, give count 3 and total 13.0.
                    if (mData.get(i).getPromotionCode() != null) {
                        if (!mData.get(i).getPromotionCode().equals("")) {
                            mTotalMoney = mTotalMoney + mData.get(i).getfNum().intValue() * mData.get(i).getProductMoney();
                        } else {
                            mTotalMoney = mTotalMoney + mData.get(i).getfNum().intValue() * mData.get(i).getfMoney1();
                        }
                    } else {
                        mTotalMoney = mTotalMoney + mData.get(i).getfNum().intValue() * mData.get(i).getfMoney1();
                    }

                }
                // With that example the text reads 共计3件商品，总计￥ followed by the formatted total.
                text_money.setText("共计" + mTotalCount + "件商品，总计￥" + MoneyFormate.mFormate(MoneyFormate.mSave2(mTotalMoney)));
            }
        }
    }

}
