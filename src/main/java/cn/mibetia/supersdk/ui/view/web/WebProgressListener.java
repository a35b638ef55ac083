/*
 * Receives the progress animations to play, and is told when one starts and when the final one
 * ends.
 */
package cn.mibetia.supersdk.ui.view.web;

import android.view.animation.Animation;

/**
 * Description: Web页面加载进度状态监听接口
 */
public interface WebProgressListener {

    /**
     * 进度条开始加载
     */
    void onProgressStart();

    /**
     * 进度条加载结束
     */
    void onProgressEnd();

    void playProgressAnimation(Animation animation);
}
