package app.connection;

import android.app.job.JobParameters;

import com.evlara.tv.proxy.CheckJobService;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Lambda;

/**
 * Completion handler for a check job. It clears the shared active markers only if they still
 * belong to this run, then reports the job as done.
 */
public final class JobFinishCallback extends Lambda implements Function1 {
    public final long jobId;
    public final long startedAt;
    public final CheckJobService service;
    public final JobParameters params;

    public JobFinishCallback(long jobId, long startedAt, CheckJobService checkJobService, JobParameters jobParameters) {
        super(1);
        this.jobId = jobId;
        this.startedAt = startedAt;
        this.service = checkJobService;
        this.params = jobParameters;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        long jobId = this.jobId;
        long startedAt = this.startedAt;
        // -1 means no start time was recorded. A newer run that replaced currentCheckId keeps its
        // markers. currentToken is cleared only together with a matching currentCheckId.
        if (startedAt != -1 && CheckJobService.currentCheckId == startedAt) {
            CheckJobService.currentCheckId = -1L;
            if (CheckJobService.currentToken == jobId) {
                CheckJobService.currentToken = -1L;
            }
        }
        // A cancelled job is not reported as finished.
        if (!(cause instanceof CancellationException)) {
            // false: the job is not asked to be rescheduled.
            this.service.jobFinished(this.params, false);
        }
        return Unit.INSTANCE;
    }
}
