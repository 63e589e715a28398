/*
 * k casts its argument to Throwable and picks a private method by mode. Each of those methods
 * ignores the throwable, calls release on target and returns l4.o_2.a. Any mode outside 0 to 7
 * takes the same path as mode 3.
 */
package app.logging;

import app.base.ResourceCollector;

/**
 * Completion callback that releases the target whatever the outcome;
 * {@code mode} only tells the call sites apart.
 */
public final class ErrorHandler extends A4.k_2 implements z4.b_2 {
  public final int mode;
  public final ResourceCollector target;

    public ErrorHandler(ResourceCollector target, int mode) {
    super(1);
        this.mode = mode;
        this.target = target;
    }

  @Override
  public final Object k(Object arg) {
        // The cast to Throwable happens in every case, so a non-null argument of another type
        // throws ClassCastException, while null passes through.
        switch (mode) {
          case 0:
            return invoke0((Throwable) arg);
          case 1:
            return invoke1((Throwable) arg);
          case 2:
            return invoke2((Throwable) arg);
          case 4:
            return invoke4((Throwable) arg);
          case 5:
            return invoke5((Throwable) arg);
          case 6:
            return invoke6((Throwable) arg);
          case 7:
            return invoke7((Throwable) arg);
          case 3:
          default:
            return invoke3((Throwable) arg);
        }
    }

    private l4.o_2 invoke0(Throwable error) {
        // The error is never inspected, so release runs for null and non-null arguments alike.
        target.release();
        return l4.o_2.a;
    }

    private l4.o_2 invoke1(Throwable error) {
        target.release();
        return l4.o_2.a;
    }

    private l4.o_2 invoke2(Throwable error) {
        target.release();
        return l4.o_2.a;
    }

    private l4.o_2 invoke3(Throwable error) {
        target.release();
        return l4.o_2.a;
    }

    private l4.o_2 invoke4(Throwable error) {
      target.release();
      return l4.o_2.a;
    }

    private l4.o_2 invoke5(Throwable error) {
        target.release();
        return l4.o_2.a;
    }

    private l4.o_2 invoke6(Throwable error) {
        target.release();
        return l4.o_2.a;
    }

    private l4.o_2 invoke7(Throwable error) {
      target.release();
      return l4.o_2.a;
    }
}
