package jp.co.solnevan.jalangolf.dto.navitime;

/**
 * Coordinates are held as strings, so callers must parse each value. Each inner array holds
 * longitude, latitude and zoom, in that order.
 */
public class GeometryDto {

	/**
	 * ジオメトリタイプ（LineString）
	 */
	public String type;

	/**
	 * 経度, 緯度, ズーム値（0 - 18）
	 */
	public String[][] coordinates;

}
