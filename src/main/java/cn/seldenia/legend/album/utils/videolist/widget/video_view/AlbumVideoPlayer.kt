package cn.seldenia.legend.album.utils.videolist.widget.video_view

import android.content.Context
import android.util.AttributeSet
import cn.seldenia.legend.album.utils.videolist.visibility.items.ListItem
import com.example.qiwan.video_player.jzvd.Jzvd

/**
 * The player of one album video.
 */
class AlbumVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Jzvd(context, attrs), ListItem
