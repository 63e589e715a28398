/*
 * Binds a layout of three buttons and two text views to public fields. It looks them up through
 * views.ViewLookup and implements bindings.Binding, so no getRoot is defined here and the root is
 * reached through the rootView field. inflate inflates by resource ID, and bind throws
 * NullPointerException naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ThreeButtonBinding implements bindings.Binding {

    public final ConstraintLayout rootView;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * The root comes fourth in the arguments, after the three buttons.
     */
    public ThreeButtonBinding(Button button, Button button2, Button button3, ConstraintLayout constraintLayout, TextView textView, TextView textView2) {
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.rootView = constraintLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
    }

    public static ThreeButtonBinding bind(View view) {
        // i moves to each ID before its lookup, so the message names the first missing view.
        int i = 2131361926;
        Button button = (Button) views.ViewLookup.findChildViewById(view, 2131361926);
        if (button != null) {
            i = 2131361929;
            Button button2 = (Button) views.ViewLookup.findChildViewById(view, 2131361929);
            if (button2 != null) {
                i = 2131361932;
                Button button3 = (Button) views.ViewLookup.findChildViewById(view, 2131361932);
                if (button3 != null) {
                    // The root is cast before the two TextView lookups, so a root that is not a
                    // ConstraintLayout throws ClassCastException even when a later view is
                    // missing.
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    i = 2131362541;
                    TextView textView = (TextView) views.ViewLookup.findChildViewById(view, 2131362541);
                    if (textView != null) {
                        i = 2131362549;
                        TextView textView2 = (TextView) views.ViewLookup.findChildViewById(view, 2131362549);
                        if (textView2 != null) {
                            return new ThreeButtonBinding(button, button2, button3, constraintLayout, textView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ThreeButtonBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ThreeButtonBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only gives layout params here; a true attachToParent needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(2131558446, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
