package app.connection;

import android.app.job.JobParameters;

import com.evlara.tv.proxy.CheckJobService;

import core.Unit;

import functions.Function1;

import java.util.concurrent.CancellationException;

import runtime.Lambda;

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
        // -1 means no start time was recorded. A newer run that replaced activeCheckId keeps its
        // markers. activeToken is cleared only together with a matching activeCheckId.
        if (startedAt != -1 && CheckJobService.activeCheckId == startedAt) {
            CheckJobService.activeCheckId = -1L;
            if (CheckJobService.activeToken == jobId) {
                CheckJobService.activeToken = -1L;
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
