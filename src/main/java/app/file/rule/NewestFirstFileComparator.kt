/*
 * Sorts File elements newest first by comparing lastModified in reverse order.
 */
package app.file.rule

import java.io.File

class NewestFirstFileComparator<T> : Comparator<T> {
    override fun compare(file1: T, file2: T): Int {
        return compareValues((file2 as File).lastModified(), (file1 as File).lastModified())
    }
}
