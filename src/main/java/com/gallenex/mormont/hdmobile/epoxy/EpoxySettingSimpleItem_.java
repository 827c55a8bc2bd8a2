/*
 * Puts a settings row, described by an OtherScreenItemRow, into an Epoxy list by adding builder
 * setters and lifecycle hooks around the base EpoxySettingSimpleItem. Each setter calls onMutation
 * before writing, which lets Epoxy reject changes once the model is in a controller. addTo
 * registers the model with debug validation, and the pre- and post-bind hooks check that its state
 * has not changed since then. Bind, unbind and visibility events are passed on to optional
 * listeners, while equals and hashCode decide when the list differ treats a rebuilt row as
 * changed.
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
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemRow;

public class EpoxySettingSimpleItem_ extends EpoxySettingSimpleItem
        implements GeneratedModel<EpoxySettingSimpleItem.SettingItemHolder>,
        EpoxySettingSimpleItemBuilder {
    /**
     * Optional lifecycle callbacks, where null means none. equals and hashCode look only at
     * whether each one is set, not at which instance, so swapping one listener for another does
     * not mark the model as changed.
     */
    private OnModelBoundListener<EpoxySettingSimpleItem_, SettingItemHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<EpoxySettingSimpleItem_, SettingItemHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<EpoxySettingSimpleItem_, SettingItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<EpoxySettingSimpleItem_, SettingItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Registers with the controller so that the bind hooks below can detect changes made after
        // the model was added.
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final SettingItemHolder object,
                              final int position) {
        // Runs before binding and fails if the model changed after it was added, since the list
        // would otherwise show state the differ never saw.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final SettingItemHolder object, int position) {
        // The bound listener runs before the check below, so a listener that changes the model is
        // reported as a change during the bind call.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public EpoxySettingSimpleItem_ onBind(
            OnModelBoundListener<EpoxySettingSimpleItem_, SettingItemHolder> listener) {
        onMutation();
        onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(SettingItemHolder object) {
        // Base cleanup runs first, so the unbound listener sees the holder after the base unbind.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public EpoxySettingSimpleItem_ onUnbind(
            OnModelUnboundListener<EpoxySettingSimpleItem_, SettingItemHolder> listener) {
        onMutation();
        onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final SettingItemHolder object) {
        // The listener is told first, and the base class handles the new visibility state after
        // it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public EpoxySettingSimpleItem_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<EpoxySettingSimpleItem_, SettingItemHolder> listener) {
        onMutation();
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleHeight, int visibleWidth, final SettingItemHolder object) {
        // Same order as the state hook: listener first, then the base class with the same
        // percentages and pixel sizes.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public EpoxySettingSimpleItem_ onVisibilityChanged(
            OnModelVisibilityChangedListener<EpoxySettingSimpleItem_, SettingItemHolder> listener) {
        onMutation();
        onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ settingItem(OtherScreenItemRow settingItem) {
        // The row data feeds both the bound view and equals, so replacing it with a non-equal row
        // makes the differ rebind the view.
        onMutation();
        this.settingItem = settingItem;
        return this;
    }

    public OtherScreenItemRow settingItem() {
        return settingItem;
    }

    @Override
    public EpoxySettingSimpleItem_ clickListener(final OnModelClickListener<EpoxySettingSimpleItem_, SettingItemHolder> clickListener) {
        onMutation();
        // Null clears the click slot. Otherwise the model-aware callback is wrapped into a
        // View.OnClickListener that can pass it the model, holder, clicked view and position.
        if (clickListener == null) {
            this.clickListener = null;
        } else {
            this.clickListener = new WrappedEpoxyModelClickListener<>(clickListener);
        }
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ clickListener(View.OnClickListener clickListener) {
        onMutation();
        // Stores the plain listener as given, replacing any wrapped listener set through the other
        // overload.
        this.clickListener = clickListener;
        return this;
    }

    public View.OnClickListener clickListener() {
        return clickListener;
    }

    @Override
    public EpoxySettingSimpleItem_ id(long id) {
        // The id, layout, span and visibility overrides only delegate to the base model and return
        // this as the subclass type, so chained calls keep access to this model's own setters.
        super.id(id);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ show() {
        super.show();
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public EpoxySettingSimpleItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected SettingItemHolder createNewHolder(ViewParent parent) {
        // Each new view gets its own empty holder.
        return new SettingItemHolder();
    }

    @Override
    protected int getDefaultLayout() {
        // Used whenever layout() was never called with a different resource.
        return R.layout.item_setting_item;
    }

    @Override
    public EpoxySettingSimpleItem_ reset() {
        // Clears every field this subclass owns before the base reset, so a reused model carries
        // no listener or row from an earlier build.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        settingItem = null;
        clickListener = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EpoxySettingSimpleItem_)) return false;
        // Base-model state is compared first. The checks below then compare listener presence, and
        // compare the row and the click listener with equals.
        if (!super.equals(o)) return false;
        EpoxySettingSimpleItem_ that = (EpoxySettingSimpleItem_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        if (settingItem != null ? !settingItem.equals(that.settingItem) : that.settingItem != null)
            return false;
        // Because click listeners are compared with equals, a listener object that uses identity
        // equality, as a new lambda does, makes every rebuilt model unequal and forces a rebind.
        if (clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds only 1 or 0, matching equals. For example, with only the bound
        // listener set, that 1 is multiplied by 31 five more times and adds 31^5 = 28629151
        // (wrapping on int overflow) to the all-null result.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (settingItem != null ? settingItem.hashCode() : 0);
        result = 31 * result + (clickListener != null ? clickListener.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The base model's string is appended after this model's fields. Only the row and the
        // click listener are printed here, not the lifecycle listeners.
        return "EpoxySettingSimpleItem_{" +
                "settingItem=" + settingItem +
                ", clickListener=" + clickListener +
                "}" + super.toString();
    }
}
