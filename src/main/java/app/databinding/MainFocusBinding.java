/*
 * Binds a larger layout of FocusLayouts, lists and an image to fields. inflate inflates it by
 * resource ID and passes the view to bind. bind finds twelve children by ID in order, keeping
 * eleven, then casts the inflated view to ConstraintLayout for root. A missing child throws
 * NullPointerException naming its ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlara.tv.app.view.FocusLayout;

/**
 * rootView holds the ConstraintLayout found by ID among the children, not the inflated view passed
 * to bind; that one is root.
 */
public final class MainFocusBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final ConstraintLayout rootView;
    public final LinearLayout mainContainer;
    public final FocusLayout firstFocus;
    public final FocusLayout secondFocus;
    public final FocusLayout thirdFocus;
    public final FocusLayout fourthFocus;
    public final FocusLayout fifthFocus;
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    public final RecyclerView thirdList;
    public final ImageView imageView;

    /**
     * The argument order differs from the field order: the LinearLayout comes second, the inner
     * ConstraintLayout third, and imageView sixth, between the second and third FocusLayouts.
     */
    public MainFocusBinding(ConstraintLayout root, LinearLayout linearLayout, ConstraintLayout constraintLayout, FocusLayout focusLayout, FocusLayout focusLayout2, ImageView imageView, FocusLayout focusLayout3, FocusLayout focusLayout4, FocusLayout focusLayout5, RecyclerView recyclerView, RecyclerView recyclerView2, RecyclerView recyclerView3) {
        this.root = root;
        this.mainContainer = linearLayout;
        this.rootView = constraintLayout;
        this.firstFocus = focusLayout;
        this.secondFocus = focusLayout2;
        this.imageView = imageView;
        this.thirdFocus = focusLayout3;
        this.fourthFocus = focusLayout4;
        this.fifthFocus = focusLayout5;
        this.firstList = recyclerView;
        this.secondList = recyclerView2;
        this.thirdList = recyclerView3;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static MainFocusBinding bind(View view) {
        // i is set to each ID before its lookup, so the thrown message names the first missing
        // view.
        int i = 2131361928;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131361928);
        if (linearLayout != null) {
            i = 2131361930;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361930);
            if (constraintLayout != null) {
                i = 2131361934;
                FocusLayout focusLayout = (FocusLayout) ViewBindings.findChildViewById(view, 2131361934);
                if (focusLayout != null) {
                    i = 2131361970;
                    FocusLayout focusLayout2 = (FocusLayout) ViewBindings.findChildViewById(view, 2131361970);
                    if (focusLayout2 != null) {
                        i = 2131362167;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131362167);
                        if (imageView != null) {
                            i = 2131362176;
                            FocusLayout focusLayout3 = (FocusLayout) ViewBindings.findChildViewById(view, 2131362176);
                            if (focusLayout3 != null) {
                                i = 2131362177;
                                FocusLayout focusLayout4 = (FocusLayout) ViewBindings.findChildViewById(view, 2131362177);
                                if (focusLayout4 != null) {
                                    i = 2131362178;
                                    FocusLayout focusLayout5 = (FocusLayout) ViewBindings.findChildViewById(view, 2131362178);
                                    if (focusLayout5 != null) {
                                        i = 2131362388;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362388);
                                        if (recyclerView != null) {
                                            i = 2131362389;
                                            RecyclerView recyclerView2 = (RecyclerView) ViewBindings.findChildViewById(view, 2131362389);
                                            if (recyclerView2 != null) {
                                                i = 2131362390;
                                                RecyclerView recyclerView3 = (RecyclerView) ViewBindings.findChildViewById(view, 2131362390);
                                                if (recyclerView3 != null) {
                                                    i = 2131362547;
                                                    // The twelfth lookup, a TextView, is checked for
                                                    // presence only and is not stored.
                                                    if (((TextView) ViewBindings.findChildViewById(view, 2131362547)) != null) {
                                                        // This checks that the inflated root is a
                                                        // ConstraintLayout. The cast throws otherwise.
                                                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                        return new MainFocusBinding(rootLayout, linearLayout, constraintLayout, focusLayout, focusLayout2, imageView, focusLayout3, focusLayout4, focusLayout5, recyclerView, recyclerView2, recyclerView3);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of any failed check; i holds the ID whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static MainFocusBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent and does not attach.
        return inflate(layoutInflater, null, false);
    }

    public static MainFocusBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that the parent gives layout params only; a true attachToParent
        // then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131558448, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
