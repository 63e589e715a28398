/*
 * Snapshot of screen state: three flags, the list of package items, an optional message state and
 * an optional action that takes an Activity. All fields are final, so a change is made by building
 * a new snapshot with copy$default. equals and hashCode cover all six fields, so two snapshots
 * with equal parts compare equal.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

import state.SubscriptionState;

import java.util.List;

public final class UiState {
    public final boolean contentVisible;
    public final Function1<Activity, Object> billingFlowLaunch;
    public final boolean loading;
    public final List<SubscriptionItem> packages;
    public final SubscriptionState userMessage;
    public final boolean recoverVisible;

    public UiState(boolean loading, boolean contentVisible, boolean recoverVisible, List<SubscriptionItem> packages, SubscriptionState userMessage, Function1<Activity, Object> billingFlowLaunch) {
        // packages must be non-null, while userMessage and billingFlowLaunch may be null; hashCode
        // counts a null as 0.
        Intrinsics.checkNotNullParameter(packages, "packages");
        this.loading = loading;
        this.contentVisible = contentVisible;
        this.recoverVisible = recoverVisible;
        this.packages = packages;
        this.userMessage = userMessage;
        this.billingFlowLaunch = billingFlowLaunch;
    }

    // A set bit in the mask keeps the current value of the matching field.
    public static UiState copy$default(UiState uiState, boolean loading, boolean contentVisible, boolean recoverVisible, List<SubscriptionItem> packages, SubscriptionState userMessage, Function1<Activity, Object> billingFlowLaunch, int mask) {
        // Bits are 1 loading, 2 contentVisible, 4 recoverVisible, 16 packages, 32 userMessage and
        // 64 billingFlowLaunch; bit 8 is never read. For example, mask 1|2|4|16|64 with
        // userMessage m gives a copy that matches uiState except that userMessage is m.
        if ((mask & 1) != 0) {
            loading = uiState.loading;
        }
        boolean newLoading = loading;
        if ((mask & 2) != 0) {
            contentVisible = uiState.contentVisible;
        }
        boolean newContentVisible = contentVisible;
        if ((mask & 4) != 0) {
            recoverVisible = uiState.recoverVisible;
        }
        uiState.getClass();
        List<SubscriptionItem> list = uiState.packages;
        if ((mask & 16) == 0) {
            list = packages;
        }
        SubscriptionState message = uiState.userMessage;
        if ((mask & 32) == 0) {
            message = userMessage;
        }
        Function1<Activity, Object> launch = uiState.billingFlowLaunch;
        if ((mask & 64) == 0) {
            launch = billingFlowLaunch;
        }
        uiState.getClass();
        // With bit 16 clear, a null packages argument is rejected here, before the constructor
        // runs.
        Intrinsics.checkNotNullParameter(list, "packages");
        return new UiState(newLoading, newContentVisible, recoverVisible, list, message, launch);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Fields are compared in order, and userMessage and billingFlowLaunch use their own
            // equals, with two nulls counting as equal.
            if ((obj instanceof UiState) && this.loading == ((UiState) obj).loading && this.contentVisible == ((UiState) obj).contentVisible && this.recoverVisible == ((UiState) obj).recoverVisible && Intrinsics.areEqual(this.packages, ((UiState) obj).packages) && Intrinsics.areEqual(this.userMessage, ((UiState) obj).userMessage) && Intrinsics.areEqual(this.billingFlowLaunch, ((UiState) obj).billingFlowLaunch)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, with booleans as 1231 or 1237
        // as Boolean.hashCode gives them. The constant 1231 fills a fourth boolean slot that
        // matches the backVisible=true printed by toString.
        int hashCode = (this.packages.hashCode() + ((((((((this.loading ? 1231 : 1237) * 31) + (this.contentVisible ? 1231 : 1237)) * 31) + (this.recoverVisible ? 1231 : 1237)) * 31) + 1231) * 31)) * 31;
        SubscriptionState message = this.userMessage;
        int launchHash = 0;
        int messageHash;
        if (message == null) {
            messageHash = 0;
        } else {
            messageHash = message.hashCode();
        }
        int partial = (hashCode + messageHash) * 31;
        Function1<Activity, Object> launch = this.billingFlowLaunch;
        if (launch != null) {
            launchHash = launch.hashCode();
        }
        return partial + launchHash;
    }

    public final String toString() {
        // backVisible is not a field and is always printed as true.
        return "UiState(loading=" + this.loading + ", contentVisible=" + this.contentVisible + ", recoverVisible=" + this.recoverVisible + ", backVisible=true, packages=" + this.packages + ", userMessage=" + this.userMessage + ", billingFlowLaunch=" + this.billingFlowLaunch + ")";
    }
}
