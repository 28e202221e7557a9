package app.emoji.model

class StatusResult<T> {
    var status = 0
    /**
     * message starts empty, and ProfileRepository leaves it empty on success.
     */
    var message: String=""
}
