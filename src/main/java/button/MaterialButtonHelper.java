/*
 * Builds and updates the layered background of a MaterialButton. The stack holds a main shape
 * carrying tint and stroke, with a zero-tinted surface shape beneath it; both sit inside an
 * InsetDrawable that serves as the content of a RippleDrawable. updateButtonDrawable creates the
 * stack from the fields and installs it through setInternalBackground. getBackgroundLayer and
 * getMarkerLayer reach back into it by index, so they return null until it exists.
 * setShapeAppearance, setInsets and updateCheckedState change fields, then either rebuild the
 * stack or patch its layers.
 */
package button;

import F4.E_2;

import N.P_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

import r2.f_2;
import r2.g_2;
import r2.k_2;
import r2.v_2;

public final class MaterialButtonHelper {
    /**
     * IS_LOLLIPOP is set to true unconditionally, so the RippleDrawable stack is the one built and
     * unwrapped; IS_LOLLIPOP_MR1_OR_LOWER holds on API level 22 and below.
     */
    public static final boolean IS_LOLLIPOP;
    public static final boolean IS_LOLLIPOP_MR1_OR_LOWER;
    public final MaterialButton button;
    public int checkedColor;
    public boolean checkedState = false;
    public LayerDrawable layerDrawable;
    public int strokeWidth;
    public Drawable rippleDrawable;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    public k_2 shapeAppearance;
    public boolean checkable;
    public int cornerRadius;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public boolean toggled = false;
    public boolean pressed = false;
    public boolean shouldDrawSurface = true;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        IS_LOLLIPOP = true;
        IS_LOLLIPOP_MR1_OR_LOWER = sdkInt <= 22;
    }

    public MaterialButtonHelper(MaterialButton materialButton, k_2 shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * With three or more layers the third is returned, with exactly two the second, else null; the
     * ripple stack holds the inset content at index 0 and the mask after it.
     */
    public final v_2 getMarkerLayer() {
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1) {
            return this.layerDrawable.getNumberOfLayers() > 2 ? (v_2) this.layerDrawable.getDrawable(2) : (v_2) this.layerDrawable.getDrawable(1);
        } else {
            return null;
        }
    }

    /**
     * Unwraps layer 0's InsetDrawable to the inner pair built by updateButtonDrawable: surface
     * true picks index 0, the surface shape, and false picks index 1, the main shape.
     */
    public final g_2 getBackgroundLayer(boolean surface) {
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 0) {
            return IS_LOLLIPOP ? (g_2) ((LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0) : (g_2) this.layerDrawable.getDrawable(!surface ? 1 : 0);
        } else {
            return null;
        }
    }

    public final void setShapeAppearance(k_2 shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        // On API 22 and below a shape change rebuilds the whole stack unless pressed; padding is
        // captured first and restored after, because installing a new background can replace the
        // view's padding with the drawable's own.
        if (IS_LOLLIPOP_MR1_OR_LOWER && !this.pressed) {
            WeakHashMap weakHashMap = P_2.a;
            int paddingStart = this.button.getPaddingStart();
            int paddingTop = this.button.getPaddingTop();
            int paddingEnd = this.button.getPaddingEnd();
            int paddingBottom = this.button.getPaddingBottom();
            updateButtonDrawable();
            button.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Otherwise each existing layer takes the new model in place, and layers not yet built
            // are skipped.
            if (getBackgroundLayer(false) != null) {
                getBackgroundLayer(false).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getBackgroundLayer(true) != null) {
                getBackgroundLayer(true).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getMarkerLayer() != null) {
                getMarkerLayer().setShapeAppearanceModel(shapeAppearanceModel);
            }
        }
    }

    public final void setInsets(int top, int bottom) {
        WeakHashMap weakHashMap = P_2.a;
        int paddingStart = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!pressed) {
            updateButtonDrawable();
        }
        // Padding moves by the inset change, even while pressed when no rebuild happens: insetTop
        // going from 4 to 10 with paddingTop 20 gives 26, keeping content at the same distance
        // from the inset background.
        this.button.setPaddingRelative(paddingStart, paddingTop + top - oldInsetTop, paddingEnd, paddingBottom + bottom - oldInsetBottom);
    }

    public final void updateButtonDrawable() {
        g_2 materialShapeDrawable = new g_2(this.shapeAppearance);
        materialShapeDrawable.h(this.button.getContext());
        G.a_2.h(materialShapeDrawable, this.backgroundTint);
        // The tint mode is applied only when one is set; the stroke color below is replaced, and
        // onStateChange rerun to refresh it, only when the stored reference differs.
        if (this.backgroundTintMode != null) {
            G.a_2.i(materialShapeDrawable, this.backgroundTintMode);
        }
        materialShapeDrawable.q.j = this.strokeWidth;
        materialShapeDrawable.invalidateSelf();
        f_2 backgroundState = materialShapeDrawable.q;
        if (backgroundState.d != this.strokeColor) {
            backgroundState.d = this.strokeColor;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        g_2 surfaceDrawable = new g_2(this.shapeAppearance);
        surfaceDrawable.setTint(0);
        // The surface stroke color is the value from E_2.y while toggled and 0 otherwise; it
        // shares strokeWidth with the main layer.
        int surfaceColor = this.toggled ? E_2.y(this.button, 2130968887) : 0;
        surfaceDrawable.q.j = this.strokeWidth;
        surfaceDrawable.invalidateSelf();
        ColorStateList colorStateList = ColorStateList.valueOf(surfaceColor);
        f_2 materialShapeState = surfaceDrawable.q;
        if (materialShapeState.d != colorStateList) {
            materialShapeState.d = colorStateList;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }
        Drawable drawable;
        if (IS_LOLLIPOP) {
            rippleDrawable = new g_2(this.shapeAppearance);
            G.a_2.g(rippleDrawable, -1);
            // This order is what getBackgroundLayer relies on: surface at index 0 and main shape
            // at index 1 inside the inset, with rippleDrawable as the ripple mask.
            RippleDrawable ripple = new RippleDrawable(p2.d_2.a(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceDrawable, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), rippleDrawable);
            layerDrawable = ripple;
            drawable = ripple;
        } else {
            g_2 maskShape = new g_2(this.shapeAppearance);
            p2.a_2 wrapperState = new p2.a_2();
            wrapperState.a = maskShape;
            wrapperState.b = false;
            p2.b_2 wrappedDrawable = new p2.b_2(wrapperState);
            rippleDrawable = wrappedDrawable;
            G.a_2.h(wrappedDrawable, p2.d_2.a(this.rippleColor));
            layerDrawable = new LayerDrawable(new Drawable[]{surfaceDrawable, materialShapeDrawable, rippleDrawable});
            drawable = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        this.button.setInternalBackground(drawable);
        // After installation the main layer gets checkedColor and the button's current drawable
        // state, so it matches the button at once.
        g_2 backgroundLayer = getBackgroundLayer(false);
        if (backgroundLayer != null) {
            backgroundLayer.i(this.checkedColor);
            backgroundLayer.setState(this.button.getDrawableState());
        }
    }

    /**
     * Reapplies strokeWidth and both stroke colors on the layers already built, without a rebuild;
     * nothing happens without a main layer, and the surface is updated only when the main layer
     * exists.
     */
    public final void updateCheckedState() {
        g_2 materialShapeDrawable = getBackgroundLayer(false);
        g_2 surfaceDrawable = getBackgroundLayer(true);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.q.j = this.strokeWidth;
            materialShapeDrawable.invalidateSelf();
            f_2 backgroundState = materialShapeDrawable.q;
            if (backgroundState.d != this.strokeColor) {
                backgroundState.d = this.strokeColor;
                materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
            }
            if (surfaceDrawable != null) {
                int surfaceColor = this.toggled ? E_2.y(this.button, 2130968887) : 0;
                surfaceDrawable.q.j = this.strokeWidth;
                surfaceDrawable.invalidateSelf();
                ColorStateList colorStateList = ColorStateList.valueOf(surfaceColor);
                f_2 materialShapeState = surfaceDrawable.q;
                if (materialShapeState.d != colorStateList) {
                    materialShapeState.d = colorStateList;
                    surfaceDrawable.onStateChange(surfaceDrawable.getState());
                }
            }
        }
    }
}
