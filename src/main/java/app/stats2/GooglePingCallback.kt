package app.stats2

import app.share.SupportHelper
import com.ralviria.recordlib.service.report.GoolgePingConfig
import com.ralviria.recordlib.service.report.PingConfig

class GooglePingCallback(
    private val stats: FrescoConnectStats,
    private val config: GoolgePingConfig,
    private val startTime: Long,
) : PingConfig.GoogleTestCb {
    override fun onResult(isOk: Boolean) {
        // Results that SupportHelper links to a network change between startTs and endTs are
        // dropped unreported.
        if (SupportHelper.isNetworkChangeRelevant("www.google.com", config.startTs, config.endTs)) {
            return
        }
        FrescoConnectStats.putStat(stats,"pinggoogle", if (isOk) 1 else 2)
        // Elapsed nanoseconds, at most Int.MAX_VALUE. startTime must come from System.nanoTime().
        FrescoConnectStats.putStat(stats,"pingtime", (System.nanoTime() - startTime).coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        stats.flush()
    }
}
