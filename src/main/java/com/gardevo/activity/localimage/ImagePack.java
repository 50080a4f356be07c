/*
 * Sends image-picker settings between screens as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them: the list first, then the two flags as
 * bytes, then the count. A change to either method must be made in the other as well. An instance
 * can also be built empty and filled through its setters.
 */
package com.gardevo.activity.localimage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 图片选择参数携带，作为参数在activity页面传递。
 *
 * <p>
 * 携带参数：picked：已选图片，showImage:是否显示图片
 * showVideo:是否显示视频；maxCount：最大选择数量。
 */

public class ImagePack implements Parcelable {


    /**
     * 已选图片
     */
    private ArrayList<ImageBean> picked;
    /**
     * 是否显示图片
     */
    private boolean showImage;
    /**
     * 是否显示视频
     */
    private boolean showVideo;
    /**
     * 最大图片数量
     */
    private int maxCount;

    /**
     * Keeps picked by reference, not as a copy.
     */
    public ImagePack(ArrayList<ImageBean> picked, boolean showImage, boolean showVideo, int maxCount) {
        this.picked = picked;
        this.showImage = showImage;
        this.showVideo = showVideo;
        this.maxCount = maxCount;
    }

    protected ImagePack(Parcel in) {
        // Each bean is rebuilt through ImageBean.CREATOR; a null list written by writeTypedList
        // comes back as null.
        picked = in.createTypedArrayList(ImageBean.CREATOR);
        // Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
        showImage = in.readByte() != 0;
        showVideo = in.readByte() != 0;
        maxCount = in.readInt();
    }

    /**
     * Required by Parcelable so the system can rebuild an ImagePack from a parcel and create typed
     * arrays of it.
     */
    public static final Creator<ImagePack> CREATOR = new Creator<ImagePack>() {
        @Override
        public ImagePack createFromParcel(Parcel in) {
            return new ImagePack(in);
        }

        @Override
        public ImagePack[] newArray(int size) {
            return new ImagePack[size];
        }
    };

    public ArrayList<ImageBean> getPicked() {
        return picked;
    }

    public void setPicked(ArrayList<ImageBean> picked) {
        this.picked = picked;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ImagePack() {

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(picked);
        parcel.writeByte((byte) (showImage ? 1 : 0));
        parcel.writeByte((byte) (showVideo ? 1 : 0));
        parcel.writeInt(maxCount);
    }
}
