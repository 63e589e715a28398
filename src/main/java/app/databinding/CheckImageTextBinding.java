/*
 * Binds a ConstraintLayout item that holds a check box, an image and a text. Either inflate
 * overload inflates the layout and passes its root to bind. bind looks up the three children in a
 * fixed order and returns the binding only when every one is present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root, the image and the text. bind also requires the check box but does not store it.
 */
public final class CheckImageTextBinding implements ViewBinding {
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull ImageView imageView;

  public final @NonNull TextView textView;

  public CheckImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull CheckImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved against any container
    // at inflate time.
    return inflate(inflater, null, false);
  }

  public static @NonNull CheckImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root; adding to the parent happens
    // separately below, and a null parent with attachToParent true throws NullPointerException
    // there.
    View root = inflater.inflate(2131558459, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull CheckImageTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361942;
      // Removing this check box from the layout makes bind throw, even though the binding never
      // exposes it.
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131362158;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362533;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout's root is any other view type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new CheckImageTextBinding(rootLayout, imageView, textView);
    }
    // Turns the last id tried into its resource name for the message; the lookups stop at the
    // first missing view, so only that one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
