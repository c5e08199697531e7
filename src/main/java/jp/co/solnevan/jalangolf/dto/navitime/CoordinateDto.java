/*
 * Holds a latitude and longitude pair; both are boxed Doubles, so either can be null.
 */
package jp.co.solnevan.jalangolf.dto.navitime;

public class CoordinateDto {

	/**
	 * 緯度(lat)
	 */
	public Double lat;

	/**
	 * 経度(lon)
	 */
	public Double lon;

}
