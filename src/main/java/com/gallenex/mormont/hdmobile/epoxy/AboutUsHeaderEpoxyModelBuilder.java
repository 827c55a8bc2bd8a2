/*
 * Declares the chainable setters for the about-us header model: each returns the builder, and the
 * bind, unbind and visibility hooks are typed to AboutUsHeaderEpoxyModel_ and its HeaderHolder.
 * Unlike the contacts builder it has no click-listener setters, so a header built through it
 * carries only an id, a layout, a span size override and these hooks.
 */
package com.gallenex.mormont.hdmobile.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface AboutUsHeaderEpoxyModelBuilder {
	/**
	 * Each overload sets the single id Epoxy uses to match the header across builds.
	 */
	AboutUsHeaderEpoxyModelBuilder id(long id);

	AboutUsHeaderEpoxyModelBuilder id(Number... ids);

	AboutUsHeaderEpoxyModelBuilder id(long id1, long id2);

	AboutUsHeaderEpoxyModelBuilder id(CharSequence key);

	AboutUsHeaderEpoxyModelBuilder id(CharSequence key,
			long id);

	AboutUsHeaderEpoxyModelBuilder id(CharSequence key,
			CharSequence... otherKeys);

	AboutUsHeaderEpoxyModelBuilder layout(int layoutRes);

	AboutUsHeaderEpoxyModelBuilder onBind(
			OnModelBoundListener<AboutUsHeaderEpoxyModel_, AboutUsHeaderEpoxyModel.HeaderHolder> onModelBoundListener);

	AboutUsHeaderEpoxyModelBuilder onUnbind(
			OnModelUnboundListener<AboutUsHeaderEpoxyModel_, AboutUsHeaderEpoxyModel.HeaderHolder> onModelUnboundListener);

	AboutUsHeaderEpoxyModelBuilder onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<AboutUsHeaderEpoxyModel_, AboutUsHeaderEpoxyModel.HeaderHolder> onModelVisibilityStateChangedListener);

	AboutUsHeaderEpoxyModelBuilder onVisibilityChanged(
			OnModelVisibilityChangedListener<AboutUsHeaderEpoxyModel_, AboutUsHeaderEpoxyModel.HeaderHolder> onModelVisibilityChangedListener);

	AboutUsHeaderEpoxyModelBuilder spanSizeOverride(
			EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
