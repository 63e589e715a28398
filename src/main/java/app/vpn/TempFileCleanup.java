/*
 * Two-argument suspend body that deletes a session's cache, config and log files. l binds a copy
 * to a new continuation, and j runs it immediately.
 */
package app.vpn;

import java.io.File;

public final class TempFileCleanup extends s4.i implements z4.c_2 {
    public final ConnectionSession session;

    public TempFileCleanup(ConnectionSession session, q4.d_2 continuation) {
        super(2, continuation);
        this.session = session;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        return ((TempFileCleanup) l((R5.w_2) obj, (q4.d_2) obj2)).p(l4.o_2.a);
    }

    @Override
    public final q4.d_2 l(Object obj, q4.d_2 continuation) {
        return new TempFileCleanup(this.session, continuation);
    }

    @Override
    public final Object p(Object obj) {
        F4.E_2.I(obj);
        ConnectionSession session = this.session;
        File cacheFile = session.cacheFile;
        if (cacheFile != null) {
            cacheFile.delete();
        }

        File configFile = session.configFile;
        if (configFile != null) {
            configFile.delete();
        }

        File logFile = session.logFile;
        // Each file is deleted only if set; the result is the log file's delete outcome, or null
        // when there is no log file.
        return logFile != null ? logFile.delete() : null;
    }
}
