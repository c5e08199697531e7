/*
 * Carries one account's data as 22 string fields, which Gson fills from the JSON keys named in the
 * @SerializedName annotations. Instances move between Android components as a Parcelable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so adding,
 * removing or reordering a field must be done in both places, or values shift into the wrong
 * fields. CREATOR is the hook the platform calls to rebuild instances from a Parcel.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountDto implements Parcelable {

    @SerializedName("capId")
    public String capId;

    @SerializedName("nickname")
    public String nickname;

    /**
     * Numeric values such as points are kept as text, so any parsing falls to the code that reads
     * them.
     */
    @SerializedName("point")
    public String point;

    @SerializedName("pointType")
    public String pointType;

    @SerializedName("suspensionCategory")
    public String suspensionCategory;

    @SerializedName("docomoWithdrawalFlg")
    public String docomoWithdrawalFlg;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("familyName")
    public String familyName;

    @SerializedName("firstNameKana")
    public String firstNameKana;

    @SerializedName("familyNameKana")
    public String familyNameKana;

    @SerializedName("postalCode")
    public String postalCode;

    @SerializedName("prefecture")
    public String prefecture;

    @SerializedName("address")
    public String address;

    @SerializedName("tel")
    public String tel;

    @SerializedName("mail")
    public String mail;

    @SerializedName("sex")
    public String sex;

    @SerializedName("age")
    public String age;

    @SerializedName("expirePoint")
    public String expirePoint;

    @SerializedName("pointExpireDate")
    public String pointExpireDate;

    @SerializedName("sevenDayFlg")
    public String sevenDayFlg;

    @SerializedName("thirtyDayFlg")
    public String thirtyDayFlg;

    @SerializedName("userAccountId")
    public String userAccountId;

    /**
     * Gives Gson and callers a way to build an instance with every field left null.
     */
    public AccountDto() {
        super();
    }

    /**
     * Must read the 22 fields in the same order as writeToParcel, from capId through
     * userAccountId.
     */
    public AccountDto(Parcel parcel) {
        capId = parcel.readString();
        nickname = parcel.readString();
        point = parcel.readString();
        pointType = parcel.readString();
        suspensionCategory = parcel.readString();
        docomoWithdrawalFlg = parcel.readString();
        firstName = parcel.readString();
        familyName = parcel.readString();
        firstNameKana = parcel.readString();
        familyNameKana = parcel.readString();
        postalCode = parcel.readString();
        prefecture = parcel.readString();
        address = parcel.readString();
        tel = parcel.readString();
        mail = parcel.readString();
        sex = parcel.readString();
        age = parcel.readString();
        expirePoint = parcel.readString();
        pointExpireDate = parcel.readString();
        sevenDayFlg = parcel.readString();
        thirtyDayFlg = parcel.readString();
        userAccountId = parcel.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, and a null field reads back as null on the other side.
        parcel.writeString(capId);
        parcel.writeString(nickname);
        parcel.writeString(point);
        parcel.writeString(pointType);
        parcel.writeString(suspensionCategory);
        parcel.writeString(docomoWithdrawalFlg);
        parcel.writeString(firstName);
        parcel.writeString(familyName);
        parcel.writeString(firstNameKana);
        parcel.writeString(familyNameKana);
        parcel.writeString(postalCode);
        parcel.writeString(prefecture);
        parcel.writeString(address);
        parcel.writeString(tel);
        parcel.writeString(mail);
        parcel.writeString(sex);
        parcel.writeString(age);
        parcel.writeString(expirePoint);
        parcel.writeString(pointExpireDate);
        parcel.writeString(sevenDayFlg);
        parcel.writeString(thirtyDayFlg);
        parcel.writeString(userAccountId);
    }

    /**
     * Parcelable requires a public static final field named CREATOR to rebuild instances.
     */
    public static final Creator<AccountDto> CREATOR = new Creator<AccountDto>() {
        @Override
        public AccountDto createFromParcel(Parcel parcel) {
            return new AccountDto(parcel);
        }

        @Override
        public AccountDto[] newArray(int size) {
            // The array comes back filled with nulls; the platform fills in the entries.
            return new AccountDto[size];
        }
    };
}
