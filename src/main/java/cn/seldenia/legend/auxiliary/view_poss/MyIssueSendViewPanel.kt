/*
 * Shows a horizontal row of three picture slots for a post page and fills them from a single-image
 * album picker. Each slot is an adapter item that stays null until a file is placed in it, so the
 * list length never changes and an empty slot is found by a null item, not by the list size.
 * Tapping a picture fills the tapped slot if it holds a file, and otherwise the leftmost empty
 * slot. mCurrentAlbumFiles mirrors the placed files so that picking the same file again does
 * nothing. attachFragment must be set before picking or uploading, because both the album call and
 * the upload's lifecycle scope use it.
 */
package cn.seldenia.legend.auxiliary.view_poss

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.R
import cn.seldenia.legend.album.Album
import cn.seldenia.legend.album.bean.AlbumFile
import cn.seldenia.legend.album.utils.setImageLocalUrl
import cn.seldenia.legend.auxiliary.instrue.UploadImgUtil
import cn.seldenia.legend.htool.list_view.ls.KBaseQuickAdapter
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment
import cn.seldenia.legend.htool.views.abs_view_panel.AbsViewPanel
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import kotlin.math.abs

/**
 * 发布页的图片选择面板
 */
internal class MyIssueSendViewPanel(
    context: Context,
    mParentView: ViewGroup
) : AbsViewPanel(context, mParentView),
    OnItemChildClickListener {
    private var mImageLs: RecyclerView? = null

    /**
     * Holds the files now in the slots; set add returning false turns a repeat pick into a no-op,
     * and a replaced file is removed so it can be picked again.
     */
    private val mCurrentAlbumFiles = mutableSetOf<AlbumFile>()

    private var mAdapter: KBaseQuickAdapter<AlbumFile>? = null

    override fun initView() {

        mImageLs = mContentView?.findViewById(R.id.mImageLs)

        mImageLs?.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mImageLs?.setHasFixedSize(true)

        mAdapter = object :KBaseQuickAdapter<AlbumFile>(R.layout.loong_chanel_my_issue_send_fragment_item_album) {

            override fun convert(holder: KBaseViewHolder, item: AlbumFile?) {
                super.convert(holder, item)
                onItemConvert(holder, item)
            }
        }
        // Pre-fills maxPicCount() null items; nullIndex, getImgSize and the click handler all
        // depend on this fixed-length list of nullable slots.
        for (i in 0 until maxPicCount()) {
            mAdapter?.addData(null)
        }
        mImageLs?.adapter = mAdapter
        // Taps on the delete icon and on the picture both route to onItemChildClick.
        mAdapter?.addChildClickViewIds(R.id.mDelete, R.id.my_send_issue_pic)
        mAdapter?.setOnItemChildClickListener(this)
    }

    private fun onItemConvert(
        holder: KBaseViewHolder?,
        item: AlbumFile?
    ) {
        // The picture view shows only for a non-null item; an empty slot passes a null path on.
        holder?.setJsVisible(R.id.mPic, item != null)
            ?.setImageLocalUrl(R.id.mPic, item?.path)
    }

    override fun getLayoutId(): Int {
        return R.layout.loong_chanel_my_issue_send_view_holder
    }

    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.mDelete -> {}
            R.id.my_send_issue_pic -> {
                when {
                    // Taps that DebouncingUtils.isValid rejects are ignored.
                    !DebouncingUtils.isValid(view) -> {}
                    // With all three slots filled this is 0, so tapping a filled slot does not
                    // open the album either.
                    currentAvailableCount() <= 0 -> {}
                    else -> {
                        // Opens a single-select album attached to attachFragment.
                        Album.getInstance()
                            .multipleImageAlbum(false)
                            .setMaxSelectCount(1)
                            .onSuccess {
                                // A file the set already holds is skipped; if the tapped slot held
                                // a file, that file leaves the set and the new one replaces it in
                                // place.
                                it?.forEach { f ->
                                    if (mCurrentAlbumFiles.add(f)) {
                                        // 当前位置已有图片则替换,否则填入空缺位置
                                        when (mAdapter?.getItem(position)) {
                                            // Tapped slot is empty: e.g. slots [A, null, null] and
                                            // a tap on index 2 put the file at index 1, and the
                                            // tapped index is used only when no null is left.
                                            null -> {
                                                // 数据为空
                                                val mNullIndex = nullIndex()
                                                // 获取可以插入的位置,查找空缺的位置
                                                // 新选中一张图片
                                                if (mNullIndex >= 0) {
                                                    mAdapter?.setData(mNullIndex, f)
                                                } else {
                                                    mAdapter?.setData(position, f)
                                                }
                                            }
                                            else -> {
                                                // 数据不为空
                                                mCurrentAlbumFiles.remove(
                                                    mAdapter?.getItem(position)
                                                )
                                                // 新选中一张图片
                                                mAdapter?.setData(position, f)
                                            }
                                        }
                                    }
                                }
                            }
                            .execute(attachFragment)
                    }
                }
            }
        }
    }

    /** 当前可以选的数量 */
    private fun currentAvailableCount(): Int {
        // Free slots, e.g. 1 filled of 3 gives abs(1 - 3) = 2; the filled count never exceeds the
        // slot count.
        return abs(getImgSize() - maxPicCount())
    }

    /** 第一个空缺的元素 */
    private fun nullIndex(): Int {
        // Scans from index 0, so the leftmost empty slot wins; -1 means every slot holds a file.
        for (i in 0 until (mAdapter?.itemCount ?: 0)) {
            if (mAdapter?.getItem(i) == null) {
                return i
            }
        }
        return -1
    }

    /**
     * Passed to Album.execute and, through its lifecycleScope, to the upload, so it must be set
     * before either is used.
     */
    var attachFragment: KBaseFragment? = null

    /** 已经选择的图片的数量 */
    fun getImgSize(): Int {
        var itemCount: Int = 0
        for (i in 0 until (mAdapter?.itemCount ?: 0)) {
            if (mAdapter?.getItem(i) != null) {
                ++itemCount
            }
        }
        return itemCount
    }

    /** 最大可以选择的图片数 */
    private fun maxPicCount(): Int {
        return 3
    }

    fun clear() {
        // After clearing, every slot is empty and no file is held, as initView left the panel.
        mAdapter?.clears()
        mCurrentAlbumFiles.clear()
        // Re-adding nulls restores the fixed slot count that the other methods rely on.
        for (i in 0 until maxPicCount()) mAdapter?.addData(null)
    }

    /** 上传 */
    fun uploadImg(res: (List<String>) -> Unit) {
        // Paths come from filled slots in slot order; a file with a null path adds an empty
        // string, so the list size still equals the filled count.
        val path = mutableListOf<String>()
        for (i in 0 until (mAdapter?.itemCount ?: 0)) {
            mAdapter?.getItem(i)?.also { path.add(it.path ?: "") }
        }
        UploadImgUtil.instance.onUploadImg(mContext, path, attachFragment?.lifecycleScope) {
            // Results pass through only when at least as many came back as paths were sent; e.g. 2
            // paths and 1 result give an empty list.
            if (it.size >= path.size) {
                res.invoke(it)
            } else {
                res.invoke(listOf())
            }
        }
    }

}
