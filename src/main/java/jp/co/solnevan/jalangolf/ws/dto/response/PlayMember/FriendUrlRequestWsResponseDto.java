/*
 * Couples the common WsResponseDto status fields with one FriendUrlRequestDto, and carries both
 * through a Parcel.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.PlayMember;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.solnevan.jalangolf.ws.dto.response.WsResponseDto;

public class FriendUrlRequestWsResponseDto extends WsResponseDto implements Parcelable{
    public FriendUrlRequestDto friendInfo;

    private FriendUrlRequestWsResponseDto(Parcel input) {
        super(input);
        // Base fields come first, then the nested object. writeParcelable stores the class name,
        // so the class loader passed here must be able to find FriendUrlRequestDto; a null
        // friendInfo is written and read back as null.
        friendInfo = input.readParcelable(FriendUrlRequestDto.class.getClassLoader());
    }

    public static final Creator<FriendUrlRequestWsResponseDto> CREATOR = new Creator<FriendUrlRequestWsResponseDto>() {
        @Override
        public FriendUrlRequestWsResponseDto createFromParcel(Parcel input) {
            return new FriendUrlRequestWsResponseDto(input);
        }

        @Override
        public FriendUrlRequestWsResponseDto[] newArray(int size) {
            return new FriendUrlRequestWsResponseDto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(friendInfo, flags);
    }
}
