/*
 * Fades in a header view as an ObservableScrollView scrolls, going by where the banner image sits
 * in the window rather than by the scroll offset. initView wires the scroll callback to
 * dynamicChangeAphla, which measures the status bar through getStatusBarHeight on each scroll
 * event and sets the header to green with a varying alpha.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.ObservableScrollView;

import java.lang.reflect.Field;

public class FragmentHomeNew extends BaseFragment{

    private ObservableScrollView scrollView;
    private View layoutHead;
    private ImageView imageView;
    private int height;

    @Override
    protected View initView(Bundle savedInstanceState) {
        View view = getInflater().inflate(R.layout.fragment_home_new, null);
        scrollView= (ObservableScrollView) view.findViewById(R.id.scrollview);
        layoutHead=view.findViewById(R.id.view_head);
        imageView= (ImageView) view.findViewById(R.id.imageView1);

        scrollView.setOnScrollistener(new ObservableScrollView.OnScrollistener() {
            @Override
            public void onScroll(int startY, int endY) {
                dynamicChangeAphla(startY,endY);
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Alpha rises from 0 to 255 as the banner's top moves from the status bar line up to minus its
     * own height. For example, with a status bar of 60 and a banner of 300, a banner top at −90
     * gives (60 + 90) / 360 × 255 = 106.25, cast to 106.
     */
    private void dynamicChangeAphla(int startY, int endY) {
        int statusBarHeight = getStatusBarHeight(getActivity());
        int height=layoutHead.getLayoutParams().height;
        int backHeight=imageView.getLayoutParams().height;
        int[] location=new int[2];
        imageView.getLocationInWindow(location);
        int currentY=location[1];

        // At or below the status bar line the header is fully transparent; above minus the banner
        // height (the check at 504) it is fully opaque.
        if (currentY>=statusBarHeight){
            layoutHead.setBackgroundColor(Color.argb(0, 0, 255,0));
        }
        if (currentY <statusBarHeight&&currentY>=-backHeight){
            double changeValue=(double)(statusBarHeight-currentY)/(statusBarHeight+backHeight)*255;

            // When endY equals startY neither branch runs, so the colour stays unchanged.
            if(endY>startY){
                layoutHead.setBackgroundColor(Color.argb((int)changeValue,0, 255,0));           //上滑

            }else if(endY<startY){
                layoutHead.setBackgroundColor(Color.argb((int)changeValue,0, 255,0));            //下滑
            }
        }
        if (currentY<-backHeight){

            layoutHead.setBackgroundColor(Color.argb(255, 0, 255, 0));
        }
    }


    /**
     * Reads the internal status_bar_height dimension id by reflection and converts it to pixels.
     * Any failure along the way is printed and yields 0, which makes the fade start at window top
     * 0.
     */
    private int getStatusBarHeight(Context context){
        int statusBarHeight = 0 ;
        Class< ? > c = null ;
        Object obj = null ;
        Field field = null ;
        int x = 0 ;
        try {
            c = Class.forName( "com.android.internal.R$dimen" );
            obj = c.newInstance();
            field = c.getField( "status_bar_height" );
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
}
