/*
 * Bound function reference whose kind picks one of two jobs. Kind 0 is a focus callback on a
 * ChannelsFragment: when a view gains focus, it animates each column toward a target width,
 * focusedWidth for the column holding the view and mcNumberFormat for the rest. Any other kind
 * runs domain discovery on a DomainRepository. It calls one of two network methods, then decrypts
 * and parses a successful body into DomainGroups; an unsuccessful response or any thrown error is
 * logged and yields null.
 */
package app.channels;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.api.DomainApi;
import app.channel.DomainGroups;
import app.channel.DomainRepository;
import app.codec.DomainDecoder;
import app.log.LoggerFactory;
import app.vpn.ReferenceLambda;

import com.evlara.tv.app.ui.channel.ChannelsFragment;
import com.evlara.tv.app.ui.channel.RecyclerManager;
import com.evlara.tv.repository.http.ApiResult;

import R6.S_2;

import f6.E_2;

import i4.r_2;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ChannelAnimationAction extends FunctionReferenceImpl implements Function2 {
	public final int kind;

	public ChannelAnimationAction(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
		super(i, obj, cls, str, str2, i2);
		this.kind = i3;
	}

	@Override // kotlin.jvm.functions.Function2
	public final Object invoke(Object obj, Object obj2) {
		Object receiver = this.receiver;
		switch (this.kind) {
			case 0: {
				View view = (View) obj;
				boolean booleanValue = (Boolean) obj2;
				ChannelsFragment fragment = (ChannelsFragment) receiver;
				if (!booleanValue) {
					KProperty[] properties = ChannelsFragment.bindingProperties;
				} else {
					// Ending the previous set snaps its animators to their final widths first, so
					// the getWidth reads below see settled values and two sets never drive one
					// column at once.
					fragment.widthAnimator.end();
					// the column holding the focused view widens, all others shrink back
					ArrayList list = new ArrayList<>(3);
					for (RecyclerManager manager : (ArrayList<RecyclerManager>) fragment.recyclerManagers) {
						boolean hasFocus = Intrinsics.areEqual(manager.recyclerView.findFocus(), view);
						View recyclerView = manager.recyclerView;
						if (hasFocus) {
							if (recyclerView.getWidth() != fragment.focusedWidth) {
								// ObjectAnimator sets the "width" property on the manager, not on
								// the view. A column already at its target adds nothing: with
								// focusedWidth 500, a focused column 300 wide animates from 300 to
								// 500, and one already at 500 is left alone.
								list.add(ObjectAnimator.ofInt(manager, "width",
										new int[]{recyclerView.getWidth(), fragment.focusedWidth}));
							}
							continue;
						}
						if (recyclerView.getWidth() != fragment.mcNumberFormat) {
							list.add(ObjectAnimator.ofInt(manager, "width",
									new int[]{recyclerView.getWidth(), fragment.mcNumberFormat}));
						}
					}
					if (!list.isEmpty()) {
						AnimatorSet set = fragment.widthAnimator = new AnimatorSet();
						ObjectAnimator[] animators = (ObjectAnimator[]) list.toArray(new ObjectAnimator[0]);
						set.playTogether(Arrays.copyOf(animators, animators.length));
						fragment.widthAnimator.setDuration(200L);
						fragment.widthAnimator.start();
					}
				}
				return Unit.INSTANCE;
			}
			default: {
				String str = (String) obj;
				boolean booleanValue2 = (Boolean) obj2;
				DomainRepository domainRepository = (DomainRepository) receiver;
				DomainApi networkClient = domainRepository.networkClient;
				Object failure = null;
				Object result;
				try {
					// The boolean picks fetchDomains or lookupDomains, and both receive the same
					// string.
					S_2 response = (booleanValue2 ? networkClient.fetchDomains(str) : networkClient.lookupDomains(str)).c();
					if (!response.a.c()) {
						E_2 errorBody = response.c;
						if (errorBody != null) {
							errorBody.close();
						}
						LoggerFactory.tag("DomainProvider").error(null, "Domain discovery failed: HTTP " + response.a.t);
						result = null;
					} else {
						ApiResult body = (ApiResult) response.b;
						if (body == null) {
							// A successful response without a body throws here, and the Throwable
							// catch below turns it into a logged null.
							throw new IllegalStateException("Missing encrypted domain data");
						}
						String data = (String) body.data;
						DomainDecoder decoder = domainRepository.decoder;
						// The body data is decrypted by the decoder's decryptor function, then
						// parsed, then turned into groups.
						String decrypted = (String) ((ReferenceLambda) decoder.decryptor).invoke(data);
						result = DomainDecoder.toGroups(((r_2) decoder.parser).b(decrypted));
					}
				} catch (Throwable e) {
					result = F4.E_2.r(e);
				}
				Throwable error = l4.j_2.a(result);
				if (error != null) {
					LoggerFactory.tag("DomainProvider")
							.error(null, "Domain discovery failed: ".concat(error.getClass().getSimpleName()));
				}
				// Null covers both the unsuccessful-response path and a caught error, so the
				// caller sees one failure value for both.
				return (DomainGroups) (!(result instanceof l4.i) ? result : failure);
			}
		}
	}
}
