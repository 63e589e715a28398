/*
 * Lazily yields the text ranges between the matches that input.matcher finds, much like a split.
 * hasNext and next call computeNext only while nextState is -1, and next resets it to -1.
 */
package strings

class MatchIterator(
    private val input: MatchInput,
) : Iterator<IntRange> {
    private var nextState = -1 // -1 for unknown, 0 for done, 1 for continue
    private var position: Int = 0.coerceIn(0, input.text.length)
    private var searchFrom = position
    private var next: IntRange? = null

    private fun computeNext() {
        searchFrom.let { startIndex ->
            val text = input.text
            if (startIndex < 0) {
                nextState = 0
                next = null
            } else {
                if (startIndex > text.length) {
                    // Reached after an empty match at the end of the text. The remaining range is
                    // then empty.
                    next = IntRange(position, text.lastIndex)
                    searchFrom = -1
                } else {
                    // The matcher gives the match index and length, or null. For "a,b" with a
                    // comma, it yields 0..0, then null gives 2..2 and ends the iteration.
                    val (nextIndex, length) = input.matcher(text, startIndex) ?: run {
                        next = IntRange(position, text.lastIndex)
                        searchFrom = -1
                        nextState = 1
                        return
                    }
                    next = position until nextIndex
                    position = nextIndex + length
                    // After an empty match, searching resumes one past it, so the same spot is
                    // never matched twice.
                    searchFrom = position + if (length == 0) 1 else 0
                }
                nextState = 1
            }
        }
    }

    override fun hasNext(): Boolean {
        if (nextState == -1)
            computeNext()
        return nextState == 1
    }

    override fun next(): IntRange {
        if (nextState == -1)
            computeNext()
        if (nextState == 0)
            throw NoSuchElementException()
        val result = next as IntRange
        next = null
        nextState = -1
        return result
    }
}
