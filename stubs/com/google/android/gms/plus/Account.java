// Stand-in for Google Play services Plus (play-services-plus, not served): com.google.android.gms.plus.Account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The account a client signed in to Google+ with.
 */
public interface Account {
    String getAccountName(GoogleApiClient client);
}
