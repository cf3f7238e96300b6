/*
 * Immutable result of a picture pick, carried back to the caller in an Intent extra, which is why
 * it is Parcelable. The parcel holds cut as one byte, then path, then uri. The Parcel constructor
 * reads them in that same order, so the two must change together.
 */
package com.cocos.thirdlib.pictureselector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picked picture: a cropped one is the file at path (and its Uri), an uncropped one the picked Uri.
 */
public class PictureBean implements Parcelable {
    private final boolean cut;
    private final String path;
    private final Uri uri;

    public PictureBean(boolean cut, String path, Uri uri) {
        this.cut = cut;
        this.path = path;
        this.uri = uri;
    }

    protected PictureBean(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        cut = in.readByte() != 0;
        path = in.readString();
        // Uri's own class loader is passed so the parcel can rebuild the Uri object.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };

    public boolean isCut() {
        return cut;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
    }
}
