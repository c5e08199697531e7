/*
 * Holds one party record, filled by Gson from the named JSON keys: a party ID, a number, four
 * player slots, four userFriendId slots, four attenderType slots and a version. Every value,
 * including number and version, is a string, so nothing is parsed here. The parcel layout groups
 * the fields by kind: the ID and number, all four players, all four friend IDs, all four attender
 * types, then the version. The Parcel constructor and writeToParcel follow this same sequence of
 * fifteen strings, so a new field must be added at the same position in both.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * パーティ情報
 *
 */
public class PartyInfoDto implements Parcelable {
    @SerializedName("partyId")
    public String partyId;

    /**
     * Kept as a string like every other field, so JSON text such as "3" is stored unparsed.
     */
    @SerializedName("number")
    public String number;

    /**
     * The four player fields are separate slots; an empty slot stays null through Gson and
     * parceling.
     */
    @SerializedName("player1")
    public String player1;

    @SerializedName("player2")
    public String player2;

    @SerializedName("player3")
    public String player3;

    @SerializedName("player4")
    public String player4;

    @SerializedName("userFriendId1")
    public String userFriendId1;

    @SerializedName("userFriendId2")
    public String userFriendId2;

    @SerializedName("userFriendId3")
    public String userFriendId3;

    @SerializedName("userFriendId4")
    public String userFriendId4;

    @SerializedName("attenderType1")
    public String attenderType1;

    @SerializedName("attenderType2")
    public String attenderType2;

    @SerializedName("attenderType3")
    public String attenderType3;

    @SerializedName("attenderType4")
    public String attenderType4;

    /**
     * The version is the last string in the parcel layout.
     */
    @SerializedName("version")
    public String version;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<PartyInfoDto> CREATOR = new Creator<PartyInfoDto>() {
        @Override
        public PartyInfoDto[] newArray(int size) {
            return new PartyInfoDto[size];
        }

        @Override
        public PartyInfoDto createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fifteen strings in write order.
            return new PartyInfoDto(source);
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public PartyInfoDto() {
    }

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     */
    public PartyInfoDto(Parcel parcel) {

        // Reads in writeToParcel's order: partyId, number, player1 to 4, userFriendId1 to 4,
        // attenderType1 to 4, version.
        this.partyId = parcel.readString();
        this.number = parcel.readString();
        // Each group of four is read from slot 1 to slot 4, matching the writer; swapping two
        // lines would swap the slots.
        this.player1 = parcel.readString();
        this.player2 = parcel.readString();
        this.player3 = parcel.readString();
        this.player4 = parcel.readString();
        this.userFriendId1 = parcel.readString();
        this.userFriendId2 = parcel.readString();
        this.userFriendId3 = parcel.readString();
        this.userFriendId4 = parcel.readString();
        this.attenderType1 = parcel.readString();
        this.attenderType2 = parcel.readString();
        this.attenderType3 = parcel.readString();
        this.attenderType4 = parcel.readString();
        // Read last because writeToParcel writes it last.
        this.version = parcel.readString();
    }

    /**
     * 内容記述を表す場合におすすめの戻り値 0を返すことが多い
     *
     * @return descriptor
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 先行にデータを渡すためパーセルの書き込み
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This sequence defines the parcel layout that the constructor reads back.
        dest.writeString(this.partyId);
        dest.writeString(this.number);
        dest.writeString(this.player1);
        dest.writeString(this.player2);
        dest.writeString(this.player3);
        dest.writeString(this.player4);
        // Friend IDs follow all four players, and attender types follow all four friend IDs.
        dest.writeString(this.userFriendId1);
        dest.writeString(this.userFriendId2);
        dest.writeString(this.userFriendId3);
        dest.writeString(this.userFriendId4);
        dest.writeString(this.attenderType1);
        dest.writeString(this.attenderType2);
        dest.writeString(this.attenderType3);
        dest.writeString(this.attenderType4);
        dest.writeString(this.version);
    }
}
