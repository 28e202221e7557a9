/*
 * Declares no members, so implementing it adds no methods.
 */
package app.dynamic.comment;

public interface CommentListenerMarker {

}
