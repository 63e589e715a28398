/*
 * Hands the TUN descriptor to a consumer process over a filesystem-namespace local socket, as a
 * two-argument suspend body. p connects, requires the peer to run under this app's UID, sends the
 * descriptor together with one byte, then waits for a fixed four-byte reply. A connect failure is
 * thrown as ConsumerException, and any other failure is thrown unchanged. l and j let the
 * coroutine machinery copy the task onto a new continuation and run it.
 */
package app.vpn;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public final class TunFdHandoff extends s4.i implements z4.c_2 {
   public final LocalSocket socket;
   public final String address;
   public final FileDescriptor tunDescriptor;

   public TunFdHandoff(LocalSocket socket, String address, FileDescriptor tunDescriptor, q4.d_2 continuation) {
      super(2, continuation);
      this.socket = socket;
      this.address = address;
      this.tunDescriptor = tunDescriptor;
   }

   @Override
   public final Object j(Object scope, Object continuation) {
      TunFdHandoff handoff = (TunFdHandoff) this.l((R5.w_2) scope, (q4.d_2) continuation);
      l4.o_2 unit = l4.o_2.a;
      handoff.p(unit);
      return unit;
   }

   @Override
   public final q4.d_2 l(Object scope, q4.d_2 continuation) {
      return new TunFdHandoff(this.socket, this.address, this.tunDescriptor, continuation);
   }

   @Override
   public final Object p(Object result) {
      try {
         LocalSocket socket = this.socket;
         F4.E_2.I(result);

         try {
            // FILESYSTEM resolves the address as a socket file path rather than an abstract name.
            socket.connect(new LocalSocketAddress(this.address, LocalSocketAddress.Namespace.FILESYSTEM));
         } catch (IOException e) {
            throw new ConsumerException(e);
         }

         // only a consumer running under our own UID may receive the TUN descriptor
         if (socket.getPeerCredentials().getUid() != android.os.Process.myUid()) {
            throw new IllegalStateException("Unexpected TUN consumer UID");
         }
         // Ten-second read timeout, so a consumer that never answers fails the handoff instead of
         // blocking this coroutine forever.
         socket.setSoTimeout(10000);
         socket.setFileDescriptorsForSend(new FileDescriptor[]{this.tunDescriptor});
         // The descriptor set above is sent only with the next write, so this single byte is what
         // actually carries it.
         socket.getOutputStream().write(1);
         InputStream input = socket.getInputStream();
         // bytes the consumer must answer with to confirm the handoff
         byte[] confirmation = {84, 85, 78, 49};

         for (int index = 0; index < 4; index++) {
            // Each byte must match in order; end of stream reads as -1 and also fails.
            if (input.read() != confirmation[index]) {
               throw new IOException("TUN consumer confirmation missing or invalid");
            }
         }

         return l4.o_2.a;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Throws any Throwable unchanged, so IOException and ConsumerException reach the caller as they
    * are.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
