/*
 * Collects log lines into the given StringBuilder and ends each one with a newline.
 */
package app.hostcheck

class LogAppender(private val builder: java.lang.StringBuilder) : (String) -> Unit {
    override fun invoke(logText: String) {
        builder.append(logText).append('\n')
    }
}
