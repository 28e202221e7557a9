/*
 * Passes a three-argument check to HostChecker.checkHost and uses the checker's logMessage to
 * write its log; a null checker throws when invoked.
 */
package app.hostcheck

class ManagerCheckHostReference(private val checker: HostChecker?) :
    (String, String, Boolean) -> Boolean {
    override fun invoke(param1: String, param2: String, param3: Boolean): Boolean {
        return checker!!.checkHost(param1, param2, param3, checker::logMessage)
    }
}
