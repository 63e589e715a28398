/*
 * Lazily splits the input into the ranges between matches; the matcher gives a match's start and
 * length, or null when none is left. hasNext and next share a state flag, so each range is
 * computed once, and a final range runs from the last match to the end of the input.
 */
package util.regex

import kotlin.ranges.IntRange

class RegexMatchIterator(private val input: CharSequence, private val matcher: (CharSequence, Int) -> Pair<Int, Int>?): Iterator<IntRange> {
    /**
     * -1 means the next range is not yet computed, 0 means done, 1 means a range is ready.
     */
    private var state = -1
    private var nextStart = 0.coerceIn(0, input.length)
    private var nextSearchIndex = nextStart
    private var nextItem: IntRange? = null

    override fun next(): IntRange {
        if (state < 0) {
            computeNext()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextItem as IntRange
        nextItem = null
        state = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }

    private fun computeNext() {
        if (nextSearchIndex < 0) {
            state = 0
            nextItem = null
            return
        }
        // Reached only after an empty match at the very end; it yields the empty trailing range,
        // then stops.
        if (nextSearchIndex > input.length) {
            nextItem = IntRange(nextStart, input.length - 1)
            nextSearchIndex = -1
            state = 1
            return
        }
        val match = matcher(input, nextSearchIndex)
        if (match == null) {
            nextItem = IntRange(nextStart, input.length - 1)
            nextSearchIndex = -1
            state = 1
            return
        }
        val index = match.first
        val length = match.second
        // For example, input "a,b" with match (1, 1) gives 0..0 and a next start of 2.
        nextItem = IntRange(nextStart, index - 1)
        nextStart = index + length
        // An empty match moves the search on by one so it does not match at the same index again
        nextSearchIndex = nextStart + if (length == 0) 1 else 0
        state = 1
    }
}
