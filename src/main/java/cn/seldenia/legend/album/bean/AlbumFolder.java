/*
 * A named group of album files plus a checked flag. The panel sets that flag on the one folder it
 * is showing.
 */
package cn.seldenia.legend.album.bean;

import java.util.ArrayList;

/**
 * @Illustration: 相册文件夹
 */
public class AlbumFolder {

    private String name;
    private boolean checked;
    /**
     * getAlbumFiles returns this list itself, so a caller's changes show here. addAlbumFile keeps
     * duplicates and insertion order.
     */
    private final ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }

    public void addAlbumFile(AlbumFile albumFile) {
        albumFiles.add(albumFile);
    }
}
