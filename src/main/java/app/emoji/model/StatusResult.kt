/*
 * Carries a numeric status and a text message, which default to 0 and empty.
 */
package app.emoji.model

class StatusResult<T> {
    @JvmField var status = 0
    @JvmField var message: String=""
}
