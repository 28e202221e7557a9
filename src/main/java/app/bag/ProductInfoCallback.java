/*
 * Holds the bag activity for the product detail dialog's actions; it overrides no methods, so it
 * only carries that reference.
 */
package app.bag;

import com.app.user.bag.MyBagActivity;
import com.app.user.bag.dialog.ProductInfoDialog;

/**
 * 产品详情 dialog 回调
 */

public class ProductInfoCallback implements ProductInfoDialog.ActionListener {
    public final MyBagActivity activity;

    public ProductInfoCallback(MyBagActivity myBagActivity) {
        this.activity = myBagActivity;
    }
}
