// Stand-in for Google Play services Plus (play-services-plus, not served): com.google.android.gms.plus.model.people.Person.
package com.google.android.gms.plus.model.people;

/**
 * A Google+ profile: its id and display name.
 */
public interface Person {
    String getId();

    String getDisplayName();
}
