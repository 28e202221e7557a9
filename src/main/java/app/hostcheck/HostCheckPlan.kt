/*
 * Holds a check plan: a priority, a retry count and the host entries to check.
 */
package app.hostcheck

class HostCheckPlan(priority: Int, retryCount: Int, hosts: List<HostEntry>) {
    val hosts: List<HostEntry>
    val priority: Int
    val retryCount: Int

    init {
        this.priority = priority
        this.retryCount = retryCount
        this.hosts = hosts
    }
}
