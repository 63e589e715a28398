/*
 * View model that keeps the AccountRepository it is given; DispatchLambda kind 2 uses it as
 * receiver.
 */
package app.logging;

import app.base.BaseViewModel;
import app.channel.AccountRepository;

public final class ErrorState extends BaseViewModel {
    public final AccountRepository source;

    public ErrorState(AccountRepository accountRepository) {
        this.source = accountRepository;
    }
}
