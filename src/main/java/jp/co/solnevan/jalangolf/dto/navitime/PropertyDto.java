package jp.co.solnevan.jalangolf.dto.navitime;

/**
 * Display and road attributes of one traffic feature. outline and inline each carry their own line
 * style, and the boolean flags are false until set.
 */
public class PropertyDto {

	/**
	 * トラフィックライン色
	 */
	public LineDto outline;

	/**
	 * traffic section
	 */
	public String section;

	/**
	 * traffic line color
	 */
	public LineDto inline;

	/**
	 * traffic restriction
	 */
	public boolean restriction;

	/**
	 * traffic two-way-passable
	 */
	public boolean two_way_passable;

	/**
	 * traffic narrow-street
	 */
	public boolean narrow_street;

	/**
	 * traffic route-no
	 */
	public String route_no;

	/**
	 * traffic road-with-grade
	 */
	public boolean road_with_grade;

	/**
	 * traffic indoor
	 */
	public boolean indoor;

	/**
	 * traffic ways
	 */
	public String ways;

}
