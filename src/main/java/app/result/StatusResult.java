/*
 * ApiException subclass that adds nothing and passes its Status straight to the parent
 * constructor.
 */
package app.result;

import com.google.android.gms.common.api.ApiException;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends ApiException {
   public StatusResult(Status status) {
      super(status);
   }
}
