package app.result;

/**
 * Unchecked, so callers need not declare it; the key is kept for inspection.
 */
public final class MissingResultException extends UnsupportedOperationException {
   public final C1.d_2 key;

   public MissingResultException(C1.d_2 key) {
      this.key = key;
   }

   @Override
   public final String getMessage() {
      return "Missing " + this.key;
   }
}
