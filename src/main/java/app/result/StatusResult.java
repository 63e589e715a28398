package app.result;

import C1.h_2;

import com.google.android.gms.common.api.Status;

/**
 * Wraps a Play services Status; all behaviour comes from the superclass.
 */
public final class StatusResult extends h_2 {
   public StatusResult(Status status) {
      super(status);
   }
}
