/*
 * Holds the options and the outcome of one album session: the camera flag, the success and failure
 * callbacks, the selection limit, how filtered files are shown, and the checked files. AlbumPanel
 * reads this object on every step and changes its checked list in place. On confirm it hands a
 * copy of that list to the success callback.
 */
package cn.seldenia.legend.album.bean;

import cn.seldenia.legend.album.interfaces.FailedCallback;
import cn.seldenia.legend.album.interfaces.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Illustration: 相册功能参数
 */
public class FunctionBean {

    private boolean useCamera;
    private SuccessCallback successCallback;
    private FailedCallback failedCallback;
    /**
     * How many files can be checked at once.
     */
    private int selectCount = 1;
    /**
     * True: filtered files are listed but cannot be checked. False: they are left out.
     */
    private boolean filterVisibility = true;
    /**
     * The getter returns this live list, not a copy. The panel adds to it and removes from it
     * directly, and AlbumFile.equals decides which entry a removal matches.
     */
    private final List<AlbumFile> checkedFiles = new ArrayList<>();

    public boolean isUseCamera() {
        return useCamera;
    }

    public void setUseCamera(boolean useCamera) {
        this.useCamera = useCamera;
    }

    public SuccessCallback getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    public FailedCallback getFailedCallback() {
        return failedCallback;
    }

    public void setFailedCallback(FailedCallback failedCallback) {
        this.failedCallback = failedCallback;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public boolean getFilterVisibility() {
        return filterVisibility;
    }

    public void filterVisibility(boolean filterVisibility) {
        this.filterVisibility = filterVisibility;
    }

    public List<AlbumFile> getCheckedFiles() {
        return checkedFiles;
    }
}
