/*
 * Lists the chainable setters for a list model that shows a season name: identity, layout,
 * lifecycle listeners, the name, a click listener and span size. Each setter returns the builder
 * so calls can be chained. SelectSeasonModel_ implements it and returns itself from each.
 */
package com.gallenex.mormont.hdmobile.epoxy;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to set attributes on a {@link SelectSeasonModel}
 */
public interface SelectSeasonModelBuilder {
  /**
   * The id overloads let a caller key the model by numbers, strings or a mix of both.
   */
  SelectSeasonModelBuilder id(long id);

  SelectSeasonModelBuilder id(long id1, long id2);

  SelectSeasonModelBuilder id(CharSequence key);

  SelectSeasonModelBuilder id(CharSequence key1, long id2);

  SelectSeasonModelBuilder id(CharSequence key, CharSequence... otherKeys);

  SelectSeasonModelBuilder id(Number... ids);

  SelectSeasonModelBuilder layout(int layoutRes);

  SelectSeasonModelBuilder onBind(
      OnModelBoundListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener1);

  SelectSeasonModelBuilder onUnbind(
      OnModelUnboundListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener);

  SelectSeasonModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener);

  SelectSeasonModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener2);

  SelectSeasonModelBuilder seasonName(String seasonName);

  /**
   * There are two forms of click listener. One also receives the model and holder; the other is a
   * plain view listener.
   */
  SelectSeasonModelBuilder clickListener(
      OnModelClickListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> clickListener);

  SelectSeasonModelBuilder clickListener(View.OnClickListener clickListener);

  SelectSeasonModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
