/*
 * A kewl_fresco_image_fail report with the remote flag off and the local flag on, whose operator
 * is looked up from the application on first access.
 */
package app.stats2

import app.analytics2.HiveReport
import app.hostcheck.SimOperatorHelper
import com.app.BloodEyeApplication

class FrescoFailStats: HiveReport("kewl_fresco_image_fail") {

    init {
        setRemoteFlag(false)
        setLocalFlag(true)
    }

    val operator by lazy {
        SimOperatorHelper.getSimOperatorInfo(getApplication())
    }

    private fun getApplication() = BloodEyeApplication.instance

}
