package mainscreen

/**
 * MainActivity's one-shot flag: raised when the activity is created, lowered by the first
 * showMainIfReady that starts the main fragment.
 */
class FragmentHolder {
    var pending = true
}
