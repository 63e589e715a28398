/*
 * Binds a ConstraintLayout screen section with a header, two frames, a progress bar and three
 * labels. Both inflate overloads end in bind, which fetches nine children by id in a fixed order
 * and casts each to its type. Two LinearLayout rows are among them and must exist, though they are
 * dropped afterwards. The first child that cannot be found stops bind with a NullPointerException
 * carrying its resource name; otherwise the kept views reach the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root, a header, two frames, a progress bar and three labels. bind also requires two LinearLayout
 * rows but does not keep them.
 */
public final class HeaderFramesBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot.
   */
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull TextView headerText;

  public final @NonNull FrameLayout firstFrame;

  public final @NonNull FrameLayout secondFrame;

  public final @NonNull ProgressBar progressBar;

  public final @NonNull TextView labelOne;

  public final @NonNull TextView labelThree;

  public final @NonNull TextView labelTwo;

  public HeaderFramesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText, @NonNull FrameLayout firstFrame,
      @NonNull FrameLayout secondFrame, @NonNull ProgressBar progressBar,
      @NonNull TextView labelOne, @NonNull TextView labelThree, @NonNull TextView labelTwo) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.progressBar = progressBar;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull HeaderFramesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without parent-built layout params.
    return inflate(inflater, null, false);
  }

  public static @NonNull HeaderFramesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the root for bind while still letting a given
    // parent build its layout params.
    View root = inflater.inflate(2131558456, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull HeaderFramesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id; if, for example, the header and both frames resolve but
    // the first row does not, id holds the row's value and the message names it.
    missingId: {
      id = 2131361925;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131362088;
      FrameLayout firstFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = 2131362090;
      FrameLayout secondFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = 2131362218;
      // Required only for presence; removing this row from the layout makes bind throw although
      // the binding does not keep it.
      LinearLayout topRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = 2131362221;
      // Like the row above, this one is checked and discarded.
      LinearLayout underRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (underRow == null) {
        break missingId;
      }

      id = 2131362378;
      // The cast throws ClassCastException if the view with this id is not a ProgressBar.
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362532;
      TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = 2131362539;
      TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = 2131362540;
      TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      // The root is taken directly, not by id, and must be a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      // The labels are passed as labelOne, labelThree, labelTwo to match the constructor; as all
      // three are TextViews, a different order would still compile but bind them wrongly.
      return new HeaderFramesBinding(constraintLayout, headerText, firstFrame, secondFrame, progressBar, labelOne,
          labelThree, labelTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
