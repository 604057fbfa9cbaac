/*
 * Shows the album's already-checked files as a horizontally paged list of video players and lets
 * the user uncheck some before returning them. Items come from the parent AlbumPanelNode's
 * function bean in onCreate and fill both mCheckItem and the adapter data, and the footer list
 * fragment receives the same data. Page changes arrive through the ViewPagerLayoutManager listener
 * and the decoration's index indicator, which update currentIndex, the title, the check box and
 * the footer. Playback starts in autoPlayVideo and is released on page release, child detach,
 * pause and back. The kept files come from computerCheckItemList, either sent to the success
 * callback or written back into checkedFiles on back.
 */
package cn.seldenia.legend.album.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.R
import cn.seldenia.legend.album.bean.AlbumFile
import cn.seldenia.legend.album.bean.FunctionBean
import cn.seldenia.legend.album.interfaces.AlbumPanelNode
import cn.seldenia.legend.album.utils.GalleryDecoration
import cn.seldenia.legend.album.utils.JZMediaExo
import cn.seldenia.legend.album.utils.OnViewPagerListener
import cn.seldenia.legend.album.utils.ViewPagerLayoutManager
import cn.seldenia.legend.album.utils.videoLocalUrl
import cn.seldenia.legend.album.utils.videolist.visibility.items.ListItem
import cn.seldenia.legend.album.utils.videolist.visibility.scroll.ItemsProvider
import cn.seldenia.legend.album.utils.videolist.widget.video_view.AlbumVideoPlayer
import cn.seldenia.legend.htool.helpers.netVideoUrl
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.ui_supers.fragment.SimpleListFragment
import com.example.qiwan.video_player.jzvd.JZDataSource
import com.example.qiwan.video_player.jzvd.Jzvd

