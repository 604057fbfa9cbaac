/*
 * Footer panel that shows a horizontal row of 20 image slots, each either null (empty) or holding
 * an AlbumFile. Tapping a slot opens the album for one image and puts it in that slot or in the
 * first empty one. mCurrentAlbumFiles holds the placed files, so a file already in it is not
 * placed again. clear restores the empty row, and uploadImg uploads the filled slots' paths in
 * slot order. Call initView first: until then mAdapter is null and every slot loop sees zero
 * items.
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

class ChargeFragmentFooterViewPanel(context: Context, mParentView: ViewGroup) :
    AbsViewPanel(context, mParentView), OnItemChildClickListener {

    var attachFragment: KBaseFragment? = null
    private var mImageLs: RecyclerView? = null
    private var mAdapter: KBaseQuickAdapter<AlbumFile>? = null
    /**
     * Holds the files currently in slots. When add returns false for a file already here, that
     * picked file is skipped.
     */
    private var mCurrentAlbumFiles = mutableSetOf<AlbumFile>()
    var mCallback: (() -> Unit)? = null

    override fun initView() {
        mImageLs = mContentView?.findViewById(R.id.mImageLs)
        mImageLs?.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        mImageLs?.setHasFixedSize(true)
        mAdapter = object :
            KBaseQuickAdapter<AlbumFile>(R.layout.loong_chanel_charge_fragment_money_type_albun) {
            override fun convert(holder: KBaseViewHolder, item: AlbumFile?) {
                super.convert(holder, item)
                onItemConvert(holder,item)
            }
        }

        // Pre-fill every slot with an empty item
        for (i in 0 until maxPicCount()) {
            // Runs maxPicCount times, so the adapter holds 20 items and positions 0 to 19 stay
            // valid targets for setData.
            mAdapter?.addData(null)
        }


        mImageLs?.adapter = mAdapter
        mAdapter?.addChildClickViewIds(R.id.mDelete, R.id.my_send_issue_pic)
        mAdapter?.setOnItemChildClickListener(this)

    }
    override fun getLayoutId(): Int {
        return R.layout.loong_chanel_charge_fragment_footer_view_holder
    }

    private fun onItemConvert(
        holder: KBaseViewHolder?,
        item: AlbumFile?
    ) {
        // mPic is shown only for a filled slot and is loaded from that file's local path.
        holder?.setJsVisible(R.id.mPic, item != null)
            ?.setImageLocalUrl(R.id.mPic, item?.path)
    }

    private fun maxPicCount(): Int = maxPicItem

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.mDelete -> {

            }

            R.id.my_send_issue_pic -> {
                if (DebouncingUtils.isValid(view)) {
                    // Opens the picker only while a slot is free. With all 20 slots filled,
                    // currentAvailableCount is 0 and the tap does nothing.
                    if (currentAvailableCount() > 0) {
                        Album.getInstance().multipleImageAlbum(false)
                            .setMaxSelectCount(1)
                            .onSuccess {
                                it?.forEach { file ->
                                    if (mCurrentAlbumFiles.add(file)) {
                                        val oldItem = mAdapter?.getItem(position)
                                        if (oldItem != null) {
                                            // Replace the picture in the tapped slot
                                            mCurrentAlbumFiles.remove(oldItem)
                                            mAdapter?.setData(position, file)
                                        } else {
                                            // Fill the first empty slot, or the tapped one if none
                                            val emptyIndex = nullIndex()
                                            if (emptyIndex >= 0) {
                                                mAdapter?.setData(emptyIndex, file)
                                            } else {
                                                mAdapter?.setData(position, file)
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

    private fun currentAvailableCount(): Int {
        // getImgSize cannot exceed the 20 slots, so this equals the number of free slots. For
        // example, 3 filled slots give |3 - 20| = 17.
        return abs(getImgSize() - maxPicCount())
    }

    /**
     * Scans from position 0 and returns the first empty slot's index. Returns -1 when every slot
     * is filled or when there is no adapter.
     */
    private fun nullIndex(): Int {
        for (i in 0 until (mAdapter?.itemCount ?: 0)) {
            val oldItem = mAdapter?.getItem(i)
            if (oldItem == null) {
                return i
            }
        }
        return -1
    }


    override fun layoutParams(): FrameLayout.LayoutParams {
        return super.layoutParams().apply {
            this.width = FrameLayout.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Counts non-null slots. For example, 3 pictures in 20 slots returns 3, and it returns 0
     * before initView.
     */
    fun getImgSize(): Int {
        var index = 0
        for (i in 0 until (mAdapter?.itemCount ?: 0)) {
            val oldItem = mAdapter?.getItem(i)
            if (oldItem != null) {
                index++
            }
        }
        return index
    }

    /**
     * Empties every slot and forgets the placed files, as initView left the panel.
     */
    fun clear(){
        // Removes every item, then re-adds 20 nulls, so the row keeps its fixed slot count.
        mAdapter?.clears()
        mCurrentAlbumFiles.clear()
        for (i in 0 until maxPicCount()) mAdapter?.addData(null)
    }

    fun uploadImg(res: (List<String>)->Unit){
        val mList = mutableListOf<String>()
        // Collects paths in slot order. A null path becomes an empty string instead of dropping
        // the slot, so mList.size equals getImgSize.
        for (i in 0 until (mAdapter?.itemCount ?: 0)) {
            mAdapter?.getItem(i)?.let {
                mList.add(it.path.orEmpty())
            }
        }
        UploadImgUtil.getInstance().onUploadImg(
            mContext,
            mList,
            attachFragment?.lifecycleScope
        ) {
            // Passes the names on only if at least as many came back as paths were sent. For
            // example, 3 paths and 2 names report an empty list. With no filled slots, mList is
            // empty and any result passes.
            if (it.size >= mList.size) {
                res(it)
            }else{
                res(emptyList())
            }
        }
    }

    companion object {
        private const val TAG = "ChargeFragmentFooterVie"
        private const val maxPicItem = 20
    }

}
