/*
 * Describes one party from the web-service response, with its ids, course name, start time, player
 * count and version, plus a nested list of PartyPlayerDto entries. Gson fills it through the
 * serialized names, and the class moves between components as a Parcelable. The Parcel constructor
 * mirrors writeToParcel field by field.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PartyDto implements Parcelable{
    @SerializedName("partyId")
    public String partyId;
    @SerializedName("startFrameId")
    public String startFrameId;
    @SerializedName("courseName")
    public String courseName;
    @SerializedName("startTime")
    public String startTime;
    @SerializedName("playerAmount")
    public String playerAmount;
    @SerializedName("playerList")
    public ArrayList<PartyPlayerDto> playerList;
    @SerializedName("version")
    public String version;

    public PartyDto() {
    }

    protected PartyDto(Parcel in) {
        partyId = in.readString();
        startFrameId = in.readString();
        courseName = in.readString();
        startTime = in.readString();
        playerAmount = in.readString();
        // Read with PartyPlayerDto.CREATOR to match writeTypedList below. The list sits between
        // playerAmount and version, so moving either call on only one side would shift every later
        // read.
        playerList = in.createTypedArrayList(PartyPlayerDto.CREATOR);
        version = in.readString();
    }

    public static final Creator<PartyDto> CREATOR = new Creator<PartyDto>() {
        @Override
        public PartyDto createFromParcel(Parcel in) {
            return new PartyDto(in);
        }

        @Override
        public PartyDto[] newArray(int size) {
            return new PartyDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partyId);
        dest.writeString(startFrameId);
        dest.writeString(courseName);
        dest.writeString(startTime);
        dest.writeString(playerAmount);
        dest.writeTypedList(playerList);
        dest.writeString(version);
    }
}
