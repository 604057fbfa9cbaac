/*
 * Holds one media file's details: folder, type, location, size, duration and the selection and
 * disabled flags the panel draws. Identity is the path alone, because equals and hashCode read
 * only path. Two objects with the same path therefore count as one file in list removal and in
 * hashed sets, whatever their other fields hold. The natural order puts the larger addDate first,
 * so sorting a list shows the newest files at the top.
 */
package cn.seldenia.legend.album.bean;

import java.util.Objects;

/**
 * @Illustration: 媒体文件；同一路径即同一文件，新的排在前面
 */
public class AlbumFile implements Comparable<AlbumFile> {

    private String path;
    private String bucketName;
    private String mimeType;
    /**
     * Drives compareTo. A larger value sorts earlier.
     */
    private long addDate;
    private float latitude;
    private float longitude;
    private long size;
    private long duration;
    /**
     * 1: image, 2: video.
     */
    private int mediaType;
    /**
     * The panel flips this together with adding or removing the file in FunctionBean's checked
     * list, so the two stay in step.
     */
    private boolean checked;
    /**
     * False for a file that is only on the network.
     */
    private boolean formLocal = true;
    private String editorPath;
    /**
     * Listed but cannot be checked.
     */
    private boolean disable;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFormLocal() {
        return formLocal;
    }

    public void setFormLocal(boolean formLocal) {
        this.formLocal = formLocal;
    }

    public String getEditorPath() {
        return editorPath;
    }

    public void setEditorPath(String editorPath) {
        this.editorPath = editorPath;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    @Override
    public int compareTo(AlbumFile other) {
        // The arguments are swapped to sort in descending order. With this.addDate 200 and
        // other.addDate 100, Long.compare(100, 200) is negative, so this file comes first.
        // Long.compare cannot overflow the way subtracting two longs can.
        return Long.compare(other.addDate, addDate);
    }

    @Override
    public boolean equals(Object other) {
        // Only the path decides. Two files whose paths are both null count as equal, because
        // Objects.equals treats two nulls as equal.
        return other instanceof AlbumFile && Objects.equals(path, ((AlbumFile) other).path);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the path. A null path hashes to 0.
        return Objects.hashCode(path);
    }
}
