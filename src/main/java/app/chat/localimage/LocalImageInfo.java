/*
 * Holds one local media item read from MediaStore, together with UI state such as selected. It is
 * Parcelable so it can be passed between components. Two items with the same non-null path are
 * equal, and hashCode agrees by hashing the path. The parcel carries path, mimeType, bucketId,
 * bucketName, duration, size, dateTaken, width, height, thumbnail and displayName. extra, flag,
 * selected and state are left out, so they come back at their defaults after unparceling.
 */
package app.chat.localimage;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalImageInfo implements Parcelable {
    public String path;
    public String mimeType;
    public String displayName;
    public Integer bucketId;
    public String bucketName;
    public long duration;
    public long size;
    public long dateTaken;
    public int width;
    public int height;
    public String extra;
    public boolean flag=false;
    /**
     * 1 means ticked in the grid, 0 means unticked.
     */
    public int selected=0;
    public String thumbnail;
    public int state=0;

    @Override
    public boolean equals(Object o) {
        if(o==this){
            return true;
        }
        if(o==null){
            return false;
        }
        if(!(o instanceof LocalImageInfo)){
            return false;
        }
        LocalImageInfo other=(LocalImageInfo)o;
        // When this path is null, or the paths differ, the comparison falls back to identity
        // through Object.equals.
        if(other.path!=null && other.path.equals(this.path)){
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.path!=null?path.hashCode():super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mimeType);
        // A marker byte records null: 0 for null, or 1 followed by the int. The constructor below
        // reads the same marker.
        if (bucketId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(bucketId);
        }
        dest.writeString(bucketName);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeLong(dateTaken);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thumbnail);
        dest.writeString(displayName);
    }

    public LocalImageInfo() {
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them, or every later value
     * shifts.
     */
    public LocalImageInfo(Parcel in) {
        path = in.readString();
        mimeType = in.readString();
        if (in.readByte() == 0) {
            bucketId = null;
        } else {
            bucketId = in.readInt();
        }
        bucketName = in.readString();
        duration = in.readLong();
        size = in.readLong();
        dateTaken = in.readLong();
        width = in.readInt();
        height = in.readInt();
        thumbnail = in.readString();
        displayName = in.readString();
    }

    public static final Creator<LocalImageInfo> CREATOR = new Creator<LocalImageInfo>() {
        @Override
        public LocalImageInfo createFromParcel(Parcel in) {
            return new LocalImageInfo(in);
        }

        @Override
        public LocalImageInfo[] newArray(int size) {
            return new LocalImageInfo[size];
        }
    };
}
