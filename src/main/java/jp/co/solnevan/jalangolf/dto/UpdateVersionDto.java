/*
 * Carries update notices across Parcels: a soft and a forced update message, each with its
 * version, plus an end-of-service flag with its message. The fields are written and read in one
 * fixed order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateVersionDto implements Parcelable {

	public String weak_update_message;
	public String weak_update_version;
	public String force_update_message;
	public String force_update_version;
	public boolean end_of_service;
	public String end_of_service_message;


    public static final Parcelable.Creator<UpdateVersionDto> CREATOR = new Parcelable.Creator<UpdateVersionDto>() {
        @Override
        public UpdateVersionDto createFromParcel(Parcel in) {
            return new UpdateVersionDto(in);
        }

        @Override
        public UpdateVersionDto[] newArray(int size) {
            return new UpdateVersionDto[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel; the flag comes back from an int, where any nonzero
     * value means true.
     */
    public UpdateVersionDto(Parcel in) {
    	weak_update_message  = in.readString();
    	weak_update_version = in.readString();
    	force_update_message = in.readString();
    	force_update_version = in.readString();
    	end_of_service = in.readInt() != 0;
    	end_of_service_message = in.readString();
    }

    public UpdateVersionDto() {
        super();
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(weak_update_message);
		dest.writeString(weak_update_version);
		dest.writeString(force_update_message);
		dest.writeString(force_update_version);
		// The boolean goes through writeInt as 1 or 0, and the constructor reads it back at this
		// same position.
		dest.writeInt(end_of_service ? 1 : 0);
		dest.writeString(end_of_service_message);
	}

}
