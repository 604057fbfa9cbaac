package com.example.qiwan.video_player.jzvd;

/**
 * The player's data source, handing on to the served cn.jzvd one and adding whether the url is a
 * file on this device.
 */
public class JZDataSource extends cn.jzvd.JZDataSource {
    public boolean isLocal;

    public JZDataSource(String url) {
        super(url);
    }
}
