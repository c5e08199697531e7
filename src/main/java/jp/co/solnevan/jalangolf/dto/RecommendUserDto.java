/*
 * Gson-mapped holder for a single isEffectiveUser string; unlike its neighbours it is not
 * Parcelable.
 */
package jp.co.solnevan.jalangolf.dto;

import com.google.gson.annotations.SerializedName;

public class RecommendUserDto
{
	// 有効ユーザーかどうか
	@SerializedName("isEffectiveUser")
	public String isEffectiveUser;
}
