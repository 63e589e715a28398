/*
 * Single-method callback that is handed a Play services ConnectionResult.
 */
package app.result;

public interface ResultCallback {
   void onResult(com.google.android.gms.common.ConnectionResult result);
}
