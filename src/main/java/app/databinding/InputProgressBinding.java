/*
 * Binds a layout of a button, a text field and a progress bar to fields. inflate inflates it by
 * resource ID and bind finds the three children by ID, throwing NullPointerException with the
 * first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This binding holds the root and the three child views.
 */
public final class InputProgressBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final Button submitButton;
    public final EditText inputField;
    public final ProgressBar progressBar;

    public InputProgressBinding(ConstraintLayout rootView, Button button, EditText editText, ProgressBar progressBar) {
        this.rootView = rootView;
        this.submitButton = button;
        this.inputField = editText;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static InputProgressBinding bind(View view) {
        // The root cast comes only after all three lookups succeed, so a missing child is reported
        // before a wrong root type.
        int i = 2131361931;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131361931);
        if (button != null) {
            i = 2131362063;
            EditText editText = (EditText) ViewBindings.findChildViewById(view, 2131362063);
            if (editText != null) {
                i = 2131362374;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362374);
                if (progressBar != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    return new InputProgressBinding(constraintLayout, button, editText, progressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static InputProgressBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static InputProgressBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params; the view is added below only when attachToParent
        // is true, with a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131558449, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
