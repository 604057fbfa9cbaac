package com.example.qiwan.video_player.jzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The video player that the project copied under its own package: here it hands on to the served
 * cn.jzvd player (statics such as CURRENT_JZVD, releaseAllVideos and backPress come from it).
 */
public class Jzvd extends JzvdStd {
    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
