package app.result;

/**
 * Single-method callback, so it can be supplied as a lambda.
 */
public interface ResultCallback {
   void onResult(C1.b_2 result);
}
