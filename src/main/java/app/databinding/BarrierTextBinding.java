/*
 * Inflates or wraps a ConstraintLayout item and holds its four TextViews so callers can reach them
 * without looking them up again. Both inflate overloads end in bind. bind finds each required
 * child by id, casts it, and throws a NullPointerException naming the first id it cannot resolve.
 * A Barrier must also be present for bind to succeed, but it is not kept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BarrierTextBinding implements K0.a_2 {
  public final @NonNull ConstraintLayout rootView;

  public final @NonNull TextView textFour;

  public final @NonNull TextView textOne;

  public final @NonNull TextView textThree;

  public final @NonNull TextView textTwo;

  public BarrierTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textFour,
      @NonNull TextView textOne, @NonNull TextView textThree, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.textFour = textFour;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  public static @NonNull BarrierTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so layout_
    // attributes on the item's root take effect only once the view is added to a container.
    return inflate(inflater, null, false);
  }

  public static @NonNull BarrierTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item root rather than the parent, which is
    // what bind needs; the parent still supplies layout params, and the view is added below when
    // requested.
    View root = inflater.inflate(2131558463, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull BarrierTextBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds exactly the id that failed; for
    // example, if textFour resolves but the Barrier does not, the message names the Barrier's id.
    missingId: {
      id = 2131361989;
      TextView textFour = (TextView) a.a_2.j(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131362032;
      Barrier barrier = (Barrier) a.a_2.j(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131362033;
      TextView textOne = (TextView) a.a_2.j(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131362045;
      TextView textThree = (TextView) a.a_2.j(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131362373;
      TextView textTwo = (TextView) a.a_2.j(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new BarrierTextBinding((ConstraintLayout) rootView, textFour, textOne, textThree,
          textTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
