/*
 * Empty generic marker; DefaultViewTypeResolver implements it and BinderRegistry stores instances
 * of it.
 */
package app.follow.notice.adapter;

public interface ItemTypeMarker<T> {

}
