// Stand-in for Google Play services Plus (play-services-plus, not served): com.google.android.gms.plus.People.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * Google+ profiles.
 */
public interface People {
    Person getCurrentPerson(GoogleApiClient client);
}
