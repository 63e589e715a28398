/*
 * Unchecked exception holding a Feature; its message is "Missing " plus the feature's string form,
 * or "Missing null" for a null key.
 */
package app.result;

public final class MissingResultException extends UnsupportedOperationException {
   public final com.google.android.gms.common.Feature key;

   public MissingResultException(com.google.android.gms.common.Feature key) {
      this.key = key;
   }

   @Override
   public final String getMessage() {
      return "Missing " + this.key;
   }
}
