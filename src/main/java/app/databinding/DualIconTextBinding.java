/*
 * Binds a ConstraintLayout row with left and right icons and two texts. inflate builds the view
 * tree and always hands its root to bind. bind resolves the four children by id in order, casting
 * each to its expected type. The first absent child ends the search and produces a
 * NullPointerException carrying that child's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Two icons and two texts, all required. The root must be a ConstraintLayout.
 */
public final class DualIconTextBinding implements ViewBinding {
  public final @NonNull ConstraintLayout root;

  public final @NonNull ImageView leftIcon;

  public final @NonNull ImageView rightIcon;

  public final @NonNull TextView detailText;

  public final @NonNull TextView titleText;

  /**
   * Parameter order is root, leftIcon, rightIcon, detailText, titleText. Swapping same-typed arguments
   * still compiles but binds the wrong views.
   */
  public DualIconTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull TextView detailText, @NonNull TextView titleText) {
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.detailText = detailText;
    this.titleText = titleText;
    this.root = root;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  public static @NonNull DualIconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; layout params from the root's layout_ attributes are not created in
    // this path.
    return inflate(inflater, null, false);
  }

  public static @NonNull DualIconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root instead of the parent, which bind requires; the
    // parent, if any, still provides layout params.
    View root = inflater.inflate(2131558460, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull DualIconTextBinding bind(@NonNull View rootView) {
    int id;
    // Each block assigns id first, so a failed lookup leaves id naming that view; for example, a
    // missing titleText leaves id at its value and the message reports it, while the earlier three
    // resolved.
    missingId: {
      id = 2131362160;
      // The cast throws ClassCastException if a view with this id exists but is not an ImageView.
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362161;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131362542;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362543;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is never looked up by id; it is taken directly and must itself be a
      // ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new DualIconTextBinding(rootLayout, leftIcon, rightIcon, detailText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
