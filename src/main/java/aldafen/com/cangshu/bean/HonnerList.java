/*
 * Parcelable holder of one image URL, so it can travel inside an Intent or Bundle.
 */
package aldafen.com.cangshu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HonnerList implements Parcelable {

    private String imgUrl;

    public HonnerList() {
    }

    /**
     * Reads the single string in the same order writeToParcel writes it. Adding a field means
     * changing both methods in matching order.
     */
    protected HonnerList(Parcel in) {
        imgUrl = in.readString();
    }

    /**
     * The platform looks up this static CREATOR field to rebuild the object from a parcel.
     */
    public static final Creator<HonnerList> CREATOR = new Creator<HonnerList>() {
        @Override
        public HonnerList createFromParcel(Parcel in) {
            return new HonnerList(in);
        }

        @Override
        public HonnerList[] newArray(int size) {
            return new HonnerList[size];
        }
    };

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
    }
}
