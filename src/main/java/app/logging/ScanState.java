/*
 * View model holding the ReleaseApi it receives; DispatchLambda kind 1 uses it as receiver.
 */
package app.logging;

import app.base.BaseViewModel;
import app.channel.ReleaseApi;

public final class ScanState extends BaseViewModel {
    public final ReleaseApi source;

    public ScanState(ReleaseApi api) {
        this.source = api;
    }
}
