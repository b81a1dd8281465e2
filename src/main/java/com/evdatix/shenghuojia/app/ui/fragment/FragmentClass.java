/*
 * Hosts two pages in a ViewPager: FragmentProductTypeNew at index 0 and FragmentPinPai at index 1.
 * The radio buttons radio_fenlei and radio_pinpai are kept in step with those pages. Clicking a
 * radio button or calling setFromHome moves the pager, and scrolling the pager re-checks the
 * matching button. The click wiring comes from FragmentClass$$ViewBinder.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.OnClick;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.adapter.MainContentPagerAdapter;
import com.evdatix.shenghuojia.app.ui.activity.ActivitySearchGoods;

import java.util.ArrayList;

public class FragmentClass extends BaseFragment {
    public ViewPager mViewPager;
    public RadioButton radio1, radio2;
    ArrayList<Fragment> mFragments;

    @Override
    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragmen_class, null);
        radio1 = (RadioButton) view.findViewById(R.id.radio_fenlei);
        radio2 = (RadioButton) view.findViewById(R.id.radio_pinpai);
        mViewPager = (ViewPager) view.findViewById(R.id.discover_pager);
        // The transformer leaves pages unchanged; the true argument asks the pager to draw pages
        // in reverse order.
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
            }
        });

        // Insertion order fixes the page indexes 0 and 1 that the scroll switch and the click
        // handlers depend on.
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new FragmentProductTypeNew());
        mFragments.add(new FragmentPinPai());
        mViewPager.setAdapter(new MainContentPagerAdapter(getActivity().getSupportFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // position is the leftmost page currently shown, so the checked radio button follows
            // the pager during a drag, not only once a page settles.
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    case 0:
                        radio1.setChecked(true);
                        radio2.setChecked(false);
                        break;
                    case 1:
                        radio1.setChecked(false);
                        radio2.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            public void onPageSelected(int position) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void lazyLoad() {

    }


    /**
     * Switches to the FragmentPinPai page at index 1; mViewPager must already have been set by
     * initView.
     */
    public void setFromHome() {
        if(mViewPager.getCurrentItem()!=1) {
            mViewPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.btn_search)
    void gotoSearch() {
        forward(ActivitySearchGoods.class);
    }

    @OnClick(R.id.radio_fenlei)
    void gotoFenlei() {
        // setCurrentItem is skipped when page 0 is already current.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.radio_pinpai)
    void gotoPinpai() {
        if (mViewPager.getCurrentItem() != 1) {
            mViewPager.setCurrentItem(1);
        }
    }
}
