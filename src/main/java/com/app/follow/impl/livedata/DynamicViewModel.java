/*
 * ViewModel that hands out the shared DynamicLiveData, fetching the singleton on first access
 * unless a setter supplied another instance.
 */
package com.app.follow.impl.livedata;

import androidx.lifecycle.ViewModel;

public class DynamicViewModel extends ViewModel {
    public DynamicLiveData dynamicLiveData;

    /**
     * Setting null makes the next get fall back to the singleton again.
     */
    public DynamicLiveData getDynamicLiveData() {
        if (dynamicLiveData == null) {
            dynamicLiveData = DynamicLiveData.getInstance();
        }
        return dynamicLiveData;
    }

    public void setDynamicLiveData(DynamicLiveData dynamicLiveData) {
        this.dynamicLiveData = dynamicLiveData;
    }
}
