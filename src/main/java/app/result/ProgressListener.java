/*
 * Callback pair: one completion signal and one integer progress report.
 */
package app.result;

public interface ProgressListener {
   void onComplete();

   void onProgress(int progress);
}
