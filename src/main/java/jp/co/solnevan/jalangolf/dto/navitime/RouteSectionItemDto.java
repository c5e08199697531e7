/*
 * Describes one route point: its type, its name, its travel time in seconds and its coordinates.
 */
package jp.co.solnevan.jalangolf.dto.navitime;

public class RouteSectionItemDto {

	/**
	 * 経路の経由地点タイプ
	 */
	public String type;

	/**
	 * 地点名
	 */
	public String name;

	/**
	 * 所要時間(秒)
	 */
	public long time;

	/**
	 * 緯度経度
	 */
	public CoordinateDto coord;

}
