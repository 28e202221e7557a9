/*
 * Sends rows to the "kewl_mall_center" event through KewlReport for mall page shows, actions,
 * clicks, product clicks, second-tab shows and purchase results. Each method writes the same
 * twelve columns. Columns unrelated to the event are filled with "0", or with "" for p_name, and
 * version is always "1". Two methods fix their event value in code: reportClickProduct always
 * sends click "3", and reportSecondTabShow always sends showing "4". The object holds no state, so
 * calls may come in any order.
 */
package app.activity.report

import app.analytics.KewlReport
import app.api.UserSession

/**
 * 商城中心
 */
object MallReport {

    /**
     * 页面展示上报
     */
    fun reportShow(showing: Int?) {
        // This object member has no @JvmStatic, so Java reaches it as
        // MallReport.INSTANCE.reportShow(...). A null showing is sent as the text "null"; for
        // example, showing 2 is sent as "2". Every product column stays at its placeholder.
        KewlReport("kewl_mall_center")
            .putSanitizedString("showing", showing.toString() + "")
            .putSanitizedString("click", "0")
            .putSanitizedString("action", "0")
            .putSanitizedString("p_type", "0")
            .putSanitizedString("p_id", "0")
            .putSanitizedString("p_name", "")
            .putSanitizedString("p_index", "0")
            .putSanitizedString("p_gold", "0")
            .putSanitizedString("p_old_gold", "0")
            .putSanitizedString("error_code", "0")
            .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
            .putSanitizedString("version", "" + 1)
            .flush()



        val sb = StringBuilder()
        sb.append("[reportShow]")
        sb.append(" showing:").append(showing)
        sb.append(" version:").append(1)
    }

    /**
     * 操作上报
     */
    @JvmStatic
    fun reportAction(action: Int?) {
        // The @JvmStatic above lets Java call MallReport.reportAction(...) without INSTANCE. Only
        // action varies here. reportActionBuyResult also writes this column, so an action value
        // alone does not show which method sent the row.
        KewlReport("kewl_mall_center")
            .putSanitizedString("showing", "0")
            .putSanitizedString("click", "0")
            .putSanitizedString("action", action.toString() + "")
            .putSanitizedString("p_type", "0")
            .putSanitizedString("p_id", "0")
            .putSanitizedString("p_name", "")
            .putSanitizedString("p_index", "0")
            .putSanitizedString("p_gold", "0")
            .putSanitizedString("p_old_gold", "0")
            .putSanitizedString("error_code", "0")
            .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
            .putSanitizedString("version", "" + 1)
            .flush()
        val sb = StringBuilder()
        sb.append("[reportAction]")
        sb.append(" action:").append(action)
        sb.append(" version:").append(1)
    }

    /**
     * 点击上报
     */
    @JvmStatic
    fun reportMallClick(click: Int?) {
        // click is the only variable column here. reportClickProduct writes the same column with
        // the fixed value "3", so a row with click "3" may come from either method.
        KewlReport("kewl_mall_center")
            .putSanitizedString("showing", "0")
            .putSanitizedString("click", click.toString() + "")
            .putSanitizedString("action", "0")
            .putSanitizedString("p_type", "0")
            .putSanitizedString("p_id", "0")
            .putSanitizedString("p_name", "")
            .putSanitizedString("p_index", "0")
            .putSanitizedString("p_gold", "0")
            .putSanitizedString("p_old_gold", "0")
            .putSanitizedString("error_code", "0")
            .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
            .putSanitizedString("version", "" + 1)
            .flush()

        val sb = StringBuilder()
        sb.append("[reportClick]")
        sb.append(" click:").append(click)
        sb.append(" version:").append(1)
    }

