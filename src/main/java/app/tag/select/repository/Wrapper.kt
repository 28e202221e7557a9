/*
 * Holds a numeric code, a message text and an optional payload of type T.
 */
package app.tag.select.repository

class Wrapper<T> {
    @JvmField var code = 0
    @JvmField var message = ""
    @JvmField var data: T? = null
}
