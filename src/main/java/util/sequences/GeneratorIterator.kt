package util.sequences

class GeneratorIterator<T : Any>(private val initializer: () -> T?, private val nextFunction: (T) -> T?) : Iterator<T> {
    private var nextValue: T? = null
    private var state = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue

    private fun calcNext() {
        // The first value comes from initializer, later ones from nextFunction of the previous
        // value; a null result ends the sequence.
        nextValue = if (state == -2) initializer() else nextFunction(nextValue!!)
        state = if (nextValue == null) 0 else 1
    }

    override fun next(): T {
        if (state < 0) {
            calcNext()
        }
        if (state == 0) throw NoSuchElementException()
        val result = nextValue as T
        // nextValue is kept: the following value is computed from it
        state = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            calcNext()
        }
        // Repeated hasNext calls compute the next value only once.
        return state == 1
    }
}
