/*
 * Carries the comma-separated list of enum type names for the enum master request and lets it
 * cross component boundaries as a Parcelable. Its one field is the only value written. The private
 * Parcel constructor reads that value back, and CREATOR is the only way to reach that constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Webサービスのカテゴリ一覧検索処理のリクエスト情報を保持するDTO。
 */
public class EnumMasterWsRequestDto extends WsRequestDto implements Parcelable {

	/** 列挙型項目 */
	public String enumType;

    /**
     * コンストラクタ
     */
    public EnumMasterWsRequestDto() {

    }

    /* (非 Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // 特殊なオブジェクトを含まないので0を返す
        return 0;
    }

    /**
     * この DTO を Parcel オブジェクトに書き込みます。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// A null enumType is written as a null string and restored as null.
    	dest.writeString(enumType);
	}

    /**
     * Parcel オブジェクトからこのオブジェクトを生成しなおす際に使用する<br>
     * CREATOR を呼び出します。
     */
    public static final Parcelable.Creator<EnumMasterWsRequestDto> CREATOR
        = new Parcelable.Creator<EnumMasterWsRequestDto>() {

            /**
             * Parcel から、 フィールド一つ一つ順に読み出しで対応します。
             */
            @Override
            public EnumMasterWsRequestDto createFromParcel(Parcel in) {
                // Delegates to the private constructor, so the read order there must match the
                // single write above.
                return new EnumMasterWsRequestDto(in);
            }

            /**
             * 複数インスタンスに対応できるよう、複数形の array にも対応します。
             */
            @Override
            public EnumMasterWsRequestDto[] newArray(int size) {
                return new EnumMasterWsRequestDto[size];
            }
        };


    /**
     * Parcel から復元するコンストラクタ
     */
    private EnumMasterWsRequestDto(Parcel in) {
    	enumType = in.readString();
    }
}
