/*
 * Callback contract for a recharge banner: show and hide events, banner data updates, and task
 * state changes that come with an order list response.
 */
package app.recharge.ui;

import app.recharge2.OrderListResponse;

import com.torrovex.tasksystem.banner.BannerData;

public interface BannerCallback {
    void onBannerShow();

    void onTaskStateChanged(OrderListResponse listResponse, boolean monoTask);

    void onBannerHide();

    void onBannerUpdated(BannerData banner);
}
