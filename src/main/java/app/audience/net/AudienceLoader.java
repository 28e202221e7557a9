/*
 * Empty generic marker interface, implemented by AudienceNetLoader with AudienceList as its type.
 */
package app.audience.net;

public interface AudienceLoader<T> {
}
