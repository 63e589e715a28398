package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for a layout with a check box and a content column. The root is expected to be a
 * ScrollView.
 */
public final class ScrollCheckBinding implements K0.a_2 {
  public final @NonNull CheckBox checkBox;

  public final @NonNull LinearLayout contentLayout;

  public ScrollCheckBinding(@NonNull CheckBox checkBox, @NonNull LinearLayout contentLayout) {
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
  }

  public static @NonNull ScrollCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull ScrollCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558452, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ScrollCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361944;
      CheckBox checkBox = (CheckBox) a.a_2.j(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131362400;
      LinearLayout contentLayout = (LinearLayout) a.a_2.j(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is any other type, even though only the
      // two child views are kept.
      ScrollView scrollView = (ScrollView) rootView;
      return new ScrollCheckBinding(checkBox, contentLayout);
    }
    // id still holds the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
