/*
 * Binds a ConstraintLayout item with an icon, a progress bar and two texts. The inflate overloads
 * inflate the layout and hand its root to bind. bind looks up five children by id in order, among
 * them a LinearLayout that must exist but is not kept. If all are present it returns the binding;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root and four views of the layout. bind also requires a LinearLayout, which is not kept.
 */
public final class ImageProgressBinding implements ViewBinding {
  /**
   * Private, so the root is reached only through getRoot.
   */
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull ImageView iconImage;

  public final @NonNull ProgressBar progressBar;

  public final @NonNull TextView subtitleText;

  public final @NonNull TextView titleText;

  public ImageProgressBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage, @NonNull ProgressBar progressBar,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull ImageProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes build no layout params at this point.
    return inflate(inflater, null, false);
  }

  public static @NonNull ImageProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root that bind needs; the parent, if present, still
    // provides layout params.
    View root = inflater.inflate(2131558453, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ImageProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it identifies the view that failed; if
      // only the icon is found, the message names the LinearLayout's id.
      id = 2131362166;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362218;
      // Needed for bind to succeed even though it is never stored; a layout without it fails here.
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131362377;
      // Throws ClassCastException if the view with this id is not a ProgressBar.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362532;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362545;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new ImageProgressBinding(rootLayout, iconImage, progressBar, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
