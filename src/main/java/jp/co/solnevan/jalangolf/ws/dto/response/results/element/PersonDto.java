/*
 * Holds a person's nickname plus the sex and age codes, parsed by Gson from "nickname", "sex" and
 * "age". All three go into the parcel as strings in the order nickname, sex, age. The private
 * constructor behind CREATOR must keep that order, or one code ends up in another field.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

public class PersonDto implements Parcelable {

	@SerializedName("nickname")
    @SuppressSonar
	public String nickname;

	//性別のコードを格納する
	@SerializedName("sex")
    @SuppressSonar
	public String sex;

	//年代のコードを格納する
	@SerializedName("age")
    @SuppressSonar
	public String age;

	public static final Creator<PersonDto> CREATOR = new Creator<PersonDto>() {
        public PersonDto createFromParcel(Parcel in) {
            return new PersonDto(in);
        }

        public PersonDto[] newArray(int size) {
            return new PersonDto[size];
        }
    };

    private PersonDto(Parcel in) {
		this.nickname = in.readString();
		this.sex = in.readString();
		this.age = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.age);
    }
}
