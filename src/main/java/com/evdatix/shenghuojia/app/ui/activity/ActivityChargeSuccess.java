/*
 * Charge-success screen with the same timed exit as the failure screen. The countdown text updates
 * once a second and closes the activity when tapped. A Handler post finishes the activity after
 * five seconds whether or not the timer has reached onFinish. Cancelling both in onDestroy stops
 * them from updating or closing a destroyed screen.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

public class ActivityChargeSuccess extends BaseActivity{
    private MyCountDownTimer mc;
    private TextView timeText;
    private Handler handler = new Handler();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_charge_success);
        timeText = (TextView) findViewById(R.id.text_time);
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mc = new MyCountDownTimer(5000, 1000);
        mc.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        // Passing null clears every pending message and callback on this handler, so the delayed
        // finish cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timeText.setText("正在跳转");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left come from integer division; for example, 3999 ms left shows as 3.
            timeText.setText((millisUntilFinished / 1000) + "秒后跳转，如未自动跳转请点击这里");
        }
    }
}
