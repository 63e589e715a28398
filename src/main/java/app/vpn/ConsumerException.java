/*
 * Wraps a failure to connect to the TUN consumer's local socket so it still surfaces as an
 * IOException.
 */
package app.vpn;

import java.io.IOException;

public final class ConsumerException extends IOException {
   public ConsumerException(Throwable cause) {
      super(cause);
   }
}
