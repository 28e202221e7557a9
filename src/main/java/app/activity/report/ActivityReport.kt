/*
 * Sends rows to the "kewl_activity_center" event through KewlReport, with one static entry point
 * for each kind of activity-center event. Every call writes the same eight columns so that rows
 * stay comparable. Columns a given event does not use are filled with "0", and version is always
 * "1". The user id is read from UserSession at the moment of the call, so each row carries whoever
 * is signed in then. The methods share no state and can be called in any order.
 */
package app.activity.report

import app.analytics.KewlReport
import app.api.UserSession

/**
 * 活动中心
 */
class ActivityReport {

    companion object {

        /**
         * 页面展示上报
         *
         * @param pageShow      展示的页面
         * @param templateId    模板id
         * @param templateType  模板类型
         * @param activityId    活动id
         * @param click_action  点击按钮
         */
        @JvmStatic fun reportPageShow(pageShow:Int,templateId:Int, templateType:Int,activityId:Int,click_action:Int) {
            // Each Int becomes decimal text through string concatenation; for example, pageShow 3
            // is sent as "3". activity_count is fixed at "0" here, and only reportActivityCount
            // sends a real count. If getUserId() returns null, the elvis operator sends an empty
            // userid2 instead.
            KewlReport("kewl_activity_center")
                .putSanitizedString("page_show",""+pageShow)
                .putSanitizedString("template_id",""+templateId)
                .putSanitizedString("template_type",""+templateType)
                .putSanitizedString("activity_id",""+activityId)
                .putSanitizedString("activity_count",""+0)
                .putSanitizedString("click_action", ""+click_action)
                .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
                .putSanitizedString("version", "" + 1)
                .flush()

            val sb = StringBuilder()
            sb.append("[reportPageShow]")
            sb.append(" page:").append(pageShow)
            sb.append(" templateId:").append(templateId)
            sb.append(" templateType:").append(templateType)
            sb.append(" activityId:").append(activityId)
            sb.append(" activityCount:").append(0)
            sb.append(" click_action:").append(click_action)
            sb.append(" version:").append(1)
        }

        /**
         * 点击上报
         *
         * @param click_action  点击按钮
         */
        @JvmStatic fun reportClick(click_action:Int) {
            // Only click_action varies here, and the five other event columns are the literal "0".
            // A row from this method can therefore be told apart by its non-zero click_action, but
            // only when the caller passes a non-zero value.
            KewlReport("kewl_activity_center")
                .putSanitizedString("page_show", "0")
                .putSanitizedString("template_id", "0")
                .putSanitizedString("template_type", "0")
                .putSanitizedString("activity_id", "0")
                .putSanitizedString("activity_count", "0")
                .putSanitizedString("click_action", "" + click_action)
                .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
                .putSanitizedString("version", "" + 1)
                .flush()

            val sb = StringBuilder()
            sb.append("[reportClick]")
            sb.append(" page:").append("0")
            sb.append(" templateId:").append("0")
            sb.append(" templateType:").append("0")
            sb.append(" activityId:").append("0")
            sb.append(" activityCount:").append("0")
            sb.append(" click_action:").append(click_action)
            sb.append(" version:").append(1)
        }

        /**
         * 活动数量上报
         *
         * @param activityCount  活动数量
         */
        @JvmStatic fun reportActivityCount(activityCount:Int) {
            // Mirrors reportClick, but the count goes in activity_count and click_action is "0".
            // For example, activityCount 5 sends activity_count "5" with every other event column
            // at "0".
            KewlReport("kewl_activity_center")
                .putSanitizedString("page_show","0")
                .putSanitizedString("template_id","0")
                .putSanitizedString("template_type", "0")
                .putSanitizedString("activity_id", "0")
                .putSanitizedString("activity_count", ""+activityCount)
                .putSanitizedString("click_action", "0")
                .putSanitizedString("userid2", UserSession.instance.getUserId() ?: "")
                .putSanitizedString("version", "" + 1)
                .flush()

            val sb = StringBuilder()
            sb.append("[reportActivityCount]")
            sb.append(" page:").append("0")
            sb.append(" templateId:").append("0")
            sb.append(" templateType:").append("0")
            sb.append(" activityId:").append("0")
            sb.append(" activityCount:").append(activityCount)
            sb.append(" click_action:").append("0")
            sb.append(" version:").append(1)
        }
    }

}
