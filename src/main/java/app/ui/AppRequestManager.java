/*
 * Glide RequestManager subclass that hands out AppRequestBuilder instances and keeps any options
 * passed to t as AppRequestOptions, converting others first.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import e1.g_2;
import e1.m_2;

public final class AppRequestManager extends RequestManager {
   @Override
   public final RequestBuilder as(Class type) {
      // The inherited q and r fill the Glide and Context slots of the builder constructor, with
      // this manager passed between them.
      return new AppRequestBuilder(q, this, type, r);
   }

   @Override
   public final RequestBuilder m() {
      return (AppRequestBuilder)super.m();
   }

   @Override
   public final RequestBuilder n() {
      // n reuses as, so Drawable builders are also AppRequestBuilder instances.
      return (AppRequestBuilder)this.as(Drawable.class);
   }

   @Override
   public final RequestBuilder load(String path) {
      return (AppRequestBuilder)super.load(path);
   }

   // Options are always stored as AppRequestOptions.
   @Override
   public final void t(h1.e_2 options) {
      if(options instanceof AppRequestOptions) {
         super.t(options);
      } else {
         // Other options are applied to a new AppRequestOptions through applyOptions, and that
         // result is stored.
         super.t((new AppRequestOptions()).applyOptions(options));
      }
   }

   public AppRequestManager(Glide glide, g_2 lifecycle, m_2 treeNode, Context context) {
      super(glide, lifecycle, treeNode, context);
   }
}
