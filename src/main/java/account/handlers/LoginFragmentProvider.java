/*
 * Returns the captured LoginFragment when invoked. Both branches of $switch return the same
 * fragment, so the selector never changes the result.
 */
package account.handlers;

import com.evlara.tv.app.ui.account.LoginFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginFragmentProvider extends Lambda implements Function0 {

    public final int $switch;
    public final LoginFragment $fragment;

    @Override
    public final Object invoke() {
        final var fragment = this.$fragment;
        switch (this.$switch) {
            case 0: {
                return (LoginFragment)fragment;
            }
            default: {
                return (LoginFragment)fragment;
            }
        }
    }

    public LoginFragmentProvider(LoginFragment $fragment, int $switch) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.$switch = $switch;
        this.$fragment = $fragment;
    }
}
