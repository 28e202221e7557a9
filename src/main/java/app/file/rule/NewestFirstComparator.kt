/*
 * Orders File objects by lastModified descending, so newer files sort first.
 */
package app.file.rule

import java.io.File

class NewestFirstComparator<T> : Comparator<T> {
    override fun compare(file1: T, file2: T): Int {
        return compareValues((file2 as File).lastModified(), (file1 as File).lastModified())
    }
}
