/*
 * Holds the chat group id and post group id for one feedback scene number.
 */
package app.feedback

data class FeedbackGroup(
    internal val scene: Int,
    internal val chatGroup: String,
    internal val postGroup: String
)
