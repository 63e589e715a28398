/*
 * Coded values for errors reported by the VPN service. StateUpdateRunnable sends one of the four
 * shared instances to the ConnectionManager.
 */
package app.connection;

import model.CodedValue;

public final class ServiceError extends CodedValue {

  /**
   * All four instances use code 4 and differ only in their text value.
   */
  public static final ServiceError INVALID_PROFILE = new ServiceError(4, "InvalidProfile");
  public static final ServiceError UNKNOWN_HOST = new ServiceError(4, "UnknownHost");
  public static final ServiceError START_FAILED = new ServiceError(4, "StartFailed");
  public static final ServiceError UNKNOWN = new ServiceError(4, "Unknown");

  public ServiceError(int i, Object obj) {
    super(i, obj);
  }
}
