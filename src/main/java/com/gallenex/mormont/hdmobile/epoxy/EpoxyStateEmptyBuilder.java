/*
 * Declares the chainable setters for an empty-state list model. Each method returns the builder,
 * so the empty-state data, id, layout, lifecycle and visibility callbacks and span size can be set
 * in one expression.
 */
package com.gallenex.mormont.hdmobile.epoxy;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.gallenex.mormont.hdmobile.shared.model.StateEmptyModel;

public interface EpoxyStateEmptyBuilder {

    /**
     * Supplies the StateEmptyModel that the row displays.
     */
    EpoxyStateEmptyBuilder stateEmpty(StateEmptyModel stateEmpty);

    /**
     * The id overloads are alternative ways to give the row its identity in the list.
     */
    EpoxyStateEmptyBuilder id(long id);

    EpoxyStateEmptyBuilder id(long id1, long id2);

    EpoxyStateEmptyBuilder id(CharSequence key);

    EpoxyStateEmptyBuilder id(CharSequence key, long id);

    EpoxyStateEmptyBuilder id(CharSequence key, CharSequence... otherKeys);

    EpoxyStateEmptyBuilder id(Number... ids);

    EpoxyStateEmptyBuilder layout(int layoutRes);

    EpoxyStateEmptyBuilder onBind(OnModelBoundListener<EpoxyStateEmpty_, EpoxyStateEmpty.StateEmptyHolder> listener);

    EpoxyStateEmptyBuilder onUnbind(OnModelUnboundListener<EpoxyStateEmpty_, EpoxyStateEmpty.StateEmptyHolder> listener);

    EpoxyStateEmptyBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EpoxyStateEmpty_, EpoxyStateEmpty.StateEmptyHolder> listener);

    EpoxyStateEmptyBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EpoxyStateEmpty_, EpoxyStateEmpty.StateEmptyHolder> listener);

    /**
     * Lets the row report its own span count when the list uses a grid.
     */
    EpoxyStateEmptyBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
