/*
 * Carries strings describing one media entry: a root path, a device UID, separate video and photo
 * paths with their sizes, and a display name. Each field has a plain getter and setter with no
 * checks.
 */
package com.belnevel.P2PPyleHaisi.bean;

public class MediaInfoBean {

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getVedioUID() {
        return vedioUID;
    }

    public void setVedioUID(String vedioUID) {
        this.vedioUID = vedioUID;
    }

    /**
     * Fields are declared between the accessors, and each one reads as null until it is set.
     */
    private String rootPath;

    public String getVedio_path() {
        return vedio_path;
    }

    public void setVedio_path(String vedio_path) {
        this.vedio_path = vedio_path;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    private String mediaName;
    private String vedioUID;
    private String vedio_path;
    private String photo_path;

    public String getVedioSize() {
        return vedioSize;
    }

    public void setVedioSize(String vedioSize) {
        this.vedioSize = vedioSize;
    }

    public String getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * Sizes are kept as strings, so any formatting or units come from the caller.
     */
    private String vedioSize;
    private String photoSize;

}
