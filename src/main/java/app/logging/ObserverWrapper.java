/*
 * Observer that holds one function: a WrappedFunction for kinds 0, 2 and any other kind, or a
 * plain z4.b_2 for kind 1. It passes each value to that function's k. equals and hashCode use only
 * that function, so two wrappers around equal functions count as the same observer.
 */
package app.logging;

import androidx.lifecycle.Observer;

/**
 * Observer that forwards each value to a wrapped function and compares by that function.
 */
public final class ObserverWrapper implements Observer {
  public final int kind;
  public final Object target;

    /**
     * For any kind other than 1, the function must be a WrappedFunction, or onChanged, unwrap,
     * equals and hashCode throw ClassCastException.
     */
    public ObserverWrapper(int kind, z4.b_2 function) {
        this.kind = kind;
        this.target = function;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
          case 0:
            ((WrappedFunction) target).k(value);
            break;
          case 1:
            ((z4.b_2) target).k(value);
            break;
          default:
            ((WrappedFunction) target).k(value);
            break;
        }
    }

    /**
     * Every branch returns target itself; only the cast differs by kind.
     */
    public final z4.b_2 unwrap() {
        if (kind != 0) {
            if (kind != 1) {
                WrappedFunction wrapped = (WrappedFunction) target;

                return wrapped;
            }
            z4.b_2 f = (z4.b_2) target;

            return f;
        }
        WrappedFunction inner = (WrappedFunction) target;
        return inner;
    }

    /**
     * Kind is not compared, so wrappers of different kinds around equal functions are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        switch (kind) {
          case 1:
            return obj instanceof Observer && obj instanceof ObserverWrapper &&
                ((z4.b_2) target).equals(((ObserverWrapper) obj).unwrap());
          case 2:
            return obj instanceof Observer && obj instanceof ObserverWrapper &&
                ((WrappedFunction) target).equals(((ObserverWrapper) obj).unwrap());
          case 0:
          default:
            return obj instanceof Observer && obj instanceof ObserverWrapper &&
                ((WrappedFunction) target).equals(((ObserverWrapper) obj).unwrap());
        }
    }

    /**
     * Hashes only the held function, in step with equals, so equal wrappers hash alike.
     */
    @Override
    public final int hashCode() {
        switch (kind) {
          case 1:
            return ((z4.b_2) target).hashCode();
          case 2:
            return ((WrappedFunction) target).hashCode();
          case 0:
          default:
            return ((WrappedFunction) target).hashCode();
        }
    }
}
