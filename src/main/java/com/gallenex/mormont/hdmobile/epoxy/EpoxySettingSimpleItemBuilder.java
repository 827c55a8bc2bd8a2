/*
 * Declares the chainable setters for a settings-row list model. Every method returns the builder,
 * so the row data, click handling, identity, layout, lifecycle and visibility callbacks and span
 * size can all be set in one expression. EpoxySettingSimpleItem_ implements it and returns itself
 * from each call.
 */
package com.gallenex.mormont.hdmobile.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemRow;

public interface EpoxySettingSimpleItemBuilder {

    EpoxySettingSimpleItemBuilder settingItem(OtherScreenItemRow otherScreenItemRow);

    /**
     * Both clickListener overloads write the same click slot in EpoxySettingSimpleItem_, so
     * whichever is called last wins.
     */
    EpoxySettingSimpleItemBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Unlike the plain overload, this callback receives the model and holder as well as the
     * clicked view.
     */
    EpoxySettingSimpleItemBuilder clickListener(final OnModelClickListener<EpoxySettingSimpleItem_, EpoxySettingSimpleItem.SettingItemHolder> clickListener);

    /**
     * The id overloads are alternative ways to give the row its identity in the list; the
     * implementation passes each one straight to the base model.
     */
    EpoxySettingSimpleItemBuilder id(long id);

    EpoxySettingSimpleItemBuilder id(long id1, long id2);

    EpoxySettingSimpleItemBuilder id(CharSequence key);

    EpoxySettingSimpleItemBuilder id(CharSequence key, long id);

    EpoxySettingSimpleItemBuilder id(CharSequence key, CharSequence... otherKeys);

    EpoxySettingSimpleItemBuilder id(Number... ids);

    /**
     * Replaces the default row layout resource used by the implementation.
     */
    EpoxySettingSimpleItemBuilder layout(int layoutRes);

    EpoxySettingSimpleItemBuilder onBind(OnModelBoundListener<EpoxySettingSimpleItem_, EpoxySettingSimpleItem.SettingItemHolder> listener);

    EpoxySettingSimpleItemBuilder onUnbind(OnModelUnboundListener<EpoxySettingSimpleItem_, EpoxySettingSimpleItem.SettingItemHolder> listener);

    EpoxySettingSimpleItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxySettingSimpleItem_, EpoxySettingSimpleItem.SettingItemHolder> listener);

    EpoxySettingSimpleItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxySettingSimpleItem_, EpoxySettingSimpleItem.SettingItemHolder> listener);

    EpoxySettingSimpleItemBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
