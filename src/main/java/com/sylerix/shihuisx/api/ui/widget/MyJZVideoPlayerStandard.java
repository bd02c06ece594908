/*
 * Video player that copies JZVideoPlayerStandard's state changes into
 * GoodsDetailsActivity.isPlayVideo and into an optional callback. The playing state reports true;
 * pause, completion, error and the normal state report false. The host registers the callback
 * through setJzVideoPlayImp.
 */
package com.sylerix.shihuisx.api.ui.widget;

import android.content.Context;

import com.sylerix.shihuisx.api.ui.activity.GoodsDetailsActivity;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 商品详情轮播中的视频播放器，播放开始和停止时通知商品详情页
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {
    private JZVideoPlayImp jzVideoPlayImp;

    public MyJZVideoPlayerStandard(Context context) {
        super(context);
    }

    /**
     * Receives true when playback starts and false on each stop-like state listed above.
     */
    public interface JZVideoPlayImp {
        void getStartVideoStatus(boolean isStartVideo);
    }

    public void setJzVideoPlayImp(JZVideoPlayImp jzVideoPlayImp) {
        this.jzVideoPlayImp = jzVideoPlayImp;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setPlayStatus(true);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        setPlayStatus(false);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        setPlayStatus(false);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        setPlayStatus(false);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        setPlayStatus(false);
    }

    /**
     * GoodsDetailsActivity.pauseVideo only pauses while isPlayVideo is true.
     */
    private void setPlayStatus(boolean isPlay) {
        // The flag is static and shared by every instance, so whichever player changed state last
        // decides its value.
        GoodsDetailsActivity.isPlayVideo = isPlay;
        // The callback is set only after setUp, which already reports the normal state.
        if (jzVideoPlayImp != null) {
            jzVideoPlayImp.getStartVideoStatus(isPlay);
        }
    }
}
