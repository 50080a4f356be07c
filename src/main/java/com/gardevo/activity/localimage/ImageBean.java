/*
 * Parcelable record of one picker item, sent between screens as four fields in a fixed order;
 * equality and hash go by path alone, and copy overwrites all four fields of this bean with
 * another's.
 */
package com.gardevo.activity.localimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video of the second picker; a positive duration marks a video, status 1 the
 * chosen item.
 */
public class ImageBean implements Parcelable {
    public String path;
    public int duration;
    public String videoThumbnail;
    public int status;

    public ImageBean() {
    }

    /**
     * Reads in the same order writeToParcel writes (path, duration, videoThumbnail, status);
     * changing one order without the other shifts every field.
     */
    public ImageBean(Parcel in) {
        path = in.readString();
        duration = in.readInt();
        videoThumbnail = in.readString();
        status = in.readInt();
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    public String getVideoThumbnail() { return videoThumbnail; }

    public void setVideoThumbnail(String videoThumbnail) { this.videoThumbnail = videoThumbnail; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public void copy(ImageBean other) {
        path = other.path;
        duration = other.duration;
        videoThumbnail = other.videoThumbnail;
        status = other.status;
    }

    @Override
    public boolean equals(Object o) {
        // Status, duration and thumbnail are ignored, so a list's contains or indexOf finds an
        // item by its path whether it is chosen or not.
        return o instanceof ImageBean && path != null && path.equals(((ImageBean) o).path);
    }

    @Override
    public int hashCode() {
        // Built from path alone to stay consistent with equals.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeString(videoThumbnail);
        dest.writeInt(status);
    }

    /**
     * Android rebuilds beans from a parcel through this field, which Parcelable requires under
     * that name.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
