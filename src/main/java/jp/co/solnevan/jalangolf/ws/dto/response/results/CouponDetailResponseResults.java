/*
 * Wraps the coupon detail payload under the JSON key "results" and makes it Parcelable. It is
 * either built around an existing result via the public constructor or filled by Gson. The private
 * Parcel constructor restores the same single field that writeToParcel stores.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponDetailResponseType;

/**
 * クーポン詳細取得レスポンスデータ用(results)
 *
 */
public class CouponDetailResponseResults implements Parcelable {

    @SerializedName("results")
    public CouponDetailResponseType results;

    /**
     * Creatorフィールド
     */
    public static final Creator<CouponDetailResponseResults> CREATOR = new Creator<CouponDetailResponseResults>() {
        @Override
        public CouponDetailResponseResults createFromParcel(Parcel in) {
            return new CouponDetailResponseResults(in);
        }

        @Override
        public CouponDetailResponseResults[] newArray(int size) {
            return new CouponDetailResponseResults[size];
        }
    };

    /**
     * コンストラクタ Parcel使用
     *
     * @param source Parcel
     */
    private CouponDetailResponseResults(Parcel source) {
        // Uses the payload type's class loader so that the stored class name can be resolved when
        // the Parcel is read in another component.
        results = source.readParcelable(CouponDetailResponseType.class.getClassLoader());
    }

    public CouponDetailResponseResults(CouponDetailResponseType results) {
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(results, flags);
    }
}
