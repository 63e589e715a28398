/*
 * Binds a large list or grid item whose root is a ConstraintLayout, holding twenty typed child
 * views including a FocusLayout and a RippleTextView. The inflate overloads build the layout and
 * pass its root to bind. bind fetches each child by id in ascending id order, casts it, and stops
 * at the first missing one with a NullPointerException naming that id. When all are found, they go
 * to the constructor in the same order as its parameters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlara.tv.app.view.FocusLayout;
import com.evlara.tv.app.view.RippleTextView;

/**
 * Holds the root and the twenty views of one inflated item layout, all found by bind.
 */
public final class FocusItemBinding implements ViewBinding {
  /**
   * The root is private and is reached only through getRoot.
   */
  private final @NonNull ConstraintLayout rootView;

  public final @NonNull FocusLayout focusLayout;

  public final @NonNull CheckBox checkBox;

  public final @NonNull ConstraintLayout constraintLayout;

  public final @NonNull ImageView iconFour;

  public final @NonNull ImageView iconOne;

  public final @NonNull ImageView iconThree;

  public final @NonNull ImageView iconTwo;

  public final @NonNull FrameLayout frameLayout;

  public final @NonNull LinearLayout footerRow;

  public final @NonNull LinearLayout bottomRow;

  public final @NonNull LinearLayout topRow;

  public final @NonNull LinearLayout middleRow;

  public final @NonNull ProgressBar progressBar;

  public final @NonNull TextView labelText;

  public final @NonNull TextView statusText;

  public final @NonNull TextView subtitleText;

  public final @NonNull RippleTextView rippleText;

  public final @NonNull TextView titleText;

  public final @NonNull TextView valueText;

  public final @NonNull TextView detailText;

  public FocusItemBinding(@NonNull ConstraintLayout rootView, @NonNull FocusLayout focusLayout, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView iconFour,
      @NonNull ImageView iconOne, @NonNull ImageView iconThree, @NonNull ImageView iconTwo,
      @NonNull FrameLayout frameLayout, @NonNull LinearLayout footerRow,
      @NonNull LinearLayout bottomRow, @NonNull LinearLayout topRow,
      @NonNull LinearLayout middleRow, @NonNull ProgressBar progressBar,
      @NonNull TextView labelText, @NonNull TextView statusText, @NonNull TextView subtitleText,
      @NonNull RippleTextView rippleText, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.focusLayout = focusLayout;
    this.checkBox = checkBox;
    this.constraintLayout = constraintLayout;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.frameLayout = frameLayout;
    this.footerRow = footerRow;
    this.bottomRow = bottomRow;
    this.topRow = topRow;
    this.middleRow = middleRow;
    this.progressBar = progressBar;
    this.labelText = labelText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.rippleText = rippleText;
    this.titleText = titleText;
    this.valueText = valueText;
    this.detailText = detailText;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull FocusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item root's layout_ attributes produce no layout params at inflate time.
    return inflate(inflater, null, false);
  }

  public static @NonNull FocusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the item root for bind; the parent, when given,
    // still shapes the root's layout params before the manual add below.
    View root = inflater.inflate(2131558451, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static @NonNull FocusItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in ascending id order, so when several views are missing the message names the
    // one with the lowest id; id is set before every lookup so that it always holds the failing
    // one.
    missingId: {
      id = 2131361910;
      // FocusLayout is an app view type; a view with this id of any other class makes the cast
      // throw ClassCastException.
      FocusLayout focusLayout = (FocusLayout) ViewBindings.findChildViewById(rootView, id);
      if (focusLayout == null) {
        break missingId;
      }

      id = 2131361943;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131361969;
      // This nested ConstraintLayout is a child found by id and is distinct from the root, which
      // is cast separately at the end.
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131362160;
      // Four ImageViews are looked up one after another with neighbouring ids; each must be
      // present even when a screen leaves it hidden.
      ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = 2131362161;
      ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131362162;
      ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131362168;
      ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131362175;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131362218;
      // The four LinearLayout rows are each required; a layout variant that drops one of them
      // makes bind throw.
      LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = 2131362219;
      LinearLayout bottomRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = 2131362223;
      LinearLayout topRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = 2131362224;
      LinearLayout middleRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (middleRow == null) {
        break missingId;
      }

      id = 2131362375;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362532;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362534;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362535;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362536;
      // The layout must use RippleTextView or a subclass for this id; a plain TextView would fail
      // this cast.
      RippleTextView rippleText = (RippleTextView) ViewBindings.findChildViewById(rootView, id);
      if (rippleText == null) {
        break missingId;
      }

      id = 2131362546;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362548;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131362551;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root itself needs no lookup; it must already be a ConstraintLayout or this cast
      // throws.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      // Arguments follow the constructor's parameter order exactly; neighbours of the same type,
      // such as the four icons, four rows or TextViews, would still compile if swapped but would
      // bind the wrong views.
      return new FocusItemBinding(rootLayout, focusLayout, checkBox, constraintLayout, iconFour, iconOne,
          iconThree, iconTwo, frameLayout, footerRow, bottomRow, topRow, middleRow, progressBar,
          labelText, statusText, subtitleText, rippleText, titleText, valueText, detailText);
    }
    // getResourceName resolves the last assigned id, which is the single view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
