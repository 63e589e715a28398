package model;

/**
 * A value with a code, as the connection reports its errors: the code says which kind of error,
 * the value names it (or carries it).
 */
public class CodedValue {
    public final int code;
    public final Object value;

    public CodedValue(int code, Object value) {
        this.code = code;
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
