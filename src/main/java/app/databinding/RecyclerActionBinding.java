/*
 * Binds a ConstraintLayout screen section that holds a RecyclerView, two buttons, a Group, a
 * progress bar and a title. The inflate overloads inflate the layout and pass its root to bind.
 * bind fetches eleven children by id, each through a.a_2.j, and casts every result to the expected
 * type. A LinearLayout, a Barrier and three extra TextViews must be present but are not kept. The
 * first null result stops bind with a NullPointerException carrying that id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps six views. bind also requires a LinearLayout, a Barrier, three labels that are not stored,
 * and a ConstraintLayout root.
 * The root is kept as well, for getRoot.
 */
public final class RecyclerActionBinding implements K0.a_2 {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull TextView titleText;

  public final @NonNull Button actionButton;

  public final @NonNull Group groupView;

  public final @NonNull ProgressBar progressBar;

  public final @NonNull Button secondaryButton;

  public final @NonNull RecyclerView recyclerView;

  public RecyclerActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull Button actionButton,
      @NonNull Group groupView, @NonNull ProgressBar progressBar,
      @NonNull Button secondaryButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.groupView = groupView;
    this.progressBar = progressBar;
    this.secondaryButton = secondaryButton;
    this.recyclerView = recyclerView;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull RecyclerActionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes do not yield layout params at inflate
    // time.
    return inflate(inflater, null, false);
  }

  public static @NonNull RecyclerActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the root for bind; a given parent still shapes
    // its layout params.
    View root = inflater.inflate(2131558455, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; with a null parent this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull RecyclerActionBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so a break leaves it on the failing view; for example, if
    // the first four resolve and the Barrier is null, the message names the Barrier.
    missingId: {
      id = 2131361845;
      // Required for bind to succeed, though the binding does not keep it.
      LinearLayout linearLayout = (LinearLayout) a.a_2.j(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131361846;
      TextView titleText = (TextView) a.a_2.j(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131361895;
      Button actionButton = (Button) a.a_2.j(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131361974;
      // The cast throws ClassCastException if the view with this id is not a Group.
      Group groupView = (Group) a.a_2.j(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = 2131362006;
      Barrier barrier = (Barrier) a.a_2.j(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131362007;
      // This label and the next one are required to be present but are not stored.
      TextView firstLabel = (TextView) a.a_2.j(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131362033;
      TextView secondLabel = (TextView) a.a_2.j(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131362227;
      ProgressBar progressBar = (ProgressBar) a.a_2.j(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362385;
      Button secondaryButton = (Button) a.a_2.j(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131362391;
      // The cast requires a RecyclerView or subclass at this id.
      RecyclerView recyclerView = (RecyclerView) a.a_2.j(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362509;
      // The last lookup is another unkept label; a layout without it fails bind after all earlier
      // views were found.
      TextView bottomLabel = (TextView) a.a_2.j(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      // Arguments follow the constructor's parameter order; the two Buttons share a type, so
      // swapping them would compile but bind the wrong ones.
      return new RecyclerActionBinding(rootLayout, titleText, actionButton, groupView, progressBar,
          secondaryButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
