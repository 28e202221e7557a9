package com.app.user.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * View model of the parties (feature) tab's topic strip; VideoPartiesFragment creates it when its
 * views are set up.
 */
public class FeatureTopicViewModel extends ViewModel {
}
