/*
 * Binds a ConstraintLayout item that contains a frame and image views placed against a Guideline.
 * The inflate overloads build the layout and pass its root to bind. bind requires five children in
 * a set order: the guideline, the frame and three images. It keeps only the frame, the left image
 * and one right image, and throws a NullPointerException naming the first id that is not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root, the frame and two images. bind also checks the guideline and the second right
 * image, but does not store them.
 */
public final class GuidelineImageBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull FrameLayout frameLayout;

  public final @NonNull ImageView leftImage;

  public final @NonNull ImageView rightImage;

  public GuidelineImageBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView leftImage, @NonNull ImageView rightImage) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull GuidelineImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params for the root are not built from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  public static @NonNull GuidelineImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false returns the item root, not the parent; the add to the parent is done by hand
    // just below.
    View root = inflater.inflate(2131558454, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull GuidelineImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361947;
      // The Guideline is only checked for presence; deleting it from the layout makes bind fail
      // even though nothing reads it.
      Guideline guideline5 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = 2131362089;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131362164;
      ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = 2131362165;
      // rightBackImage is required but not kept, so it must stay in the layout; only the image
      // checked after it reaches the constructor.
      ImageView rightBackImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightBackImage == null) {
        break missingId;
      }

      id = 2131362169;
      ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new GuidelineImageBinding(rootLayout, frameLayout, leftImage, rightImage);
    }
    // id still holds the value set just before the failed lookup, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
