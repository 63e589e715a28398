/*
 * Binds a layout whose root is a ScrollView, holding a check box and a LinearLayout of content.
 * The inflate overloads inflate the layout and pass its root to bind. bind finds both children by
 * id and returns the binding, or throws a NullPointerException naming the first id that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScrollCheckBinding implements ViewBinding {
  /**
   * Private, so the ScrollView is reached only through getRoot.
   */
  private final @NonNull ScrollView rootView;

  public final @NonNull CheckBox checkBox;

  public final @NonNull LinearLayout contentLayout;

  public ScrollCheckBinding(@NonNull ScrollView rootView, @NonNull CheckBox checkBox, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
  }

  @Override
  public @NonNull ScrollView getRoot() {
    return rootView;
  }

  public static @NonNull ScrollCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes produce no layout params at inflate
    // time.
    return inflate(inflater, null, false);
  }

  public static @NonNull ScrollCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the ScrollView itself for bind; a given parent still supplies
    // layout params.
    View root = inflater.inflate(2131558452, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull ScrollCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup, so a missing check box yields its id in the message and
      // the content lookup is never reached.
      id = 2131361944;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131362400;
      // Throws ClassCastException if this id belongs to a view that is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is any other type.
      ScrollView scrollView = (ScrollView) rootView;
      return new ScrollCheckBinding(scrollView, checkBox, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
