package jp.co.solnevan.jalangolf.dto.navitime;

/**
 * Stroke style for one traffic line. opacity is held as a whole number, while width stays a string
 * and must be parsed by the caller.
 */
public class LineDto {

	/**
	 * トラフィックライン色
	 */
	public String color;

	/**
	 * トラフィック line-style
	 */
	public String line_style;

	/**
	 * トラフィック opacity
	 */
	public long opacity;

	/**
	 * トラフィック strokelinecap
	 */
	public String strokelinecap;

	/**
	 * トラフィック strokelinejoin
	 */
	public String strokelinejoin;

	/**
	 * トラフィック width
	 */
	public String width;

}
