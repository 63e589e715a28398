/*
 * Continuation for ChannelLoader.loadSelectedChannel that stores a resumed result and re-enters
 * that method with itself.
 */
package app.logging;

public final class LoadContinuation2 extends s4.c_2 {
    public ChannelLoader owner;
    public boolean flag;
    public Object result;
    public int label;
    public final ChannelLoader owner2;

    public LoadContinuation2(ChannelLoader channelLoader, s4.c_2 continuation) {
        super(continuation);
        this.owner2 = channelLoader;
    }

    // Resumes the suspended call with the given result.
    @Override
    public final Object p(Object result) {
        this.result = result;
        // Only the sign bit is added, so label turns negative while its lower bits stay as they
        // were.
        this.label |= Integer.MIN_VALUE;
        // The boolean argument is fixed at false on resumption; owner and flag are not read in
        // this class.
        return this.owner2.loadSelectedChannel(false, this);
    }
}
