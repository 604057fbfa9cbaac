/*
 * Runs the album screen as a fragment. It first asks for media read permission. Once granted, it
 * reads folders with a reader chosen by the bean's type and shows the checked folder's files in a
 * four-column grid. Each tap keeps a file's checked flag and the bean's checkedFiles in step.
 * setFunctionBean has to come before the view is built, because onInitView starts the permission
 * request and every later step reads the bean. A refused permission reports through the failure
 * callback and closes the panel.
 */
package cn.seldenia.legend.album.ui

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.seldenia.legend.R
import cn.seldenia.legend.album.bean.AlbumFile
import cn.seldenia.legend.album.bean.AlbumFolder
import cn.seldenia.legend.album.bean.FunctionBean
import cn.seldenia.legend.album.bean.FunctionImageBean
import cn.seldenia.legend.album.bean.FunctionVideoBean
import cn.seldenia.legend.album.constant.AlbumErrorMode
import cn.seldenia.legend.album.interfaces.AlbumPanelNode
import cn.seldenia.legend.album.media_reader.AllMediaReader
import cn.seldenia.legend.album.media_reader.ImageMediaReader
import cn.seldenia.legend.album.media_reader.VideoMediaReader
import cn.seldenia.legend.album.utils.setAlbumThumb
import cn.seldenia.legend.htool.helpers.ToastView
import cn.seldenia.legend.htool.list_view.ls.KBaseQuickAdapter
import cn.seldenia.legend.htool.list_view.ls.KBaseViewHolder
import cn.seldenia.legend.htool.ui_supers.fragment.KBaseFragment

/**
 * The album: the files of one folder at a time, checked up to the bean's selectCount, previewed,
 * then handed to the bean's success callback.
 */
class AlbumPanel : KBaseFragment(), AlbumPanelNode {

    /**
     * Starts as a plain FunctionBean. Without setFunctionBean, the panel uses AllMediaReader, a
     * selectCount of 1 and no callbacks.
     */
    private var mFunctionBean = FunctionBean()
    private var mDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Folder clicks index into this list, so it must hold exactly what mFolderAdapter shows.
     * showFolders sets both together.
     */
    private var mFolders: List<AlbumFolder> = emptyList()
    private var mFolderList: RecyclerView? = null
    private var mFolderName: TextView? = null
    private var mConfirm: TextView? = null

    /**
     * A null item draws as not disabled and not checked, because each flag is compared with true.
     */
    private val mFiles = object : KBaseQuickAdapter<AlbumFile>(R.layout.loong_album_media_item) {
        override fun convert(holder: KBaseViewHolder, item: AlbumFile?) {
            holder.setAlbumThumb(R.id.mThumb, item)
            holder.setJsVisible(R.id.mDisabled, item?.isDisable == true)
            holder.getView<CheckBox>(R.id.mCheck).isChecked = item?.isChecked == true
        }
    }

    private val mFolderAdapter = object : KBaseQuickAdapter<AlbumFolder>(R.layout.loong_album_folder_item) {
        override fun convert(holder: KBaseViewHolder, item: AlbumFolder?) {
            // Shows the name with the file count, for example "Pictures (12)". A folder with no
            // list shows 0.
            holder.setText(R.id.mFolderItem, "${item?.name} (${item?.albumFiles?.size ?: 0})")
        }
    }

