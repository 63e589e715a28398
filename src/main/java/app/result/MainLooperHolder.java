/*
 * Builds one shared instance when the class loads, from a c3.d_2 created with argument 2 and the
 * main looper, and keeps only the executor.
 */
package app.result;

import android.os.Looper;

public final class MainLooperHolder {
   public static final MainLooperHolder mainInstance;
   public final c3.d_2 executor;

   static {
      c3.d_2 executor = new c3.d_2(2);
      Looper mainLooper = Looper.getMainLooper();
      mainInstance = new MainLooperHolder(executor, mainLooper);
   }

   // The looper is accepted but not stored.
   public MainLooperHolder(c3.d_2 executor, Looper looper) {
      this.executor = executor;
   }
}
