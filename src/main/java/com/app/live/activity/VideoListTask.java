/*
 * Runnable whose run method calls refresh on the AccountStatus held by
 * AccountInfoDetailStatusManager.SingletonHolder.
 */
package com.app.live.activity;

import base.app.core.account.detail.status.AccountInfoDetailStatusManager;

public class VideoListTask implements Runnable {
    @Override
    public void run() {
        AccountInfoDetailStatusManager.SingletonHolder.AccountStatus.refresh();
    }
}
