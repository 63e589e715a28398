/*
 * Binds a ConstraintLayout item with two images and a title text. Either inflate overload passes
 * the inflated root to bind. bind requires all three children, keeps only the second image and the
 * text, and throws a NullPointerException naming the first id it cannot find.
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
 * Keeps the root, one image and the text. bind also checks a second ImageView but does not store
 * it.
 */
public final class ImageTitleBinding implements ViewBinding {
  public final @NonNull ConstraintLayout root;

  public final @NonNull ImageView imageView;

  public final @NonNull TextView textView;

  public ImageTitleBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView, @NonNull TextView textView) {
    this.imageView = imageView;
    this.textView = textView;
    this.root = root;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  public static @NonNull ImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root at inflate time.
    return inflate(inflater, null, false);
  }

  public static @NonNull ImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false yields the item root for bind; the parent is joined below only on
    // request, and a null parent then throws NullPointerException.
    View root = inflater.inflate(2131558461, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ImageTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362159;
      // This ImageView is checked and then dropped; removing it from the layout still makes bind
      // throw.
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362163;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362538;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new ImageTitleBinding(rootLayout, imageView, textView);
    }
    // The message names the id set just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
