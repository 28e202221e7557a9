/*
 * Wraps a lambda as a Runnable so Handler.post can run it.
 */
package app.hostcheck

class MainThreadRunnable(private val block: () -> Unit) : Runnable {

    override fun run() {
        block()
    }

}
