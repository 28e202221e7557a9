package app.hostcheck

class HostCheckConfig {
    companion object {
        /**
         * Read once on first access, then kept for the process.
         */
        val operator: Pair<String, String> by lazy {
            val context = HostCheckModule.getApplicationContext()
            SimOperatorHelper.getInstance().getSimOperatorInfo(context)
        }

        var checkMode: Int = 1
    }
}
