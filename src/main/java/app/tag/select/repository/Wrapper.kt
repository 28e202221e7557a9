package app.tag.select.repository

/**
 * Defaults are code 0, empty message and null data until a caller fills them.
 */
class Wrapper<T> {
    var code = 0
    var message = ""
    var data: T? = null
}