    /**
     * Registered while the fragment is being constructed, because the Activity Result API needs
     * the launcher before the fragment starts.
     */
    private val mPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // all() is true on an empty map, so the isNotEmpty check is what keeps an empty result
        // from passing as granted. Every requested permission must be granted.
        if (it.isNotEmpty() && it.values.all { granted -> granted }) {
            showFolders()
        } else {
            // Reports the failure first and then closes. With no failure callback set, the panel
            // just closes.
            mFunctionBean.failedCallback?.onFailed(AlbumErrorMode.PERMISSION_FAILED_CODE, AlbumErrorMode.PERMISSION_FAILED_MSG)
            finish()
        }
    }

    fun setFunctionBean(bean: FunctionBean) {
        mFunctionBean = bean
    }

    override fun getFunctionBean() = mFunctionBean

    /** Told when the panel has closed. */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        mDismissListener = listener
    }

    override fun getLayoutId() = R.layout.loong_album_panel

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        mFolderName = view.findViewById(R.id.mFolderName)
        mConfirm = view.findViewById(R.id.mConfirm)
        view.findViewById<RecyclerView>(R.id.mMediaGrid).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = mFiles
        }
        mFolderList = view.findViewById<RecyclerView>(R.id.mFolderList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mFolderAdapter
        }
        // Clicks go by adapter position, so mFiles must hold the shown folder's files.
        mFiles.setOnItemClickListener { _, _, position -> toggle(position) }
        mFolderAdapter.setOnItemClickListener { _, _, position -> showFolder(mFolders[position]) }
        mFolderName?.setOnClickListener {
            // Toggles the folder list. showFolder hides it again after a pick.
            mFolderList?.visibility = if (mFolderList?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.mAlbumBack).setOnClickListener { onBackPressed() }
        view.findViewById<View>(R.id.mPreview).setOnClickListener { preview() }
        mConfirm?.setOnClickListener { confirm() }
        // Shows the count, for example 0/9, before any folder has loaded.
        updateCount()
        // From API 33, reading storage is split into separate image and video permissions. Older
        // versions use the single storage permission. Either way, every permission in the array
        // must be granted.
        mPermission.launch(
            if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        )
    }

    private fun showFolders() {
        val bean = mFunctionBean
        // The two subclass checks come before else, which takes any other FunctionBean. Only the
        // video reader is given the bean.
        val reader = when (bean) {
            is FunctionVideoBean -> VideoMediaReader().withFunctionBean(bean)
            is FunctionImageBean -> ImageMediaReader()
            else -> AllMediaReader()
        }
        // Read at once inside the permission callback. Both the folder list and its adapter take
        // the result.
        mFolders = reader.allMediaFile
        mFolderAdapter.setList(mFolders)
        // Opens the first folder whose checked flag is set. If none is set, null is passed, and
        // the title and grid show nothing.
        showFolder(mFolders.firstOrNull { it.isChecked })
    }

    private fun showFolder(folder: AlbumFolder?) {
        // Uses reference equality, so only the passed folder is marked and every other one is
        // cleared. Null clears them all.
        mFolders.forEach { it.isChecked = it === folder }
        mFolderName?.text = folder?.name
        mFolderList?.visibility = View.GONE
        mFiles.setList(folder?.albumFiles)
    }

    /** Checks or unchecks a file; disabled files and files past selectCount stay unchecked. */
    private fun toggle(position: Int) {
        // A position with no item is ignored.
        val file = mFiles.getItem(position) ?: return
        val checked = mFunctionBean.checkedFiles
        // The order of the branches matters. A disabled file is refused before anything else, and
        // unchecking works even at the limit. With selectCount 3 and three files checked, tapping
        // a checked file removes it, while tapping an unchecked one shows the toast and leaves it
        // unchecked.
        when {
            file.isDisable -> return
            // remove matches through AlbumFile.equals, so the entry with the same path goes, even
            // when it is a different object.
            file.isChecked -> checked.remove(file)
            checked.size < mFunctionBean.selectCount -> checked.add(file)
            else -> {
                ToastView.toastHint(requireContext(), getString(R.string.loong_album_check_limit, mFunctionBean.selectCount))
                return
            }
        }
        // Flipped only after the list has changed, so the flag and the list agree. The disabled
        // and limit branches return before reaching here.
        file.isChecked = !file.isChecked
        mFiles.notifyItemChanged(position)
        updateCount()
    }

    private fun updateCount() {
        mConfirm?.text = getString(R.string.loong_album_confirm, "${mFunctionBean.checkedFiles.size}/${mFunctionBean.selectCount}")
    }

    private fun preview() {
        // With nothing checked, the preview button does nothing.
        if (mFunctionBean.checkedFiles.isEmpty()) return
        val previewFragment = AlbumVideoPreviewFragment.newInstance()
        // Set before the transaction commits, so the listener is in place before the preview runs.
        previewFragment.mChangedListener = {
            // The preview wrote back what it kept; what it unchecked leaves the selection.
            mFunctionBean.checkedFiles.removeAll { !it.isChecked }
            mFiles.notifyDataSetChanged()
            updateCount()
        }
        // Added with addToBackStack, so popping the child back stack removes only the preview.
        childFragmentManager.beginTransaction()
            .add(R.id.mPreviewFrame, previewFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun confirm() {
        // Confirm with nothing checked is ignored.
        if (mFunctionBean.checkedFiles.isEmpty()) return
        // Passes a copy, so later changes to checkedFiles do not reach the caller's list. With no
        // success callback, the selection is dropped and the panel still closes.
        mFunctionBean.successCallback?.onSuccess(ArrayList(mFunctionBean.checkedFiles))
        finish()
    }

    override fun finish() {
        // Pops only while the fragment is attached and not already being removed, so repeated
        // calls close the panel once.
        if (isAdded && !isRemoving) pop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reported from onDestroy, so it fires however the fragment went away. The dialog argument
        // is always null.
        mDismissListener?.onDismiss(null)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onBackPressedSupport(): Boolean {
        onBackPressed()
        // Always returns true, so every back press is consumed here and closes the panel.
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance() = AlbumPanel()
    }
}
