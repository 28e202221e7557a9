/*
 * Holds vid and hostVid as parsed from the data object of a livestatus reply.
 */
package app.user.visitor;

public class VisitorInfo {
	public String vid;     // visitor id
    public String hostVid;
}
