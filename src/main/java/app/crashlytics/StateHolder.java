package app.crashlytics;

import F2.r_2;

import c0.i;

import java.util.ArrayList;

/**
 * Holds state that is filled in once the deferred dependency becomes available.
 * Stored volatile for cross-thread visibility.
 */
public final class StateHolder {
  public volatile Object sessionState;
  public volatile Object lazyValue;
  public final Object list;

  public StateHolder(r_2 scope) {
    K2.b_2 lazyValue = new K2.b_2();
    r2.e_2 sessionState = new r2.e_2(3);
    this.lazyValue = lazyValue;
    this.list = new ArrayList();
    this.sessionState = sessionState;
    // The handler is registered only after every field is assigned.
    scope.a(new AvailabilityHandler(this));
  }

  /**
   * This form leaves sessionState and lazyValue null.
   */
  public StateHolder(i list) {
    this.list = list;
  }
}
