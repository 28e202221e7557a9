/*
 * Shared settings: a SIM operator pair that is read once, on first access, from the host context,
 * and a mutable checkMode that starts at 1.
 */
package app.hostcheck

class HostCheckConfig {
    companion object {
        val operator: Pair<String, String> by lazy {
            val context = AppHelper.getHostContext()
            SimOperatorHelper.getSimOperatorInfo(context)
        }

        var checkMode: Int = 1
    }
}
