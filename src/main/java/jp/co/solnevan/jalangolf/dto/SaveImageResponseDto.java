/*
 * Reports the outcome of saving an image as one status string, which starts as OK and is normally
 * set to one of the three constants. It is passed between components as a Parcelable carrying only
 * that string.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 画像保存時の結果を保持するDto
 * 
 */
public class SaveImageResponseDto implements Parcelable {
	/**成功*/
	public static final String OK = "OK";
	/**書き込みエラー*/
	public static final String WRITEERROR = "WRITEERROR";
	/**ストレージなし*/
	public static final String NOSTRAGE = "NOSTRAGE";
	/** ステータス */
	public String status = OK;
	
    /**
     * Android finds this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<SaveImageResponseDto> CREATOR = new Parcelable.Creator<SaveImageResponseDto>() {
        public SaveImageResponseDto createFromParcel(Parcel in) {
            return new SaveImageResponseDto(in);
        }

        public SaveImageResponseDto[] newArray(int size) {
            return new SaveImageResponseDto[size];
        }
    };
    
    /** コンストラクタ */
    public SaveImageResponseDto() {
    }
    
    /** Parcelコンストラクタ */
    public SaveImageResponseDto(Parcel in) {
    	// The value read replaces the default OK, so a status written as null comes back null and
    	// not OK.
    	status = in.readString();
    }
    /** {@inheritDoc} */
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    public void writeToParcel(Parcel dest, int flags) {
        // Only status is written, and it is read back by the Parcel constructor.
        dest.writeString(status);
    }
}
