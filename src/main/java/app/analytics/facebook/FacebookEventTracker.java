/*
 * Sends Facebook app events for registration, checkout and purchase, each through a new
 * AppEventsLogger built on the app context. logPurchase depends on setConfig having been called
 * first: it finds the price by SKU in the stored order list and logs it as a USD purchase tagged
 * with the transaction id. Prices are kept in hundredths and divided by 100 before logging.
 * setAutoLogEnabled passes its flag straight to FacebookSdk.
 */
package app.analytics.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import app.context.AppState;
import app.recharge.model.ProductInfo;
import app.recharge2.OrderListResponse;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

public class FacebookEventTracker {
    public static FacebookEventTracker instance;

    /**
     * Creates the single tracker on the first call and returns the same instance after that.
     */
    public static final FacebookEventTracker getInstance() {
        if(instance == null){
            instance = new FacebookEventTracker();
        }
        return instance;
    }

    /**
     * Product list that logPurchase reads prices from; it stays null until setConfig is called,
     * and until then purchases are not logged.
     */
    public OrderListResponse config;

    public void setConfig(final OrderListResponse config){
        this.config = config;
    }

    public void logCompleteRegistration(){
        final AppEventsLogger logger = AppEventsLogger.newLogger(AppState.getAppContext());
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
    }

    public void setAutoLogEnabled(final boolean enable){
        FacebookSdk.setAutoLogAppEventsEnabled(enable);
    }

    /**
     * Returns without logging if either id is empty, no config or items are set, or no item
     * matches the SKU.
     */
    public void logPurchase(final String skuId, final String transId){
        if(TextUtils.isEmpty(skuId) || TextUtils.isEmpty(transId)){
            return;
        }

        if(config == null){
            return;
        }
        final List<ProductInfo> items = config.items;
        if(items == null || items.size() <= 0){
            return;
        }

        // Linear search that skips null entries and stops at the first item whose skuId equals the
        // given SKU.
        int idx = -1;
        for (int i = 0; i < config.items.size(); ++i){
            final ProductInfo pi = config.items.get(i);
            if(pi == null){
                continue;
            }
            if(TextUtils.equals(skuId, pi.skuId)){
                idx = i;
                break;
            }
        }

        if(idx < 0){
            return;
        }

        final ProductInfo product = config.items.get(idx);

        final AppEventsLogger logger = AppEventsLogger.newLogger(AppState.getAppContext());
        final Bundle param = new Bundle();
        param.putCharSequence("TRANSID", transId);

        double money = Double.valueOf(product.money).doubleValue();

        // A money value of 199 becomes 199/100 = 1.99, which is passed as a BigDecimal in USD with
        // TRANSID as an extra parameter.
        logger.logPurchase(BigDecimal.valueOf(money/100), Currency.getInstance("USD"), param);
    }

    public void logInitiatedCheckout(final ProductInfo info) {
        if(info == null){
            return;
        }
        final AppEventsLogger logger = AppEventsLogger.newLogger(AppState.getAppContext());
        final Bundle param = new Bundle();
        // Uses the same hundredths scaling (199 becomes 1.99), logged as the event value in USD.
        param.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Double.valueOf(info.money)/100, param);

    }
}
