/*
 * Binds a layout with a title, a subtitle and an action button to fields. inflate inflates it by
 * resource ID and passes the view to bind, which finds the children by ID and throws
 * NullPointerException naming the first missing one. getRoot returns the view that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleActionBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final Button actionButton;

    /**
     * The root is the last argument, after the two text views and the button.
     */
    public TitleActionBinding(TextView textView, TextView textView2, Button button, ConstraintLayout constraintLayout) {
        this.titleView = textView;
        this.subtitleView = textView2;
        this.actionButton = button;
        this.rootView = constraintLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TitleActionBinding bind(View view) {
        int i = 2131362157;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362157);
        if (textView != null) {
            i = 2131362271;
            // The FrameLayout is checked for presence only and is not stored.
            if (((FrameLayout) ViewBindings.findChildViewById(view, 2131362271)) != null) {
                i = 2131362272;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, 2131362272);
                if (textView2 != null) {
                    i = 2131362327;
                    Button button = (Button) ViewBindings.findChildViewById(view, 2131362327);
                    if (button != null) {
                        // The root cast runs before the final lookup, so a wrong root type fails
                        // before that lookup.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        // This lookup runs before i is updated; i takes this ID only when the
                        // lookup fails, so the message still names it.
                        if (((TextView) ViewBindings.findChildViewById(view, 2131362509)) != null) {
                            return new TitleActionBinding(textView, textView2, button, constraintLayout);
                        }
                        i = 2131362509;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static TitleActionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static TitleActionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that the parent supplies layout params only; a true
        // attachToParent needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131558445, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
