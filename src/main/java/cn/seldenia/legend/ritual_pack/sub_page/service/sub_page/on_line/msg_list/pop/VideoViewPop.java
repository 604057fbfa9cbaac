/*
 * Plays one video in a popup. When the popup is created, the player is set up with mVideoPath and
 * its poster is loaded from mVideoCoverPath. Dismissing the popup releases the playing video. Both
 * paths start empty and must be set through their setters before the popup is shown, because
 * onCreate reads them only once.
 */
package cn.seldenia.legend.ritual_pack.sub_page.service.sub_page.on_line.msg_list.pop;

import android.content.Context;

import cn.seldenia.legend.R;
import cn.seldenia.legend.album.utils.JZMediaExo;
import cn.seldenia.legend.htool.helpers.ViewExtKt;
import cn.seldenia.legend.album.utils.videolist.widget.video_view.AlbumVideoPlayer;

import com.example.qiwan.video_player.jzvd.JZDataSource;
import com.example.qiwan.video_player.jzvd.Jzvd;
import com.lxj.xpopup.core.BasePopupView;

/**
 * A chat video in a player, its poster shown until it plays; closing it stops the video.
 */
public class VideoViewPop extends BasePopupView {
    private String mVideoCoverPath = "";
    private String mVideoPath = "";

    public VideoViewPop(Context context) {
        super(context);
    }

    public String getMVideoCoverPath() {
        return mVideoCoverPath;
    }

    public void setMVideoCoverPath(String mVideoCoverPath) {
        this.mVideoCoverPath = mVideoCoverPath;
    }

    public String getMVideoPath() {
        return mVideoPath;
    }

    public void setMVideoPath(String mVideoPath) {
        this.mVideoPath = mVideoPath;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.loong_july_pop_video;
    }

    @Override
    protected void onCreate() {
        AlbumVideoPlayer player = findViewById(R.id.mVideoFrame);
        // SCREEN_NORMAL keeps the player inside the popup's layout, and JZMediaExo is passed as
        // the class of the media engine the player uses.
        player.setUp(new JZDataSource(mVideoPath), Jzvd.SCREEN_NORMAL, JZMediaExo.class);
        ViewExtKt.netVideoUrl(player.posterImageView, mVideoCoverPath);
    }

    @Override
    protected void onDismiss() {
        // A static release that is not tied to this player instance, so it stops whichever video
        // Jzvd is playing at the time.
        Jzvd.releaseAllVideos();
    }
}
