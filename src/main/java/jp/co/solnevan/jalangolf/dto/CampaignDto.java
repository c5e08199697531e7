/*
 * Holds one campaign banner entry, filled from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. All eight fields are strings. writeToParcel
 * and the Parcel constructor handle them in one fixed order, from code to viewType, so the two
 * methods must always change together.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CampaignDto implements Parcelable {


    /**
     * 表示タイプ：WebView
     */
    public static final String SHOW_WEBVIEW ="1";

    /**
     * キャンペーンコード
     */
    @SerializedName("code")
    public String code;
    /**
     * キャンペーン管理画面参考用キャンペーン名
     */
    @SerializedName("name")
    public String name;
    /**
     * バナー画像URL
     */
    @SerializedName("image")
    public String image;
    /**
     * キャンペーンURL
     */
    @SerializedName("url")
    public String url;
    /**
     * 公開フラグ（表示できる場合は１）
     */
    @SerializedName("open_flg")
    public String openFlg;
    /**
     * 公開期間通算_自
     */
    @SerializedName("publish_from_date")
    public String publishFromDate;
    /**
     * 公開期間通算_至
     */
    @SerializedName("publish_to_date")
    public String publishToDate;
    /**
     * 表示タイプフラグ（１：WebView、それ以外：ブラウザ）
     */
    @SerializedName("view_type")
    public String viewType;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields as strings in the exact order the Parcel constructor reads them; the flags
     * argument is unused, and a null field is written as a null string and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeString(url);
        parcel.writeString(openFlg);
        parcel.writeString(publishFromDate);
        parcel.writeString(publishToDate);
        parcel.writeString(viewType);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; reordering either side shifts
     * every later value into the wrong field.
     */
    public CampaignDto(Parcel parcel){
        code = parcel.readString();
        name = parcel.readString();
        image = parcel.readString();
        url = parcel.readString();
        openFlg = parcel.readString();
        publishFromDate = parcel.readString();
        publishToDate = parcel.readString();
        viewType = parcel.readString();
    }

    /**
     * Kept explicitly because declaring the Parcel constructor removes Java's implicit no-argument
     * one; fields stay null until set, for example by Gson.
     */
    public CampaignDto() {
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CampaignDto> CREATOR = new Parcelable.Creator<CampaignDto>() {
        @Override
        public CampaignDto createFromParcel(Parcel parcel) {
            return new CampaignDto(parcel);
        }

        @Override
        public CampaignDto[] newArray(int i) {
            return new CampaignDto[i];
        }
    };


}
