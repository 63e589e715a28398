package app.logging;

import app.events.BusEvent;
import app.result.Failure;

/**
 * One-argument function adapters:
 *   kind=0  passes a non-null BusEvent to the delegate
 *   kind=1  passes a Failure to the delegate, skipping null
 *   kind=2  splits a pair into the two arguments of a two-argument delegate
 */
public final class WrappedFunction extends A4.k_2 implements z4.b_2 {
  public final int kind;
  public final A4.k_2 delegate;

  public WrappedFunction(int kind, z4.b_2 delegate) {
    super(1);
    this.kind = kind;
    // The delegate must also be an A4.k_2, or this cast throws ClassCastException.
    this.delegate = (A4.k_2) delegate;
  }

    /**
     * Fixes kind 2, so k expects an l4.h_2 pair.
     */
    public WrappedFunction(z4.c_2 function2) {
        super(1);
        kind = 2;
        delegate = (A4.k_2) function2;
    }

  @Override
  public final Object k(Object arg) {
        switch (kind) {
          case 0:
            return invoke0((BusEvent) arg);
          case 1:
            return invoke1((Failure) arg);
          // Every kind other than 0 and 1 takes the pair path, so its delegate must accept two
          // arguments.
          default:
            return invoke2((l4.h_2) arg);
        }
    }

    private l4.o_2 invoke0(BusEvent event) {
        A4.i.b(event);
      ((z4.b_2) delegate).k(event);
        return l4.o_2.a;
    }

    private l4.o_2 invoke1(Failure failure) {
        // A null failure is dropped without calling the delegate.
        if (failure != null) {
          ((z4.b_2) delegate).k(failure);
        }
        return l4.o_2.a;
    }

    private l4.o_2 invoke2(l4.h_2 pair) {
      Object first = pair.q;
      Object second = pair.r;
      ((z4.c_2) delegate).j(first, second);
        return l4.o_2.a;
    }
}
