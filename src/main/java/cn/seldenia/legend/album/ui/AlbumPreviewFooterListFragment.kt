/*
 * The preview's owner fills the strip with addData and drives it with setCurrentIndex and
 * setCurrentIndexCheck. Each of those changes redraws every cell, and each redraw re-reads
 * mCurrentIndex and every file's checked flag. Taps are passed on through the listener set with
 * setMListItemClick.
 */
package cn.seldenia.legend.album.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.R
import cn.seldenia.legend.album.bean.AlbumFile
import cn.seldenia.legend.album.utils.setAlbumThumb
import cn.seldenia.legend.htool.list_view.ls.KBaseQuickAdapter
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment

/**
 * The row of previewed files under the preview: the current one framed, unchecked ones faded; a
 * tap hands the file to the listener.
 */
class AlbumPreviewFooterListFragment : KBaseFragment() {

    private var mCurrentIndex = 0
    private var mListItemClick: ((AlbumFile) -> Unit)? = null

    private val mAdapter = object : KBaseQuickAdapter<AlbumFile>(R.layout.loong_album_footer_item) {
        override fun convert(holder: KBaseViewHolder, item: AlbumFile?) {
            // Compared by layout position. That equals the data index here, because addData only
            // appends.
            holder.itemView.isSelected = holder.layoutPosition == mCurrentIndex
            // Unchecked items and null items both fade to 0.4.
            holder.itemView.alpha = if (item?.isChecked == true) 1f else 0.4f
            holder.setAlbumThumb(R.id.mFooterThumb, item)
        }
    }

    override fun getLayoutId() = R.layout.loong_album_footer_list_fragment

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.mFooterList).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = mAdapter
        }
        // A tap on a position with no item is ignored, and nothing happens while no listener is
        // set.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { mListItemClick?.invoke(it) }
        }
    }

    fun addData(files: List<AlbumFile>) {
        // Appends, so adding the same files twice shows them twice.
        mAdapter.addData(files)
    }

    fun setCurrentIndex(index: Int) {
        mCurrentIndex = index
        // Redraws every cell, because both the old framed cell and the new one change.
        mAdapter.notifyDataSetChanged()
    }

    fun setCurrentIndexCheck(index: Int, checked: Boolean) {
        // getOrNull keeps an index outside the data from throwing. The frame still moves to that
        // index.
        mAdapter.data.getOrNull(index)?.isChecked = checked
        setCurrentIndex(index)
    }

    fun setMListItemClick(click: (AlbumFile) -> Unit) {
        mListItemClick = click
    }

    companion object {
        fun newInstance() = AlbumPreviewFooterListFragment()
    }
}
