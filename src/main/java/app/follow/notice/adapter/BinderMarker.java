/*
 * Empty marker interface with no members in this package.
 */
package app.follow.notice.adapter;

public interface BinderMarker {

}
