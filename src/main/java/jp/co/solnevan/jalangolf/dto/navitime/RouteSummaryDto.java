/*
 * Summarises one numbered route as start, means-of-travel and goal items, plus a list of via
 * points in between.
 */
package jp.co.solnevan.jalangolf.dto.navitime;

import java.util.List;

public class RouteSummaryDto {

	/**
	 * route num
	 */
	public String no;

	/**
	 * 出発地
	 */
	public RouteSummaryItemDto start;

	/**
	 * 移動手段
	 */
	public RouteSummaryItemDto move;

	/**
	 * 到着地
	 */
	public RouteSummaryItemDto goal;

	/**
	 * 経由地
	 */
	public List<RouteSummaryItemDto> via;

}
