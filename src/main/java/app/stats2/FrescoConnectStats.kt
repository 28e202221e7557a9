/*
 * A kewl_fresco_image_connect report with the remote flag off and the local flag on; putStat
 * writes an integer into a given instance.
 */
package app.stats2

import app.analytics2.HiveReport

class FrescoConnectStats : HiveReport("kewl_fresco_image_connect") {
    companion object {
        @JvmStatic
        fun putStat(fres: FrescoConnectStats, k: String, v: Int) {
            fres.values.put(k, v)
        }

    }

    init {
        setRemoteFlag(false)
        setLocalFlag(true)
    }
}
