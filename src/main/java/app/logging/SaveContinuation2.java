/*
 * Continuation for ChannelLoader.loadChannelSummary that stores a resumed result and re-enters
 * that method with itself.
 */
package app.logging;

public final class SaveContinuation2 extends s4.c_2 {
    public Object result;
    public int label;
    public final ChannelLoader owner;

    public SaveContinuation2(ChannelLoader channelLoader, s4.c_2 continuation) {
        super(continuation);
        this.owner = channelLoader;
    }

    // Resumes the suspended call with the given result.
    @Override
    public final Object p(Object result) {
        this.result = result;
        // Adds only the sign bit to label, keeping the lower bits; label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadChannelSummary(false, this);
    }
}
