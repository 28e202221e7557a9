/*
 * A MutableLiveData subtype that adds no behaviour of its own, so values are set and observed
 * exactly as with MutableLiveData.
 */
package com.app.network;

import androidx.lifecycle.MutableLiveData;

public class NetworkLiveData<ResponseContext> extends MutableLiveData<ResponseContext> {
}
