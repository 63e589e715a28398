/*
 * Glide options subclass of h1.e_2 whose overrides call an inherited method and cast the result to
 * AppRequestOptions, so chained calls keep this type. A cast throws if the parent returns another
 * class. AppRequestManager.t relies on applyOptions to turn any options into this type.
 */
package app.ui;

import P0.h_2;

import R0.k_2;

import Y0.o_2;

public final class AppRequestOptions extends h1.e_2 {
   @Override
   public final h1.a_2 A() {
      return (AppRequestOptions)super.A();
   }

   /**
    * Applies another options object through the parent's a on this instance and returns the result
    * typed as AppRequestOptions; the a override below does the same for any h1.a_2.
    */
   public final AppRequestOptions applyOptions(h1.e_2 options) {
      return (AppRequestOptions)super.a(options);
   }

   @Override
   public final h1.a_2 a(h1.a_2 options) {
      return (AppRequestOptions)super.a(options);
   }

   @Override
   public final h1.a_2 b() {
      return (AppRequestOptions)super.b();
   }

   /**
    * clone is served by the parent's d_3, like the d_3 override.
    */
   @Override
   public final Object clone() {
      return (AppRequestOptions)super.d_3();
   }

   @Override
   public final h1.a_2 d_3() {
      return (AppRequestOptions)super.d_3();
   }

   @Override
   public final h1.a_2 e(Class type) {
      return (AppRequestOptions)super.e(type);
   }

   @Override
   public final h1.a_2 g(k_2 strategy) {
      return (AppRequestOptions)super.g(strategy);
   }

   @Override
   public final h1.a_2 h(o_2 strategy) {
      // h sets option o_2.g to the strategy through this class's u.
      return (AppRequestOptions)this.u(o_2.g, strategy);
   }

   @Override
   public final h1.a_2 m() {
      // m sets the inherited B flag directly and returns this without calling the parent.
      this.B = true;
      return this;
   }

   @Override
   public final h1.a_2 n() {
      return (AppRequestOptions)super.n();
   }

   @Override
   public final h1.a_2 o() {
      return (AppRequestOptions)super.o();
   }

   @Override
   public final h1.a_2 p() {
      return (AppRequestOptions)super.p();
   }

   @Override
   public final h1.a_2 r(int width, int height) {
      return (AppRequestOptions)super.r(width, height);
   }

   @Override
   public final h1.a_2 s() {
      return (AppRequestOptions)super.s();
   }

   @Override
   public final h1.a_2 u(h_2 option, o_2 value) {
      return (AppRequestOptions)super.u(option, value);
   }

   @Override
   public final h1.a_2 w(k1.b_2 signature) {
      return (AppRequestOptions)super.w(signature);
   }

   @Override
   public final h1.a_2 x() {
      return (AppRequestOptions)super.x();
   }
}
