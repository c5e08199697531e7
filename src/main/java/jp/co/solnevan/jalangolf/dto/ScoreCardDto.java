/*
 * Holds one row of score card data as strings, filled by Gson from the JSON key named in each
 * @SerializedName, plus two int fields. It crosses Android component boundaries as a Parcelable.
 * writeToParcel writes the ten strings and then index and tap. The Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order, so any field that is added or moved must
 * be changed in both methods together.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoreCardDto implements Parcelable {

    @SerializedName("holeNo")
    public String holeNo;

    @SerializedName("yardage")
    public String yardage;

    @SerializedName("par")
    public String par;

    @SerializedName("score")
    public String score;

    @SerializedName("putt")
    public String putt;

    @SerializedName("ob")
    public String ob;

    @SerializedName("fairway")
    public String fairway;

    @SerializedName("bunker")
    public String bunker;

    @SerializedName("penalty")
    public String penalty;

    @SerializedName("teeOffClub")
    public String teeOffClub;


    public int index;
    public int tap;

    public ScoreCardDto() {
    }

    /**
     * Reads must follow writeToParcel field for field, because the parcel stores values without
     * names. Skipping yardage, for example, would put the par text into yardage and shift every
     * later field.
     */
    public ScoreCardDto(Parcel src) {
        holeNo = src.readString();
        yardage = src.readString();
        par = src.readString();
        score = src.readString();
        putt = src.readString();
        ob = src.readString();
        fairway = src.readString();
        bunker = src.readString();
        penalty = src.readString();
        teeOffClub = src.readString();

        index = src.readInt();

        tap = src.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(holeNo);
        dest.writeString(yardage);
        dest.writeString(par);
        dest.writeString(score);
        dest.writeString(putt);
        dest.writeString(ob);
        dest.writeString(fairway);
        dest.writeString(bunker);
        dest.writeString(penalty);
        dest.writeString(teeOffClub);

        dest.writeInt(index);

        dest.writeInt(tap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScoreCardDto> CREATOR = new Creator<ScoreCardDto>() {
        @Override
        public ScoreCardDto createFromParcel(Parcel parcel) {
            return new ScoreCardDto(parcel);
        }

        @Override
        public ScoreCardDto[] newArray(int i) {
            return new ScoreCardDto[i];
        }
    };
}
