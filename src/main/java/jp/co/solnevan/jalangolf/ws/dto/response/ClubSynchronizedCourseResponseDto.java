/*
 * Carries the result of the unit DB fetch in two private fields: the club course record that Gson
 * reads from "clubCourse", and the unlinked real-name club course data from "clubCourseMasa".
 * writeToParcel and the private constructor move the two nested Parcelables in the same order,
 * clubCourseDto first. CREATOR is the hook Android uses to rebuild instances.
 */
package jp.co.solnevan.jalangolf.ws.dto.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.dto.ClubCourseDto;
import jp.co.solnevan.jalangolf.dto.MasaClubCourseDto;

/**
 * 単位DB取得処理WebService Response DTO.
 */
public class ClubSynchronizedCourseResponseDto extends RetroFitWsResponseDto implements Parcelable {

    /**
     * ゴルファーズ丁目情報.
     */
    @SerializedName("clubCourse")
    private ClubCourseDto clubCourseDto;

    /**
     * 紐付けのない実名クラブコースデータ.
     */
    @SerializedName("clubCourseMasa")
    private MasaClubCourseDto clubCourseMasa;

    private ClubSynchronizedCourseResponseDto(Parcel in) {
        // Each nested object gets its own class loader so its type can be resolved. The two reads
        // must stay in the order in which writeToParcel writes them.
        this.clubCourseDto = in.readParcelable(ClubCourseDto.class.getClassLoader());
        this.clubCourseMasa = in.readParcelable(MasaClubCourseDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.clubCourseDto, flags);
        dest.writeParcelable(this.clubCourseMasa, flags);
    }

    public static final Creator<ClubSynchronizedCourseResponseDto> CREATOR = new Creator<ClubSynchronizedCourseResponseDto>() {
        @Override
        public ClubSynchronizedCourseResponseDto[] newArray(int size) {
            return new ClubSynchronizedCourseResponseDto[size];
        }

        @Override
        public ClubSynchronizedCourseResponseDto createFromParcel(Parcel in) {
            return new ClubSynchronizedCourseResponseDto(in);
        }
    };
}
