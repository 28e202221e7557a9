/*
 * Sends rows to the "kewl_activity_daily_consumer" event through HiveReport. There is one static
 * method each for a task being shown, a reward claim result and a task click. All three write the
 * same ten columns, and each passes the task context: today's coin total, task limit, activity id
 * and task id. Each of button_show, click_action and receive_result is filled by exactly one
 * method and sent as "0" by the other two. Parameters are nullable and are written without checks,
 * and version is always "1".
 */
package app.activity.report

import app.analytics2.HiveReport
import app.api.UserSession

/**
 * 日常消费上报
 */

class DailyConsumerReport {

    companion object {

        /**
         * 任务展示上报
         *
         * @param button_show       任务展示上报
         * @param coin_cast_today   Long类型，今日总投注金额
         * @param task_limit        任务条件
         * @param activity_id       活动id
         * @param task_id           任务id
         */
        @JvmStatic fun reportButtonShow(button_show: Int?, coin_cast_today: Long?, task_limit: Int?, activity_id: String?, task_id: String?) {
            // Nullable values go through Kotlin's Any?.toString(), so a null argument is sent as
            // the text "null" rather than being left out. For example, task_limit null gives
            // "null" and task_limit 3 gives "3". The trailing + "" adds nothing to the text.
            // userid2 is the current session's id, or "" when none is returned.
            HiveReport("kewl_activity_daily_consumer")
                .putSanitizedString("button_show", button_show.toString() + "")
                .putSanitizedString("coin_cast_today", coin_cast_today.toString() + "")
                .putSanitizedString("task_limit", task_limit.toString() + "")
                .putSanitizedString("activity_id", activity_id.toString() + "")
                .putSanitizedString("task_id", task_id.toString() + "")
                .putSanitizedString("click_action", "0")
                .putSanitizedString("receive_result", "0")
                .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
                .putSanitizedString("version", "" + 1)
                .flush()
            val sb = StringBuilder()
            sb.append("[reportButtonShow]")
            sb.append(" button_show:").append(button_show)
            sb.append(" coin_cast_today:").append(coin_cast_today)
            sb.append(" task_limit:").append(task_limit)
            sb.append(" activityId:").append(activity_id)
            sb.append(" task_id:").append(task_id)
            sb.append(" version:").append(1)
        }

        /**
         * 领取结果上报
         *
         * @param coin_cast_today       Long类型，今日总投注金额
         * @param task_limit            任务条件
         * @param activity_id            活动id
         * @param task_id               任务id
         * @param  receive_result       int 类型 领取结果
         */
        @JvmStatic fun reportReceiveResult(coin_cast_today: Long?, task_limit: Int?, activity_id: String?, task_id: String?, receive_result: Int?) {
            // Uses the same columns as reportButtonShow. Here receive_result carries the caller's
            // value, while button_show and click_action are "0". The Long coin total is written as
            // full decimal text, so 1500000L becomes "1500000" without any narrowing to Int.
            HiveReport("kewl_activity_daily_consumer")
                .putSanitizedString("button_show", "0")
                .putSanitizedString("coin_cast_today", coin_cast_today.toString() + "")
                .putSanitizedString("task_limit", task_limit.toString() + "")
                .putSanitizedString("activity_id", activity_id.toString() + "")
                .putSanitizedString("task_id", task_id.toString() + "")
                .putSanitizedString("click_action", "0")
                .putSanitizedString("receive_result", receive_result.toString() + "")
                .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
                .putSanitizedString("version", "" + 1)
                .flush()
           val sb = StringBuilder()
            sb.append("[reportReceiveResult]")
            sb.append(" button_show:").append("0")
            sb.append(" coin_cast_today:").append(coin_cast_today)
            sb.append(" task_limit:").append(task_limit)
            sb.append(" activityId:").append(activity_id)
            sb.append(" task_id:").append(task_id)
            sb.append(" receive_result:").append(receive_result)
            sb.append(" version:").append(1)
        }

        /**
         * 点击上报
         *
         * @param click_action  点击上报
         * @param coin_cast_today   Long类型，今日总投注金额
         * @param task_limit        任务条件
         * @param activity_id       活动id
         * @param task_id           任务id
         */
        @JvmStatic fun reportTaskClick(coin_cast_today: Long?, task_limit: Int?, activity_id: String?, task_id: String?,click_action: Int?) {
            // The parameter order differs from reportReceiveResult's result argument only in
            // meaning, since click_action also comes last, after the four task-context values, and
            // positional callers must match that order. For example, reportTaskClick(200L, 100,
            // "a1", "t9", 2) sends click_action "2" with button_show and receive_result at "0".
            HiveReport("kewl_activity_daily_consumer")
                .putSanitizedString("button_show", "0")
                .putSanitizedString("coin_cast_today", coin_cast_today.toString() + "")
                .putSanitizedString("task_limit", task_limit.toString() + "")
                .putSanitizedString("activity_id", activity_id.toString() + "")
                .putSanitizedString("task_id", task_id.toString() + "")
                .putSanitizedString("click_action", click_action.toString() + "")
                .putSanitizedString("receive_result", "0")
                .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
                .putSanitizedString("version", "" + 1)
                .flush()

           val sb = StringBuilder()
            sb.append("[reportClick]")
            sb.append(" button_show:").append("0")
            sb.append(" coin_cast_today:").append(coin_cast_today)
            sb.append(" task_limit:").append(task_limit)
            sb.append(" activityId:").append(activity_id)
            sb.append(" task_id:").append(task_id)
            sb.append(" click_action:").append(click_action)
            sb.append(" version:").append(1)
        }
    }
}
