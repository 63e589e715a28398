/*
 * Reasons a VPN start can fail, each with the code reported to clients.
 */
package app.vpn;

public enum StartError {
   NONE(-1),
   UNKNOWN(0),
   INVALID_PROFILE(1),
   UNKNOWN_HOST(2),
   START_FAILED(3);

   public final int code;

   StartError(int code) {
      this.code = code;
   }
}
