/*
 * Splash screen that either shows a first-launch consent panel or fetches a start image and counts
 * down before opening MainActivity. onCreate lets the content draw behind transparent system bars,
 * binds the views and reads the isFirst flag from ConfigUtil, which defaults to true. On a first
 * launch only the policy panel appears and nothing is fetched; accepting saves isFirst as false,
 * so later launches skip the panel. Otherwise checkIsNeedUpdateImg asks ApiManager for the image:
 * an empty path or a failed request goes straight to MainActivity, and a non-empty path starts a
 * background thread that feeds countdown messages to handler, which updates the skip label and
 * navigates at zero.
 */
package com.sylerix.shihuisx.api.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylerix.shihuisx.api.R;
import com.sylerix.shihuisx.api.https.ApiManager;
import com.sylerix.shihuisx.api.model.StartImageBean;
import com.sylerix.shihuisx.api.ui.activity.settings.ProtocolActivity;
import com.sylerix.shihuisx.api.utils.ConfigUtil;
import com.sylerix.shihuisx.api.utils.SpCode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Delay in ms before the start image is requested, used only on launches after the first.
     */
    private final long START_TIME = 2000;
    private final int DELAY_TIME = 3000;
    /**
     * Message code marking countdown ticks; handler acts on no other what value.
     */
    private final int TIME_CHANGE = 3004;
    private ImageView iv_start;
    private TextView tv_countTime;
    /**
     * Start image URL from the server; it stays empty until a successful request and is read by
     * startCountTime.
     */
    private String picPath = "";
    private LinearLayout ll_policy;
    private TextView tv_user_policy;
    private TextView tv_private_policy;
    private Button later;
    private Button now;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent bars and layout-fullscreen flags let the splash layout fill the area
        // behind the status and navigation bars; releases before Lollipop skip this and keep their
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_start);
        iv_start = findViewById(R.id.iv_start);
        tv_countTime = findViewById(R.id.tv_countTime);
        // Tapping the countdown label skips the rest of the wait and opens MainActivity at once.
        tv_countTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class);
            }
        });
        ll_policy = findViewById(R.id.ll_policy);
        tv_user_policy = findViewById(R.id.tv_user_policy);
        tv_private_policy = findViewById(R.id.tv_private_policy);
        later = findViewById(R.id.later);
        now = findViewById(R.id.now);
        tv_user_policy.setOnClickListener(this);
        tv_private_policy.setOnClickListener(this);
        later.setOnClickListener(this);
        now.setOnClickListener(this);

        //判断是不是首次启动应用
        boolean isFirst = ConfigUtil.getInstance().getBoolean(SpCode.isFirst, true);
        // First launch: the panel waits for a button press, and neither the image request nor the
        // countdown starts on this path.
        if (isFirst) {
            ll_policy.setVisibility(View.VISIBLE);
        } else {
            // Waits START_TIME (2000 ms) on the main looper, so the window is drawn and takes input
            // before the start image is requested. Leaving the splash meanwhile requests nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        checkIsNeedUpdateImg();
                    }
                }
            }, START_TIME);
        }
    }

    private void checkIsNeedUpdateImg() {
        ApiManager.getStartImage(new ApiManager.ReadDataCallBack<StartImageBean>() {
            @Override
            public void onRequestSuccess(StartImageBean result) {
                // TextUtils.isEmpty treats both null and "" as no image, so either one sends the
                // app straight to MainActivity; any other value shows the image and begins the
                // countdown.
                picPath = result.getAdPic();
                if (TextUtils.isEmpty(picPath)) {
                    startActivity(MainActivity.class);
                    finish();
                } else {
                    startCountTime();
                }
            }

            @Override
            public void onRequestFail(String msg) {
                // A failed request never holds up the launch; it falls through to MainActivity.
                startActivity(MainActivity.class);
                finish();
            }
        });
    }

    //停顿几秒
    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始启动页的正式开始
     */
    public void startCountTime() {
        // Glide loads picPath asynchronously, keeps the decoded resource in its disk cache, and
        // shows icon_start if the load fails.
        tv_countTime.setVisibility(View.VISIBLE);
        iv_start.setVisibility(View.VISIBLE);
        Glide.with(this).load(picPath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.icon_start)
                .into(iv_start);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends 3, 2, 1 and 0 one second apart, so the label reads "3 跳过", then "2 跳过",
                // then "1 跳过". The 0 arrives about three seconds after the start and triggers
                // navigation. Ticks go through handler so that the views are touched only on the
                // main thread.
                for (int i = 3; i >= 0; i--) {
                    try {
                        Message msg = Message.obtain();
                        msg.what = TIME_CHANGE;
                        msg.obj = i;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //跳转到主页面
    private void startActivity(Class<?> activity) {
        // Overloads Activity.startActivity with a class-based shortcut that also finishes the
        // splash, so Back does not return to it.
        startActivity(new Intent(StartActivity.this, activity));
        finish();
    }


    /**
     * Created during activity construction on the main thread, so it uses the main looper; it runs
     * both the delayed image check and the countdown ticks.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == TIME_CHANGE) {
                // 已跳过时不再重复跳转
                if (isFinishing()) {
                    return;
                }
                // msg.obj holds the boxed Integer from the countdown thread: 0 ends the splash,
                // and any other value refreshes the label.
                int time = (int) msg.obj;
                if (time == 0) {
                    startActivity(MainActivity.class);
                    finish();
                } else {
                    String show = time + " 跳过";
                    tv_countTime.setText(show);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the splash without saving isFirst, so the consent panel shows again on the
            // next launch.
            case R.id.later:
                finish();
                break;
            case R.id.now:
                // Storing isFirst=false before leaving routes every later launch to the
                // image-and-countdown path.
                ConfigUtil.getInstance().saveBoolean(SpCode.isFirst, false);
                startActivity(MainActivity.class);
                finish();
                break;
            case R.id.tv_user_policy:
                // The type extra (1 here, 3 below) and the title tell ProtocolActivity which
                // document and heading to show; the splash stays open underneath.
                Intent intent1 = new Intent(this, ProtocolActivity.class);
                intent1.putExtra("type", 1);
                intent1.putExtra("title", "用户服务协议");
                startActivity(intent1);
                break;
            case R.id.tv_private_policy:
                Intent intent2 = new Intent(this, ProtocolActivity.class);
                intent2.putExtra("type", 3);
                intent2.putExtra("title", "隐私政策");
                startActivity(intent2);
                break;
        }
    }
}
