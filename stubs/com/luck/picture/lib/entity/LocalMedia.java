// Stand-in for the PictureSelector library (com.luck.picture.lib): a small working replacement.
// One picked image: its content path, a real file path, name, size and selection state.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path = "";
    private String realPath = "";
    private String fileName = "";
    private long size;
    private boolean checked;
    private String customData = "";

    public LocalMedia(String path, String realPath, String fileName, long size) {
        this.path = path;
        this.realPath = realPath;
        this.fileName = fileName;
        this.size = size;
    }

    /** The content address of the image (content:// or file path). */
    public String getPath() {
        return path;
    }

    /** The image as a file on this device. */
    public String getRealPath() {
        return realPath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Free text the app keeps with the item. */
    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
