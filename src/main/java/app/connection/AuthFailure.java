/*
 * Coded value with code 4 and the text "AuthError" that also carries the channel status which
 * failed authentication.
 */
package app.connection;

import app.channel2.ChannelStatus;

import model.CodedValue;

public final class AuthFailure extends CodedValue {
    public final ChannelStatus authData;

    public AuthFailure(ChannelStatus channelStatus) {
        super(4, "AuthError");
        this.authData = channelStatus;
    }

    @Override
    public final String toString() {
        // Appends the status key to the text, e.g. "AuthError-" followed by that key.
        return ((String) this.value) + "-" + this.authData.key;
    }
}
