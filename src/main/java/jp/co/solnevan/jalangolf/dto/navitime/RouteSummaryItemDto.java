/*
 * One summary item, either a waypoint or a means of travel, with its name, time in seconds and
 * coordinates.
 */
package jp.co.solnevan.jalangolf.dto.navitime;

public class RouteSummaryItemDto {

	/**
	 * 経路の経由地点タイプ
	 */
	public String type;

	/**
	 * 経由地または移動手段の名称
	 */
	public String name;

	/**
	 * 所要時間（秒）
	 */
	public long time;

	/**
	 * 緯度経度
	 */
	public CoordinateDto coord;

}
