/*
 * Holds the parameters of a car-route request and packs them into an Android Parcel: request code,
 * signature, start, goal, via point, shape type and format. Only these seven strings cross the
 * parcel. They are written and read in the declaration order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 車経路API用
 */
public class GetShapeCarWsRequestDto extends WsRequestDto implements Parcelable {
    /** リクエストコード */
    public String mRequestCode;
    /** 署名 */
    public String mSignature;
    /** スタート */
    public String mStartPlace;
    /** ゴール */
    public String mDestPlace;
    /** 経由 */
    public String mViaPlace;
    /** 座標情報タイプ */
    public String mShape;
    /** フォーマット */
    public String mFormat;

    public GetShapeCarWsRequestDto() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Adding or reordering a field on one side only
     * would shift every later value into the wrong field, for example putting the signature into
     * mRequestCode.
     */
    protected GetShapeCarWsRequestDto(Parcel in) {
        mRequestCode = in.readString();
        mSignature = in.readString();
        mStartPlace = in.readString();
        mDestPlace = in.readString();
        mViaPlace = in.readString();
        mShape = in.readString();
        mFormat = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRequestCode);
        dest.writeString(mSignature);
        dest.writeString(mStartPlace);
        dest.writeString(mDestPlace);
        dest.writeString(mViaPlace);
        dest.writeString(mShape);
        dest.writeString(mFormat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel. newArray only allocates an empty array
     * of the given size.
     */
    public static final Parcelable.Creator<GetShapeCarWsRequestDto> CREATOR = new Parcelable.Creator<GetShapeCarWsRequestDto>() {
        public GetShapeCarWsRequestDto createFromParcel(Parcel source) {
            return new GetShapeCarWsRequestDto(source);
        }

        public GetShapeCarWsRequestDto[] newArray(int size) {
            return new GetShapeCarWsRequestDto[size];
        }
    };
}
