/*
 * Reacts to a compound button's checked change according to kind: kind 0 saves the new state as
 * the autoConnectOnLaunch setting of the ProxySettingsFragment's application, and any other kind
 * forwards the event to the listener held in the Chip's y field.
 */
package M3;

import A4.Intrinsics;

import F4.KProperty;

import K3.AppSettings;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.evlara.tv.app.application.PandaApplicationImpl;
import com.evlara.tv.app.ui.ProxySettingsFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Cast to ProxySettingsFragment for kind 0 and to Chip for any other kind, so the object
     * passed in must match the kind.
     */
    public final Object target;

    public CheckedChangeListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                KProperty[] properties = ProxySettingsFragment.$$delegatedProperties;
                Intrinsics.checkNotNullParameter(compoundButton, "<anonymous parameter 0>");
                ((AppSettings) ((PandaApplicationImpl) ((ProxySettingsFragment) obj).e()).getSettings()).putBoolean("autoConnectOnLaunch", isChecked);
                break;
            default:
                Chip chip = (Chip) obj;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.y;
                // When y is null the change is dropped and nothing else happens.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                }
                break;
        }
    }
}
