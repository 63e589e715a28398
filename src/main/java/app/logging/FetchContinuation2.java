/*
 * Continuation for ChannelSyncer.loadChannels that stores a resumed result and re-enters that
 * function with itself.
 */
package app.logging;

public final class FetchContinuation2 extends s4.c_2 {
    public Object result;
    public int label;
    public final ChannelSyncer owner;

    public FetchContinuation2(ChannelSyncer channelSyncer, s4.c_2 continuation) {
        super(continuation);
        this.owner = channelSyncer;
    }

    // Resumes the suspended call with the given result.
    @Override
    public final Object p(Object result) {
        this.result = result;
        // Sets the top bit of label and keeps the lower bits; for example, label 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return ChannelSyncer.loadChannels(this.owner, this);
    }
}
