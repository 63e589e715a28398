/*
 * Declares a final subclass of B_2 that adds nothing to it.
 */
package view;

import N.B_2;

public final class ClickableView extends B_2 {
}
