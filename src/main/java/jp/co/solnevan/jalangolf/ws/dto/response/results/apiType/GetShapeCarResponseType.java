package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.dto.navitime.FeatureCollectionDto;
import jp.co.solnevan.jalangolf.dto.navitime.RouteSectionItemDto;
import jp.co.solnevan.jalangolf.dto.navitime.RouteSummaryDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 車ルート形状取得API(route_car)の経路1件
 * <p>
 * The route parts are plain objects and are not parcelled; only the envelope is.
 * </p>
 */
public class GetShapeCarResponseType extends RetroFitWsResponseDto {

    /** 経路の概要(出発地・到着地・所要時間) */
    @SerializedName("summary")
    public RouteSummaryDto summary;

    /** 経路の区間(地点と移動) */
    @SerializedName("sections")
    public ArrayList<RouteSectionItemDto> sections;

    /** 経路の形状(GeoJSON FeatureCollection) */
    @SerializedName("shapes")
    public FeatureCollectionDto shapes;

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public GetShapeCarResponseType() {
        super();
    }
}
