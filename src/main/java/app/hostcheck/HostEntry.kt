package app.hostcheck

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a host entry in the check host plan.
 * @param json The JSON object representing the host entry.
 * @property host The host name.
 * @property usePost Whether to use a POST request for checking the host.
 * @property replaces The replacements for the host.
 * @throws JSONException If the JSON object is malformed.
 * */
class HostEntry @Throws(JSONException::class) constructor(json: JSONObject) {
    /**
     * The host name.
     * */
    val host: String

    /**
     * Whether to use a POST request for checking the host.
     * */
    val usePost: Boolean

    /**
     * The replacements for the host.
     * */
    val replaces: List<String>
    init {
        // A missing "host" yields an empty string, not an exception.
        val host = json.optString("host")
        // Defaults to POST; any other value, including "POST" in capitals, selects GET.
        val usePost = json.optString("ping_verb", "post") == "post"
        // A missing or non-array "list" gives an empty list.
        val parseStringArray = parseStringArray(json.optJSONArray("list"))
        this.host = host
        this.usePost = usePost
        this.replaces = parseStringArray

    }

    companion object {
        /**
         * Parse a string array from a JSON array, dropping empty strings.
         * @param array The JSON array to parse.
         * @return The parsed string array, empty if the array is null.
         * @throws JSONException If the JSON array is malformed.
         * */
        @Throws(JSONException::class)
        fun parseStringArray(array: JSONArray?): List<String> {
            if (array == null) {
                return emptyList()
            }
            // An element that is not a string, including JSON null, fails the cast with
            // ClassCastException rather than JSONException.
            val values = (0 until array.length()).map { array.get(it) as String }
            // Drops empty strings, so ["a", ""] yields ["a"].
            return values.filter { it.length > 0 }
        }
    }
}
