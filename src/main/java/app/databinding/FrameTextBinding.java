/*
 * Binds a layout whose root is a FrameLayout holding one required TextView. The inflate overloads
 * inflate the layout and pass its root to bind. bind finds the text by id and builds the binding,
 * or throws a NullPointerException naming the id if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTextBinding implements ViewBinding {
  /**
   * Holds the root itself, so this field and getRoot return the same view.
   */
  public final @NonNull FrameLayout frameLayout;

  public final @NonNull TextView textView;

  public FrameTextBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView) {
    this.frameLayout = frameLayout;
    this.textView = textView;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return frameLayout;
  }

  public static @NonNull FrameTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no layout params at inflate time.
    return inflate(inflater, null, false);
  }

  public static @NonNull FrameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned for bind; when attachToParent is true and
    // parent is null, addView below throws NullPointerException.
    View root = inflater.inflate(2131558462, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FrameTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362495;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is not looked up but cast directly, which throws ClassCastException if the layout
      // root is not a FrameLayout.
      return new FrameTextBinding((FrameLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
