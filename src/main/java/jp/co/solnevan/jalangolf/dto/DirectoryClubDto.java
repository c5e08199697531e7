/*
 * Carries one club entry for directory screens as eleven plain strings: ids, name, score, a pay
 * flag, address, prefecture, highway, highwayIc and two distances. The class has no Gson
 * annotations and no logic beyond parcelling. writeToParcel writes the strings in field order, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ディレクトリのクラブ情報Dto
 *
 *
 *
 * <pre>
 * ディレクトリで使われるクラブ情報DTO
 * </pre>
 */
public class DirectoryClubDto implements Parcelable {

    /** クラブID */
    public String clubId;
    /**
     * urlCd through distanceFromSelectPlaceToClub are plain strings with no format checks.
     * distance and distanceFromSelectPlaceToClub are stored separately and are never derived from
     * each other here.
     */
    public String urlCd;
    /** クラブ名 */
    public String clubName;
    public String score;
    public String payFlg;
    public String address;
    public String prefecture;
    public String highway;
    public String highwayIc;
    public String distance;
    public String distanceFromSelectPlaceToClub;

    /*****************************************************
     * Constructor
     *****************************************************/

    /**
     * Default Constructor.
     */
    public DirectoryClubDto() {
    }

    /**
     * Parcelable用コンストラクタ.
     *
     * @param in
     */
    public DirectoryClubDto(Parcel in) {
        // Reads the eleven strings positionally in the order writeToParcel writes them. A new
        // field must be added at the same position in both methods.
        this.clubId = in.readString();
        this.urlCd = in.readString();
        this.clubName = in.readString();
        this.score = in.readString();
        this.payFlg = in.readString();
        this.address = in.readString();
        this.prefecture = in.readString();
        this.highway = in.readString();
        this.highwayIc = in.readString();
        this.distance = in.readString();
        this.distanceFromSelectPlaceToClub = in.readString();
    }

    /**
     * Parcelable生成用CREATOR.
     */
    public static final Parcelable.Creator<DirectoryClubDto> CREATOR = new Parcelable.Creator<DirectoryClubDto>() {
        public DirectoryClubDto createFromParcel(Parcel in) {
            return new DirectoryClubDto(in);
        }

        public DirectoryClubDto[] newArray(int size) {
            return new DirectoryClubDto[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero since no file descriptors are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clubId);
        dest.writeString(this.urlCd);
        dest.writeString(this.clubName);
        dest.writeString(this.score);
        dest.writeString(this.payFlg);
        dest.writeString(this.address);
        dest.writeString(this.prefecture);
        dest.writeString(this.highway);
        dest.writeString(this.highwayIc);
        dest.writeString(this.distance);
        dest.writeString(this.distanceFromSelectPlaceToClub);
    }
}
