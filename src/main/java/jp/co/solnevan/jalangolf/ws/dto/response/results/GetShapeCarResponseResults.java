package jp.co.solnevan.jalangolf.ws.dto.response.results;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType;

/**
 * 車ルート形状取得API(route_car)のレスポンス
 * <p>
 * One entry per route found. This class is not Parcelable.
 * </p>
 */
public class GetShapeCarResponseResults {

    /** 経路一覧 */
    @SerializedName("items")
    public ArrayList<GetShapeCarResponseType> items;
}
