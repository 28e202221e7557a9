/*
 * Pairs a tag name with a selection flag. Equality and hashing use both fields, so the same name
 * with different flags compares unequal.
 */
package app.tags.model

class TagInfo(var tagName: String, var isSelect: Boolean) {
    override fun toString() = "TagInfo(tagName='$tagName', isSelect=$isSelect)"
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            is TagInfo -> (tagName == other.tagName && isSelect == other.isSelect)
            else -> false
        }
    }
    override fun hashCode(): Int = tagName.hashCode() * 31 + if (isSelect) 1 else 0
}
