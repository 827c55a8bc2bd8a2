/*
 * Implements the contacts builder on top of AboutUsContactsEpoxyModel by adding bind, unbind and
 * visibility listener slots and the setters that fill the five inherited click-listener fields.
 * Each setter runs onMutation before writing, so Epoxy can refuse changes made after the model was
 * added to a controller, and then returns this for chaining. Epoxy drives the instance from there:
 * addTo registers it with debug validation, handlePreBind and handlePostBind surround binding with
 * state checks, and unbind and the visibility callbacks forward to the stored listeners. equals
 * and hashCode decide whether a rebuilt model counts as changed, so they track every field a
 * setter can change.
 */
package com.gallenex.mormont.hdmobile.epoxy;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.gallenex.mormont.hdmobile.R;

public class AboutUsContactsEpoxyModel_ extends AboutUsContactsEpoxyModel
		implements GeneratedModel<AboutUsContactsEpoxyModel.ContactHolder>, AboutUsContactsEpoxyModelBuilder {
	/**
	 * These lifecycle listeners live only in this class. equals and hashCode look only at whether
	 * each one is null, so swapping one non-null listener for another does not make two models
	 * differ.
	 */
	private OnModelBoundListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

	@Override
	public void addTo(EpoxyController controller) {
		// The base class adds the model first. addWithDebugValidation then records this controller
		// and the model's current state, so the later validate calls and onMutation have something
		// to compare against.
		super.addTo(controller);
		addWithDebugValidation(controller);
	}

	@Override
	public void handlePreBind(final EpoxyViewHolder holder,
			final AboutUsContactsEpoxyModel.ContactHolder object, final int position) {
		// Runs before the holder is bound. If the model's state no longer matches what was
		// recorded in addTo, it is reported with this message and the position.
		validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

	}

	@Override
	public void handlePostBind(final AboutUsContactsEpoxyModel.ContactHolder object, int position) {
		// The bound listener fires only after the holder has been bound. The check that follows
		// catches any change that the bind or this listener made to the model.
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public AboutUsContactsEpoxyModel_ onBind(
			OnModelBoundListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> listener) {
		// The mutation check comes before the write, so a rejected change leaves the field
		// untouched.
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void unbind(AboutUsContactsEpoxyModel.ContactHolder object) {
		// The base unbind runs before the listener, which is the reverse of the two visibility
		// callbacks below: they call the listener first and the base class second.
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override
	public AboutUsContactsEpoxyModel_ onUnbind(
			OnModelUnboundListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> listener) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState,
			final AboutUsContactsEpoxyModel.ContactHolder object) {
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public AboutUsContactsEpoxyModel_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> listener) {
		onMutation();
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
			int visibleHeight, int visibleWidth, final AboutUsContactsEpoxyModel.ContactHolder object) {
		if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override
	public AboutUsContactsEpoxyModel_ onVisibilityChanged(
			OnModelVisibilityChangedListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> listener) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ tgClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> tgClickListener) {
		onMutation();
		// A null clears the field instead of being wrapped. A non-null listener is wrapped in
		// WrappedEpoxyModelClickListener, which adapts the model-aware callback to the
		// View.OnClickListener type of the inherited field.
		if (tgClickListener == null) {
			this.tgClickListener = null;
		} else {
			this.tgClickListener = new WrappedEpoxyModelClickListener<>(tgClickListener);
		}
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ tgClickListener(
			View.OnClickListener tgClickListener) {
		onMutation();
		// Stored as given with no wrapping, and a null here also clears the listener.
		this.tgClickListener = tgClickListener;
		return this;
	}

	/**
	 * Returns the stored field, which after the OnModelClickListener overload is the wrapper, not
	 * the listener that was passed in.
	 */
	public View.OnClickListener tgClickListener() {
		return tgClickListener;
	}

	@Override
	public AboutUsContactsEpoxyModel_ movilyClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> movilyClickListener) {
		onMutation();
		// The same null-or-wrap rule as tgClickListener applies here and to the site, vk and
		// fourPda setters that follow.
		if (movilyClickListener == null) {
			this.movilyClickListener = null;
		} else {
			this.movilyClickListener = new WrappedEpoxyModelClickListener<>(movilyClickListener);
		}
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ movilyClickListener(
			View.OnClickListener movilyClickListener) {
		onMutation();
		this.movilyClickListener = movilyClickListener;
		return this;
	}

	public View.OnClickListener movilyClickListener() {
		return movilyClickListener;
	}

	@Override
	public AboutUsContactsEpoxyModel_ siteClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> siteClickListener) {
		onMutation();
		if (siteClickListener == null) {
			this.siteClickListener = null;
		} else {
			this.siteClickListener = new WrappedEpoxyModelClickListener<>(siteClickListener);
		}
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ siteClickListener(
			View.OnClickListener siteClickListener) {
		onMutation();
		this.siteClickListener = siteClickListener;
		return this;
	}

	public View.OnClickListener siteClickListener() {
		return siteClickListener;
	}

	@Override
	public AboutUsContactsEpoxyModel_ vkClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> vkClickListener) {
		onMutation();
		if (vkClickListener == null) {
			this.vkClickListener = null;
		} else {
			this.vkClickListener = new WrappedEpoxyModelClickListener<>(vkClickListener);
		}
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ vkClickListener(
			View.OnClickListener vkClickListener) {
		onMutation();
		this.vkClickListener = vkClickListener;
		return this;
	}

	public View.OnClickListener vkClickListener() {
		return vkClickListener;
	}

	@Override
	public AboutUsContactsEpoxyModel_ fourPdaClickListener(
			OnModelClickListener<AboutUsContactsEpoxyModel_, AboutUsContactsEpoxyModel.ContactHolder> fourPdaClickListener) {
		onMutation();
		if (fourPdaClickListener == null) {
			this.fourPdaClickListener = null;
		} else {
			this.fourPdaClickListener = new WrappedEpoxyModelClickListener<>(fourPdaClickListener);
		}
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ fourPdaClickListener(
			View.OnClickListener fourPdaClickListener) {
		onMutation();
		this.fourPdaClickListener = fourPdaClickListener;
		return this;
	}

	public View.OnClickListener fourPdaClickListener() {
		return fourPdaClickListener;
	}

	@Override
	public AboutUsContactsEpoxyModel_ id(long id) {
		// Each id overload defers to EpoxyModel and only narrows the return type, so chained calls
		// can still reach the AboutUsContactsEpoxyModel_ setters.
		super.id(id);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ id(long id1, long id2) {
		super.id(id1, id2);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ id(CharSequence key, CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ id(CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ layout(int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ spanSizeOverride(
			EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
		super.spanSizeOverride(spanSizeCallback);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ show() {
		// show, show(boolean) and hide likewise delegate and narrow the return type for chaining.
		super.show();
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public AboutUsContactsEpoxyModel_ hide() {
		super.hide();
		return this;
	}

	@Override
	protected AboutUsContactsEpoxyModel.ContactHolder createNewHolder(ViewParent parent) {
		// The parent is not used. Each call returns a fresh, empty ContactHolder for Epoxy to fill
		// from the inflated view.
		return new AboutUsContactsEpoxyModel.ContactHolder();
	}

	@Override
	protected int getDefaultLayout() {
		// Used whenever layout(int) has not set a different resource.
		return R.layout.item_about_us_contacts;
	}

	@Override
	public AboutUsContactsEpoxyModel_ reset() {
		// Clears every listener this class and its setters write before the base reset runs, so
		// the instance carries none of its earlier callbacks.
		this.onModelBoundListener_epoxyGeneratedModel = null;
		this.onModelUnboundListener_epoxyGeneratedModel = null;
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		this.tgClickListener = null;
		this.movilyClickListener = null;
		this.siteClickListener = null;
		this.vkClickListener = null;
		this.fourPdaClickListener = null;
		super.reset();
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof AboutUsContactsEpoxyModel_)) {
			return false;
		}
		if (!super.equals(o)) {
			return false;
		}
		AboutUsContactsEpoxyModel_ that = (AboutUsContactsEpoxyModel_) o;
		// Lifecycle listeners compare only by presence. Two models that each have some bound
		// listener are equal here even if the listeners differ.
		if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
			return false;
		}
		// Click listeners compare with their own equals. A lambda, or a class that keeps Object's
		// equals, matches only itself, so passing a new instance on each build makes the model
		// unequal and Epoxy rebinds it.
		if (tgClickListener != null ? !tgClickListener.equals(that.tgClickListener) : that.tgClickListener != null) {
			return false;
		}
		if (movilyClickListener != null ? !movilyClickListener.equals(that.movilyClickListener) : that.movilyClickListener != null) {
			return false;
		}
		if (siteClickListener != null ? !siteClickListener.equals(that.siteClickListener) : that.siteClickListener != null) {
			return false;
		}
		if (vkClickListener != null ? !vkClickListener.equals(that.vkClickListener) : that.vkClickListener != null) {
			return false;
		}
		if (fourPdaClickListener != null ? !fourPdaClickListener.equals(that.fourPdaClickListener) : that.fourPdaClickListener != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Mirrors equals: each lifecycle listener adds 1 or 0 and each click listener adds its own
		// hash, so equal models get equal hashes. For example, with super.hashCode() = 2 and only
		// the bound listener set, this step gives 31*2+1 = 63, and each of the eight later steps
		// multiplies by 31 and adds 0. Large values wrap in int arithmetic without error.
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (tgClickListener != null ? tgClickListener.hashCode() : 0);
		result = 31 * result + (movilyClickListener != null ? movilyClickListener.hashCode() : 0);
		result = 31 * result + (siteClickListener != null ? siteClickListener.hashCode() : 0);
		result = 31 * result + (vkClickListener != null ? vkClickListener.hashCode() : 0);
		result = 31 * result + (fourPdaClickListener != null ? fourPdaClickListener.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Lists only the five click listeners and leaves out the lifecycle listeners. The base
		// class description follows the closing brace.
		return "AboutUsContactsEpoxyModel_{" +
				"tgClickListener=" + tgClickListener +
				", movilyClickListener=" + movilyClickListener +
				", siteClickListener=" + siteClickListener +
				", vkClickListener=" + vkClickListener +
				", fourPdaClickListener=" + fourPdaClickListener +
				"}" + super.toString();
	}
}