class AlbumVideoPreviewFragment : SimpleListFragment<AlbumFile>(),
    View.OnClickListener,
    OnViewPagerListener, ItemsProvider {

    companion object {

        fun newInstance() =
            AlbumVideoPreviewFragment().apply {
                arguments = Bundle().apply {

                }
            }

    }

    /**
     * Invoked from onBackPressedSupport after checkedFiles has been replaced with the computed
     * list.
     */
    var mChangedListener: (() -> Unit)? = null
    private var funBean: FunctionBean? = null
    private var editorImg: TextView? = null
    /**
     * Net count of items toggled off: uncheck adds one and recheck subtracts one. With 3 items and
     * one unchecked it is 1, so the header shows "2/max".
     */
    private var unCheckItemCount = 0
    private var mPreviewFooterList: AlbumPreviewFooterListFragment =
        AlbumPreviewFooterListFragment.newInstance()
    private var mCheckBox: CheckBox? = null
    private var mScrollState: Int = 0


    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // The layout manager reports onInitComplete, onPageSelected and onPageRelease back to this
        // fragment.
        return ViewPagerLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false).apply {
            setOnViewPagerListener(this@AlbumVideoPreviewFragment)
        }
    }

    /**
     * Binds one page: a looping data source whose local flag picks the player's source handling
     * and the poster loader.
     */
    override fun convertItem(helper: KBaseViewHolder?, item: AlbumFile) {
        val mVideoFrame = helper?.getView<AlbumVideoPlayer>(R.id.mVideoFrame)
        val dataSource =
            JZDataSource(item.path)
        dataSource.isLocal = item.isFormLocal
        dataSource.looping = true
        mVideoFrame?.setUp(
            dataSource,
            Jzvd.SCREEN_NORMAL,
            JZMediaExo::class.java
        )
        if (item.isFormLocal) {
            mVideoFrame?.posterImageView?.videoLocalUrl(item.path)
        } else {
            mVideoFrame?.posterImageView?.netVideoUrl(item.path)
        }
    }


    override fun getItemLayout(): Int = R.layout.loong_album_fragment_video_preview_item

    private var mToolbar: TextView? = null
    private var mCheckItemTextView: TextView? = null
    private var maxSelectedCount: Int = 1
    /**
     * Filled in the same order as mData, so currentIndex indexes both the adapter and this list.
     */
    private val mCheckItem: MutableList<AlbumFile> = ArrayList()
    private var currentIndex = 0


    override fun addItemDecoration(): RecyclerView.ItemDecoration {
        return GalleryDecoration().apply {
            // The index arrives zero-based, so index 0 of 3 shows "1/3". The check box and footer
            // then follow the newly shown item.
            setIndexIndicator { index, allCount ->
                mToolbar?.text = _mActivity.getString(
                    R.string.loong_album_preview_title,
                    "${index + 1}/${allCount}"
                )
                currentIndex = index
                mCheckBox?.isChecked = mCheckItem[currentIndex].isChecked
                mPreviewFooterList.setCurrentIndexCheck(currentIndex, mCheckBox?.isChecked ?: false)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Data is copied only when the parent is an AlbumPanelNode; under any other parent the
        // list stays empty.
        mSuperBackPressedSupport = false
        enableLoadMore = false
        alwaysRefresh = false
        if (parentFragment is AlbumPanelNode) {
            funBean = (parentFragment as? AlbumPanelNode)?.functionBean
            // A null selectCount keeps the default of 1.
            maxSelectedCount = funBean?.selectCount ?: maxSelectedCount
            mCheckItem.addAll(funBean?.checkedFiles ?: emptyList())
            mData.addAll(mCheckItem)
            mPreviewFooterList.addData(mData)
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        mSwipeRefreshLayout?.isEnabled = false
        // 头部控制区
        initHeaderView()
        // 底部列表
        initContentFrameView()
        // Shows the index set through setCurrentIndex before the view existed.
        mRecyclerView?.scrollToPosition(currentIndex)
        mPreviewFooterList.setMListItemClick {
            // Finds the clicked file by equality. With no match currentIndex keeps its value, and
            // with duplicates the last match wins.
            mCheckItem.forEachIndexed { index, albumFile ->
                if (it == albumFile) {
                    currentIndex = index
                }
            }
            mToolbar?.text =
                _mActivity.getString(
                    R.string.loong_album_preview_title,
                    "${currentIndex + 1}/${mCheckItem.size}"
                )
            mRecyclerView?.scrollToPosition(currentIndex)

        }
        mRecyclerView?.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                val player = view.findViewById<AlbumVideoPlayer>(R.id.mVideoFrame)
                player?.let {
                    // Only the detached player that holds the currently playing URL releases
                    // playback, and not when that player is full screen.
                    if (Jzvd.CURRENT_JZVD != null && it.jzDataSource != null && it.jzDataSource.containsTheUrl(
                            Jzvd.CURRENT_JZVD.jzDataSource.currentUrl
                        )
                    ) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {

            }
        })
    }

    private fun initContentFrameView() {
        // 底部列表
        addFixedContent(R.layout.loong_album_fragment_preview_footer)
        mContent?.visibility = View.VISIBLE
        // The footer fragment is hosted inside the fixed content layout added just above, so that
        // layout must be added first.
        loadRootFragment(R.id.selected_List, mPreviewFooterList)
        editorImg = mContent?.findViewById(R.id.editorImg)
        mCheckBox = mContent?.findViewById(R.id.mCheckBox)
        editorImg?.visibility = View.GONE
        editorImg?.setOnClickListener(this)
        mCheckBox?.setOnClickListener(this)
    }

    private fun initHeaderView() {
        addFixedHeader(R.layout.loong_album_fragment_preview_header)
        mCheckItemTextView = headerFixed?.findViewById(R.id.mCheckItemTextView)
        mToolbar = headerFixed?.findViewById(R.id.mToolbar)
        mCheckItemTextView?.text = _mActivity.getString(
            R.string.loong_album_selector,
            "${mCheckItem.size}/${maxSelectedCount}"
        )
        mToolbar?.text = _mActivity.getString(
            R.string.loong_album_preview_title,
            "${currentIndex + 1}/${mCheckItem.size}"
        )

        mToolbar?.setOnClickListener(this)
        mCheckItemTextView?.setOnClickListener(this)
    }

    fun setCurrentIndex(index: Int) {
        // Out-of-range indexes fall back to 0, e.g. 5 with 3 items gives 0. The footer is told the
        // same index.
        val validIndex = if (index < 0 || index >= mCheckItem.size) {
            0
        } else {
            index
        }
        currentIndex = validIndex
        mPreviewFooterList.setCurrentIndex(validIndex)
    }

    override fun onFirstRequest() {
    }

    override fun onNetRequest() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mToolbar -> {
                // The title acts as back, so the result is written through onBackPressedSupport.
                onBackPressedSupport()
            }

            R.id.mCheckItemTextView -> {
                // Confirm: hands the computed list to the caller's callback, then closes the
                // panel.
                funBean?.successCallback?.onSuccess(computerCheckItemList())
                if (parentFragment is AlbumPanelNode) {
                    (parentFragment as? AlbumPanelNode)?.finish()
                }
            }
            R.id.mCheckBox -> {
                //复选框
                mCheckItem[currentIndex].isChecked = !mCheckItem[currentIndex].isChecked
                if (!mCheckItem[currentIndex].isChecked) {
                    unCheckItemCount += 1
                } else {
                    unCheckItemCount -= 1
                }
                mCheckItemTextView?.text = _mActivity.getString(
                    R.string.loong_album_selector,
                    "${mCheckItem.size - unCheckItemCount}/${maxSelectedCount}"
                )
                mPreviewFooterList.setCurrentIndexCheck(
                    currentIndex,
                    mCheckBox?.isChecked ?: false
                )
            }
            R.id.editorImg -> {
            }
        }
    }

    /**
     * 计算出页面要保留的数据并返回
     * */
    private fun computerCheckItemList(): List<AlbumFile> {
        // Edited paths replace original paths on the shared AlbumFile objects before they are
        // returned.
        mCheckItem.forEach {
            if (!it.editorPath.isNullOrEmpty()) {
                it.path = it.editorPath
            }
        }
        val albumFiles: MutableList<AlbumFile> = ArrayList()

        // When nothing has been unchecked, every item is returned without reading isChecked.
        if (unCheckItemCount > 0) {
            mCheckItem.forEach {
                if (it.isChecked) {
                    albumFiles.add(it)
                }
            }
        } else {
            albumFiles.addAll(mCheckItem)
        }
        return albumFiles

    }

    /**
     * Returns the player of an attached page, or null when that position has no view holder.
     */
    override fun getListItem(position: Int): ListItem? {
        val holder = mRecyclerView?.findViewHolderForAdapterPosition(position)
        return (holder as? KBaseViewHolder)?.getView<AlbumVideoPlayer>(R.id.mVideoFrame)
    }


    override fun onPause() {
        super.onPause()
        // Leaving the screen stops every player.
        Jzvd.releaseAllVideos()
    }


    override fun onBackPressedSupport(): Boolean {
        // The player library handles back first, for example leaving full screen, and only
        // otherwise is the result written and the listener called.
        if (Jzvd.backPress()) {
            return true
        } else {
            funBean?.checkedFiles?.clear()
            funBean?.checkedFiles?.addAll(
                computerCheckItemList()
            )
            mChangedListener?.invoke()
        }
        return super.onBackPressedSupport()
    }

    override fun listItemSize(): Int = mData.size

    override fun onInitComplete() {
        // Autoplay at the initial index once the pager has laid out its first page.
        autoPlayVideo(currentIndex)
    }

    override fun onPageRelease(isNext: Boolean, position: Int) {
        // Only the release of the current page stops playback, so releasing a neighbouring page
        // leaves the playing video running.
        if (currentIndex == position) {
            Jzvd.releaseAllVideos()
        }
    }

    override fun onPageSelected(position: Int, isBottom: Boolean) {
        // Reselecting the current page does nothing. The new page is started before currentIndex
        // moves, so the release check above still refers to the old page.
        if (currentIndex == position) return
        autoPlayVideo(position)
        currentIndex = position
    }

    private fun autoPlayVideo(position: Int) {
        // The player started is the one on the page at position; with that page not attached
        // nothing plays.
        val page = mRecyclerView?.findViewHolderForAdapterPosition(position)?.itemView ?: return
        // If the page has no player view, the safe call skips playback.
        val player = page.findViewById<AlbumVideoPlayer>(R.id.mVideoFrame)
        player?.startVideoAfterPreloading()
    }


}
