/*
 * Shows a bean's videos as full pages swiped sideways and plays the page in view on a looping Jzvd
 * player. setFunctionBean copies the video list into mCheckItem and the list data, and the header
 * title reads mCheckItem's size when the view is built, so the bean should be set before that.
 * ViewPagerLayoutManager reports page selection and release back here, and the GalleryDecoration
 * index callback keeps the title and currentIndex in step. Playback is released on pause, when the
 * playing item is detached, and when its page is released, and back presses go to Jzvd first.
 */
package cn.seldenia.legend.album.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.seldenia.legend.R
import cn.seldenia.legend.album.bean.AlbumFile
import cn.seldenia.legend.album.bean.FunctionBean
import cn.seldenia.legend.album.bean.FunctionVideoBean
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

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

class AlbumSimpleVideoPreviewFragment :
	SimpleListFragment<AlbumFile>(),
	View.OnClickListener ,
	ItemsProvider,
	OnViewPagerListener
{

	private val mCheckItem: MutableList<AlbumFile> = mutableListOf()
	private var mToolbar: TextView?=null
	private var mCheckItemTextView: TextView?=null
	private var currentIndex:Int = 0
	private var functionBean: FunctionBean?=null
	private var maxSelectedCount=1//最多选择图片
	private var mScrollState = RecyclerView.SCROLL_STATE_IDLE

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Jzvd's display type is set through a static call, so it applies to every Jzvd player,
		// not just this screen's.
		Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL)

		mSuperBackPressedSupport = false
		// The list is filled from the bean, so paging and pull-to-refresh are turned off.
		setEnableLoadMore(false)
		setAlwaysRefresh(false)
	}

	fun setFunctionBean(fb: FunctionVideoBean?) {
		this.functionBean = fb
		// With three videos the limit becomes 3; a null bean or video list keeps the previous
		// value, 1 by default.
		maxSelectedCount = fb?.videoList?.size ?: maxSelectedCount
		// Each call appends, so calling this twice duplicates the videos in both lists.
		mCheckItem.addAll(fb?.videoList ?: mutableListOf())
		mData.addAll(mCheckItem)
	}

	override fun onInitView(savedInstanceState: Bundle?) {
		super.onInitView(savedInstanceState)
		addBagLayout(R.layout.loong_cs_bg_layout)
		mSwipeRefreshLayout?.isEnabled=false
		initHeaderView()
		// Shows the page at currentIndex, which is 0 unless it was changed before the view was
		// built.
		mRecyclerView?.scrollToPosition(currentIndex)
		mRecyclerView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
			override fun onChildViewDetachedFromWindow(view: View) {
				val jzvd = view.findViewById<AlbumVideoPlayer>(R.id.mVideoFrame)
				val current = Jzvd.CURRENT_JZVD
				// Release playback when the detached item holds the current video, unless it is full screen
				if (jzvd != null && current != null && jzvd.jzDataSource != null
					&& jzvd.jzDataSource.containsTheUrl(current.jzDataSource.getCurrentUrl())
					&& current.screen != Jzvd.SCREEN_FULLSCREEN) {
					Jzvd.releaseAllVideos()
				}
			}

			override fun onChildViewAttachedToWindow(view: View) {

			}

		})
	}

	private fun initHeaderView(){
		addFixedHeader(R.layout.loong_album_fragment_preview_header)
		mCheckItemTextView = headerFixed?.findViewById(R.id.mCheckItemTextView)
		mToolbar = headerFixed?.findViewById(R.id.mToolbar)
		mCheckItemTextView?.visibility =View.GONE
		// With currentIndex 0 and three videos, the string resource is formatted with "1/3".
		mToolbar?.text =  _mActivity.getString(R.string.loong_album_preview_title, "${currentIndex+1}/${mCheckItem.size}")
		mToolbar?.setOnClickListener(this)
		mCheckItemTextView?.setOnClickListener(this)
	}

	// Both request hooks stay empty because the data never comes from a request.
	override fun onFirstRequest() {
	}

	override fun onNetRequest() {
	}

	override fun convertItem(helper: KBaseViewHolder?, item: AlbumFile) {
		val mVideoFrame  = helper?.getView<AlbumVideoPlayer>(R.id.mVideoFrame)
		// Every bind builds a fresh looping source from the item path, marked local from the
		// item's isFormLocal flag.
		val source = JZDataSource(item.path).also {
			it.isLocal = item.isFormLocal
			it.looping = true
		}
		mVideoFrame?.setUp(source, Jzvd.SCREEN_NORMAL, JZMediaExo::class.java)
		// The poster is loaded with the local helper for device files and with the network helper
		// for everything else.
		if(item.isFormLocal)
			mVideoFrame?.posterImageView?.videoLocalUrl(item.path)
		else
			mVideoFrame?.posterImageView?.netVideoUrl(item.path)
	}

	override fun getItemLayout(): Int {
		return R.layout.loong_album_fragment_video_preview_item
	}

	override fun addItemDecoration(): RecyclerView.ItemDecoration? {
		return  GalleryDecoration().apply {
			// The decoration reports the zero-based index, so index 2 of 5 shows "3/5" and sets
			// currentIndex to 2.
			setIndexIndicator { index, count ->
				mToolbar?.text =  _mActivity.getString(R.string.loong_album_preview_title, "${index+1}/$count")
				currentIndex = index
			}
		}
	}

	override fun getLayoutManager(): RecyclerView.LayoutManager {
		val layoutManager = ViewPagerLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
		layoutManager.setOnViewPagerListener(this)
		return layoutManager
	}


	override fun onClick(v: View?) {
		when(v?.id){
			R.id.mToolbar->{
				onBackPressedSupport()
			}
		}
	}

	override fun getListItem(position: Int): ListItem? {
		val holder = mRecyclerView?.findViewHolderForAdapterPosition(position)
		// Gives the player on a laid-out page as a ListItem, or null when no view holder exists at
		// that position.
		return if (holder is KBaseViewHolder) holder.getView<AlbumVideoPlayer>(R.id.mVideoFrame) else null
	}

	override fun listItemSize(): Int {
		return mData.size
	}

	override fun onPause() {
		super.onPause()
		Jzvd.releaseAllVideos()
	}

	override fun onBackPressedSupport(): Boolean {
		// When Jzvd returns true it has consumed the back press, so the fragment stays open.
		if (Jzvd.backPress()) {
			return true
		}
		return super.onBackPressedSupport()
	}

	override fun onCreateFragmentAnimator(): FragmentAnimator {
		return DefaultVerticalAnimator()
	}

	override fun onInitComplete() {
		// Once setup is complete, the starting page plays without waiting for a page selection.
		autoPlayVideo(currentIndex)
	}

	override fun onPageRelease(isNext: Boolean, position: Int) {
		// Only a release of the page that is currently playing stops playback, so releasing a
		// neighbouring page leaves the video running.
		if (currentIndex == position) {
			Jzvd.releaseAllVideos()
		}
	}

	override fun onPageSelected(position: Int, isBottom: Boolean) {
		// Repeated selection of the same page does not restart it; currentIndex is updated only
		// after the new page starts.
		if (currentIndex == position) return
		autoPlayVideo(position)
		currentIndex = position
	}

	// Starts the player on the page at position, and does nothing when that page is not attached.
	private fun autoPlayVideo(position: Int) {
		if (mRecyclerView != null && mRecyclerView?.findViewHolderForAdapterPosition(position) != null) {
			val player = mRecyclerView?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<AlbumVideoPlayer>(R.id.mVideoFrame)
			player?.startVideoAfterPreloading()
		}
	}
}
