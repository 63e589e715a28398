/*
 * Glide RequestBuilder subclass whose overrides call an inherited method and cast the result to
 * AppRequestBuilder, so chained option calls keep this type. Each cast throws ClassCastException
 * if the inherited method returns another class. Several overrides reroute: load and H go through
 * J, a goes through C_4, clone and d_3 go through E_4, and h goes through u, while m sets a flag
 * itself. AppRequestManager.as creates the instances.
 */
package app.ui;

import P0.h_2;

import R0.k_2;

import Y0.o_2;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class AppRequestBuilder extends RequestBuilder {
   @Override
   public final h1.a_2 A() {
      return (AppRequestBuilder)super.A();
   }

   @Override
   public final RequestBuilder B() {
      return (AppRequestBuilder)super.B();
   }

   @Override
   public final RequestBuilder C_4(h1.a_2 options) {
      return (AppRequestBuilder)super.C_4(options);
   }

   @Override
   public final RequestBuilder E_4() {
      return (AppRequestBuilder)super.E_4();
   }

   @Override
   public final RequestBuilder H(O0.d_2 model) {
      return (AppRequestBuilder)this.J(model);
   }

   @Override
   public final RequestBuilder load(String path) {
      return (AppRequestBuilder)this.J(path);
   }

   /**
    * a shares C_4 with the C_4 override, so both names apply the given options the same way.
    */
   @Override
   public final h1.a_2 a(h1.a_2 options) {
      return (AppRequestBuilder)super.C_4(options);
   }

   /**
    * clone, d_3 and E_4 all end in the parent's E_4.
    */
   @Override
   public final Object clone() {
      return (AppRequestBuilder)super.E_4();
   }

   @Override
   public final h1.a_2 d_3() {
      return (AppRequestBuilder)super.E_4();
   }

   @Override
   public final h1.a_2 e(Class type) {
      return (AppRequestBuilder)super.e(type);
   }

   @Override
   public final h1.a_2 g(k_2 strategy) {
      return (AppRequestBuilder)super.g(strategy);
   }

   /**
    * h stores the strategy under option o_2.g by calling this class's u, which casts again.
    */
   @Override
   public final h1.a_2 h(o_2 strategy) {
      return (AppRequestBuilder)this.u(o_2.g, strategy);
   }

   /**
    * m sets the inherited B flag and returns this builder without calling the parent's m.
    */
   @Override
   public final h1.a_2 m() {
      this.B = true;
      return this;
   }

   @Override
   public final h1.a_2 n() {
      return (AppRequestBuilder)super.n();
   }

   @Override
   public final h1.a_2 o() {
      return (AppRequestBuilder)super.o();
   }

   @Override
   public final h1.a_2 p() {
      return (AppRequestBuilder)super.p();
   }

   @Override
   public final h1.a_2 r(int width, int height) {
      return (AppRequestBuilder)super.r(width, height);
   }

   @Override
   public final h1.a_2 s() {
      return (AppRequestBuilder)super.s();
   }

   @Override
   public final h1.a_2 u(h_2 option, o_2 value) {
      return (AppRequestBuilder)super.u(option, value);
   }

   @Override
   public final h1.a_2 w(k1.b_2 signature) {
      return (AppRequestBuilder)super.w(signature);
   }

   @Override
   public final h1.a_2 x() {
      return (AppRequestBuilder)super.x();
   }

   public AppRequestBuilder(Glide glide, RequestManager manager, Class type, Context context) {
      super(glide, manager, type, context);
   }
}
