/*
 * Holds a GeoJSON-style FeatureCollection: its type string, a list of FeatureDto items and the
 * bounding-box numbers.
 */
package jp.co.solnevan.jalangolf.dto.navitime;

import java.util.List;

public class FeatureCollectionDto {

	/**
	 * ジオメトリオブジェクトはFeature
	 */
	public String type;

	/**
	 * 位置情報と対応する物体を紐付けるデータ
	 */
	public List<FeatureDto> features;

	/**
	 * WGS84座標系に基づく西経と南緯、東経と北緯で表される座標
	 */
	public List<Double> bbox;

}
