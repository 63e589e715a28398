/*
 * Binds the children of one inflated layout to typed fields. inflate inflates the layout by its
 * resource ID and hands the view to bind, which finds each child by ID in a fixed order and wraps
 * them in a binding. bind throws NullPointerException naming the first missing ID. getRoot returns
 * the view that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlara.tv.app.view.FocusLayout;

/**
 * This binding keeps the root and six of the views.
 */
public final class FocusListBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final FocusLayout focusLayout;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final LinearLayout firstContainer;
    public final LinearLayout secondContainer;
    public final RecyclerView listView;

    public FocusListBinding(ConstraintLayout rootView, FocusLayout focusLayout, CheckBox checkBox, CheckBox checkBox2, LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.focusLayout = focusLayout;
        this.firstCheckBox = checkBox;
        this.secondCheckBox = checkBox2;
        this.firstContainer = linearLayout;
        this.secondContainer = linearLayout2;
        this.listView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FocusListBinding bind(View view) {
        // i is set to each ID before its lookup, so the exception message names the first child
        // that was not found.
        int i = 2131361887;
        FocusLayout focusLayout = (FocusLayout) ViewBindings.findChildViewById(view, 2131361887);
        if (focusLayout != null) {
            i = 2131361945;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, 2131361945);
            if (checkBox != null) {
                i = 2131361946;
                CheckBox checkBox2 = (CheckBox) ViewBindings.findChildViewById(view, 2131361946);
                if (checkBox2 != null) {
                    i = 2131362220;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362220);
                    if (linearLayout != null) {
                        i = 2131362222;
                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362222);
                        if (linearLayout2 != null) {
                            i = 2131362387;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362387);
                            if (recyclerView != null) {
                                i = 2131362473;
                                // The seventh lookup is only checked for presence; its FocusLayout
                                // is not passed to the constructor.
                                if (((FocusLayout) ViewBindings.findChildViewById(view, 2131362473)) != null) {
                                    // This cast fails fast if the root is not a ConstraintLayout.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                    return new FocusListBinding(constraintLayout, focusLayout, checkBox, checkBox2, linearLayout, linearLayout2, recyclerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of any failed check; getResourceName turns the ID held in i into
        // its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FocusListBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the view gets no parent layout params and is never attached.
        return inflate(layoutInflater, null, false);
    }

    public static FocusListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the parent's layout params apply without adding the view; it is
        // added below only when asked.
        View inflate = layoutInflater.inflate(2131558447, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
