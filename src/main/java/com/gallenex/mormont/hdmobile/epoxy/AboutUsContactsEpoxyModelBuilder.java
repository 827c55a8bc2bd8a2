/*
 * Declares the chainable setters for the contacts model, and every method returns the builder so
 * calls can be strung together before the model is added to a controller. Each of the five click
 * targets accepts either a plain View.OnClickListener or an OnModelClickListener typed to
 * AboutUsContactsEpoxyModel_ and its ContactHolder. The other methods set the id, layout, span
 * size and the bind, unbind and visibility hooks.
 */
package com.gallenex.mormont.hdmobile.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface AboutUsContactsEpoxyModelBuilder {
	/**
	 * The plain form is stored as given. The OnModelClickListener overload below is also passed
	 * the bound model and its position besides the clicked view, and a null for it clears the
	 * slot.
	 */
	AboutUsContactsEpoxyModelBuilder fourPdaClickListener(View.OnClickListener fourPdaClickListener);

	AboutUsContactsEpoxyModelBuilder fourPdaClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> fourPdaClickListener);

	/**
	 * Each overload sets the model's single id, which Epoxy uses to match this model across
	 * builds. The multi-argument forms fold all their arguments into that one id rather than
	 * keeping several.
	 */
	AboutUsContactsEpoxyModelBuilder id(long id);

	AboutUsContactsEpoxyModelBuilder id(long id1, long id2);

	AboutUsContactsEpoxyModelBuilder id(CharSequence key);

	AboutUsContactsEpoxyModelBuilder id(CharSequence key,
			long id);

	AboutUsContactsEpoxyModelBuilder id(CharSequence key,
			CharSequence... otherKeys);

	AboutUsContactsEpoxyModelBuilder id(Number... ids);

	/**
	 * Replaces the model's default layout resource for this instance only.
	 */
	AboutUsContactsEpoxyModelBuilder layout(int layoutRes);

	AboutUsContactsEpoxyModelBuilder movilyClickListener(View.OnClickListener movilyClickListener);

	AboutUsContactsEpoxyModelBuilder movilyClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> movilyClickListener);

	/**
	 * These lifecycle hooks receive the typed model together with its ContactHolder, so a listener
	 * can read both without casting.
	 */
	AboutUsContactsEpoxyModelBuilder onBind(
			OnModelBoundListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelBoundListener);

	AboutUsContactsEpoxyModelBuilder onUnbind(
			OnModelUnboundListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelUnboundListener);

	AboutUsContactsEpoxyModelBuilder onVisibilityChanged(
			OnModelVisibilityChangedListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelVisibilityChangedListener);

	AboutUsContactsEpoxyModelBuilder onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelVisibilityStateChangedListener);

	AboutUsContactsEpoxyModelBuilder siteClickListener(View.OnClickListener siteClickListener);

	AboutUsContactsEpoxyModelBuilder siteClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> siteClickListener);

	/**
	 * The callback decides how many grid spans the item takes in place of the default.
	 */
	AboutUsContactsEpoxyModelBuilder spanSizeOverride(
			EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

	AboutUsContactsEpoxyModelBuilder tgClickListener(View.OnClickListener tgClickListener);

	AboutUsContactsEpoxyModelBuilder tgClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> tgClickListener);

	AboutUsContactsEpoxyModelBuilder vkClickListener(View.OnClickListener vkClickListener);

	AboutUsContactsEpoxyModelBuilder vkClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> vkClickListener);
}