    /**
     * 商品点击上报
     *
     * @param p_id          商品id
     * @param p_name        商品名称
     * @param p_index        int类型，商品在列表中的位置
     * @param p_gold        int类型，商品当前价值
     * @param p_old_gold    int类型，商品原价
     */
    fun reportClickProduct(p_id: Int?, p_name: String?, p_index: Int?, p_gold: Int?, p_old_gold: Int?) {
        // click is fixed at "3" and p_type at "0", and the five product fields come from the
        // caller. A null p_name is sent as "null", while the placeholder in the other methods is
        // the empty string. For example, p_name null with p_index 0 sends p_name "null" and
        // p_index "0".
        KewlReport("kewl_mall_center")
            .putSanitizedString("showing", "0")
            .putSanitizedString("click", "3")
            .putSanitizedString("action", "0")
            .putSanitizedString("p_type", "0")
            .putSanitizedString("p_id", p_id.toString() + "")
            .putSanitizedString("p_name", p_name.toString() + "")
            .putSanitizedString("p_index", p_index.toString() + "")
            .putSanitizedString("p_gold", p_gold.toString() + "")
            .putSanitizedString("p_old_gold", p_old_gold.toString() + "")
            .putSanitizedString("error_code", "0")
            .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
            .putSanitizedString("version", "" + 1)
            .flush()

        val sb = StringBuilder()
        sb.append("[reportClickProduct]")
        sb.append(" click:").append(3)
        sb.append(" pId:").append(p_id)
        sb.append(" pName:").append(p_name)
        sb.append(" pIndex:").append(p_index)
        sb.append(" pGold:").append(p_gold)
        sb.append(" pOldGold:").append(p_old_gold)
        sb.append(" version:").append(1)
    }

    /**
     * 二级页面展示上报
     *
     * @param p_type     商品类型
     */
    fun reportSecondTabShow(p_type: Int?) {
           // showing is fixed at "4", so reportShow called with 4 produces a row with the same
           // showing value. p_type is the only column taken from the caller.
           KewlReport("kewl_mall_center")
                .putSanitizedString("showing", "4")
                .putSanitizedString("click", "0")
                .putSanitizedString("action", "0")
                .putSanitizedString("p_type", p_type.toString() + "")
                .putSanitizedString("p_id", "0")
                .putSanitizedString("p_name", "")
                .putSanitizedString("p_index", "0")
                .putSanitizedString("p_gold", "0")
                .putSanitizedString("p_old_gold", "0")
                .putSanitizedString("error_code", "0")
                .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
                .putSanitizedString("version", "" + 1)
                .flush()


        val sb = StringBuilder()
        sb.append("[reportSecondTabShow]")
        sb.append(" showing:").append(4)
        sb.append(" productType:").append(p_type)
        sb.append(" version:").append(1)
    }

    /**
     * 购买结果上报
     *
     * @param error_code    错误码
     * @param action        操作
     * @param p_id          商品id
     * @param p_name        商品名称
     * @param p_gold        int类型，商品当前价值
     * @param p_old_gold    int类型，商品原价
     */
    fun reportActionBuyResult(action: Int?,error_code: Int?, p_id: Int?, p_name: String?, p_gold: Int?, p_old_gold: Int?) {
        // action and error_code both come from the caller here, in that order, ahead of the
        // product fields. p_index is not a parameter and is always sent as "0". For example,
        // action 1, error_code 0, p_gold 80 and p_old_gold 100 send those four values as "1", "0",
        // "80" and "100".
        KewlReport("kewl_mall_center")
            .putSanitizedString("showing", "0")
            .putSanitizedString("click", "0")
            .putSanitizedString("action", action.toString() + "")
            .putSanitizedString("p_type", "0")
            .putSanitizedString("p_id", p_id.toString() + "")
            .putSanitizedString("p_name", p_name.toString() + "")
            .putSanitizedString("p_index", "0")
            .putSanitizedString("p_gold", p_gold.toString() + "")
            .putSanitizedString("p_old_gold", p_old_gold.toString() + "")
            .putSanitizedString("error_code", error_code.toString() + "")
            .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
            .putSanitizedString("version", "" + 1)
            .flush()

        val sb = StringBuilder()
        sb.append("[reportActionBuyResult]")
        sb.append(" action:").append(action)
        sb.append(" errorCode:").append(error_code)
        sb.append(" pId:").append(p_id)
        sb.append(" pName:").append(p_name)
        sb.append(" pGold:").append(p_gold)
        sb.append(" pOldGold:").append(p_old_gold)
        sb.append(" version:").append(1)
    }
}
