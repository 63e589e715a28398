/*
 * Binds a dialog-style layout to typed fields. inflate inflates it by resource ID and passes the
 * view to bind, which looks up eleven children by ID in order and then casts the root. Any missing
 * child throws NullPointerException naming its ID. getRoot returns the view that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This binding keeps the root and seven of the views that bind requires; four TextViews are checked
 * but not stored.
 */
public final class InputDialogBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final Button confirmButton;
    public final EditText firstInput;
    public final EditText secondInput;
    public final ImageView iconView;
    public final ProgressBar firstProgress;
    public final ProgressBar secondProgress;
    public final TextView messageView;

    public InputDialogBinding(ConstraintLayout rootView, Button button, EditText editText, EditText editText2, ImageView imageView, ProgressBar progressBar, ProgressBar progressBar2, TextView textView) {
        this.rootView = rootView;
        this.confirmButton = button;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.iconView = imageView;
        this.firstProgress = progressBar;
        this.secondProgress = progressBar2;
        this.messageView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static InputDialogBinding bind(View view) {
        // i follows each ID just before its lookup, so the thrown message names the first missing
        // view.
        int i = 2131361846;
        // This TextView, like those at IDs 2131362381, 2131362382 and 2131362509, is checked for
        // presence only.
        if (((TextView) ViewBindings.findChildViewById(view, 2131361846)) != null) {
            i = 2131361927;
            Button button = (Button) ViewBindings.findChildViewById(view, 2131361927);
            if (button != null) {
                i = 2131362062;
                EditText editText = (EditText) ViewBindings.findChildViewById(view, 2131362062);
                if (editText != null) {
                    i = 2131362064;
                    EditText editText2 = (EditText) ViewBindings.findChildViewById(view, 2131362064);
                    if (editText2 != null) {
                        i = 2131362166;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362166);
                        if (imageView != null) {
                            i = 2131362376;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362376);
                            if (progressBar != null) {
                                i = 2131362377;
                                ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(view, 2131362377);
                                if (progressBar2 != null) {
                                    i = 2131362381;
                                    if (((TextView) ViewBindings.findChildViewById(view, 2131362381)) != null) {
                                        i = 2131362382;
                                        if (((TextView) ViewBindings.findChildViewById(view, 2131362382)) != null) {
                                            i = 2131362509;
                                            if (((TextView) ViewBindings.findChildViewById(view, 2131362509)) != null) {
                                                i = 2131362545;
                                                // Only this last TextView is kept, as messageView.
                                                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362545);
                                                if (textView != null) {
                                                    // This cast requires a ConstraintLayout root.
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                    // The argument order must match the constructor:
                                                    // root, button, the two EditTexts, the image, the
                                                    // two progress bars, then the text view.
                                                    return new InputDialogBinding(constraintLayout, button, editText, editText2, imageView, progressBar, progressBar2, textView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of any failed check; i holds the ID whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static InputDialogBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and does not attach.
        return inflate(layoutInflater, null, false);
    }

    public static InputDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params; the view is added below only when attachToParent
        // is true, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131558450, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
