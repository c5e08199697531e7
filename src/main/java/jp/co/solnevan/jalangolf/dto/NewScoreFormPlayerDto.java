/*
 * Holds one player's entry on the score input screen: nickname, score, putts, OB, fairway keep,
 * penalty, bunker, result, tee-off club and handicap, all as strings. It passes between Android
 * components as a Parcelable. The parcel order is not the declaration order: after fairwayKeep it
 * goes result, bunker, penalty. Both the Parcel constructor and writeToParcel follow that
 * sequence, so a change must follow writeToParcel, not the field list.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * スコア入力画面のプレーヤー情報
 *
 */
public class NewScoreFormPlayerDto implements Parcelable {
	/** ニックネーム */
	public String nickname;

	/** スコア */
	public String score;

	/** パット数 */
	public String putt;

	/** OB数 */
	public String ob;

	/** フェアウェイキープ */
	public String fairwayKeep;

	/** ペナルティ OBで無い場合 */
	public String penalty;

	/** バンカー数 */
	public String bunker;

	/** パーオン*/
	public String result;
	
	/** ティオフクラブ*/
	public String teeOffClub;
	
	/** プレイヤーハンディキャップ */
	public String playerHandicap;

	 /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<NewScoreFormPlayerDto> CREATOR = new Creator<NewScoreFormPlayerDto>() {
        @Override
        public NewScoreFormPlayerDto[] newArray(int size) {
            return new NewScoreFormPlayerDto[size];
        }
        @Override
        public NewScoreFormPlayerDto createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the ten strings in write order.
            return new NewScoreFormPlayerDto(source);
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public NewScoreFormPlayerDto() {
    }

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     */
    public NewScoreFormPlayerDto(Parcel parcel) {
        // Ten strings are read in writeToParcel's order. For example, the sixth string written is
        // result, so it is read into result, even though penalty is declared before it.
        this.nickname = parcel.readString();
        this.score = parcel.readString();
        this.putt = parcel.readString();
        this.ob = parcel.readString();
        this.fairwayKeep = parcel.readString();
        // result, bunker and penalty are read in reverse of their declaration order, matching the
        // writer; reordering here alone would swap their values.
        this.result = parcel.readString();
        this.bunker = parcel.readString();
        this.penalty = parcel.readString();
        this.teeOffClub = parcel.readString();
        this.playerHandicap = parcel.readString();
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
    	 // This sequence defines the parcel layout; the constructor reads in this same order.
    	 dest.writeString(this.nickname);
         dest.writeString(this.score);
         dest.writeString(this.putt);
         dest.writeString(this.ob);
         dest.writeString(this.fairwayKeep);
         // Kept as result, bunker, penalty to match the reader's sequence.
         dest.writeString(this.result);
         dest.writeString(this.bunker);
         dest.writeString(this.penalty);
         dest.writeString(this.teeOffClub);
         dest.writeString(this.playerHandicap);
    }

}
