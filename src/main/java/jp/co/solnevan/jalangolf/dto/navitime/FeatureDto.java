package jp.co.solnevan.jalangolf.dto.navitime;

import java.util.List;

/**
 * One GeoJSON Feature: a geometry, its display properties and its own bounding box.
 */
public class FeatureDto {

	/**
	 * FeatureのFeatureオブジェクトはGeometry
	 */
	public String type;

	/**
	 * geometry type
	 */
	public GeometryDto geometry;

	/**
	 * geometry properties
	 */
	public PropertyDto properties;

	/**
	 * traffic bbox
	 */
	public List<Double> bbox;

}
