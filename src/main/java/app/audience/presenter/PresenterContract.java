/*
 * Marker interfaces; ResultListener types the listener that AudienceNetLoader.load accepts and
 * declares no methods.
 */
package app.audience.presenter;

public interface PresenterContract {

    interface ResultListener<T> {
    }


}
