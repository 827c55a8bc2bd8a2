/*
 * Defines an Epoxy list model that shows one season name from R.layout.item_select_seasons and
 * carries a View.OnClickListener. Setters call onMutation before writing and return this for
 * chaining. A model-aware click listener is wrapped in WrappedEpoxyModelClickListener, so both
 * listener forms end up in the same View.OnClickListener field. Four optional lifecycle listeners
 * are held here and called from the bind, unbind and visibility callbacks. handlePreBind and
 * handlePostBind check that the state has not changed since the model was added, or during bind.
 * equals and hashCode compare seasonName and clickListener by value, and the four listeners only
 * by whether they are set.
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

public class SelectSeasonModel_ extends SelectSeasonModel implements GeneratedModel<SelectSeasonModel.SelectSeasonHolder>, SelectSeasonModelBuilder {
  /**
   * Called from handlePostBind after each bind; null means no callback. Only whether it is set
   * affects equals and hashCode.
   */
  private OnModelBoundListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind after the base class has unbound the holder; null skips it.
   */
  private OnModelUnboundListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Receives visibility-state changes before the base class handles them; null skips it.
   */
  private OnModelVisibilityStateChangedListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives visible-size updates before the base class handles them; null skips it.
   */
  private OnModelVisibilityChangedListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SelectSeasonModel_() {
    super();
  }

  /**
   * Lets the base class add the model first, then runs the library's debug-mode add validation
   * against the same controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Throws with this message if the model's state differs from what it was when added to the
   * controller. The holder arguments are not used.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public void handlePreBind(final EpoxyViewHolder holder, final SelectSeasonModel.SelectSeasonHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the check. So a change made in the listener or in bind is
   * reported as a change during the bind call.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public void handlePostBind(final SelectSeasonModel.SelectSeasonHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Goes through onMutation like every setter here; null removes the callback.
   */
  @Override
  public SelectSeasonModel_ onBind(OnModelBoundListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base unbind runs first, and the listener is told afterwards.
   */
  @Override
  public void unbind(SelectSeasonModel.SelectSeasonHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectSeasonModel_ onUnbind(OnModelUnboundListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is called before the base class, the opposite order to unbind.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final SelectSeasonModel.SelectSeasonHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectSeasonModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * All four size values go to the listener, then to the base class, unchanged.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final SelectSeasonModel.SelectSeasonHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectSeasonModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Accepts null; reset also sets the name back to null.
   */
  @Override
  @SuppressWarnings("unchecked")
  public SelectSeasonModel_ seasonName(String seasonName) {
    onMutation();
    this.seasonName = seasonName;
    return this;
  }

  @SuppressWarnings("WeakerAccess")
  public String seasonName() {
    return this.seasonName;
  }

  /**
   * A null listener clears the field instead of being wrapped, so clickListener() then returns
   * null. A non-null one is put in a new WrappedEpoxyModelClickListener on each call.
   */
  @Override
  @SuppressWarnings("unchecked")
  public SelectSeasonModel_ clickListener(
      OnModelClickListener<SelectSeasonModel_, SelectSeasonModel.SelectSeasonHolder> clickListener) {
    onMutation();
    if (clickListener == null) {
       this.clickListener = null;
    } else {
       this.clickListener = new WrappedEpoxyModelClickListener<>(clickListener);
    }
    return this;
  }

  /**
   * Stores the plain listener as given. It replaces any wrapped listener set earlier, because both
   * overloads share one field.
   */
  @Override
  public SelectSeasonModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    return this;
  }

  /**
   * Returns whatever either overload stored, which may be a wrapper.
   */
  @SuppressWarnings("WeakerAccess")
  public View.OnClickListener clickListener() {
    return this.clickListener;
  }

  /**
   * Each id overload only delegates to the base class and narrows the return type for chaining.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Sets a layout to use in place of the one from getDefaultLayout.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show and hide delegate to the base class and return this.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ show() {
    super.show();
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectSeasonModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each call makes a new empty holder; the parent view is not used.
   */
  @Override
  protected SelectSeasonModel.SelectSeasonHolder createNewHolder(ViewParent parent) {
    return new SelectSeasonHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_select_seasons;
  }

  /**
   * Clears the four listeners, seasonName and clickListener, then lets the base class reset its
   * own state.
   */
  @Override
  public SelectSeasonModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.seasonName = null;
    this.clickListener = null;
    super.reset();
    return this;
  }

  /**
   * Unlike the four listeners, clickListener is compared with its own equals. So whether two
   * models with different click listener objects are equal depends on that object's equals.
   */
  @Override
  @SuppressWarnings({
      "EqualsWhichDoesntCheckParameterClass",
      "NonFinalFieldReferenceInEquals"
  })
  public boolean equals(Object _other) {
    if (_other == this) {
      return true;
    }
    if (!(_other instanceof SelectSeasonModel_)) {
      return false;
    }
    if (!super.equals(_other)) {
      return false;
    }
    SelectSeasonModel_ that = (SelectSeasonModel_) _other;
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
    if (seasonName != null ? !seasonName.equals(that.seasonName) : that.seasonName != null) {
      return false;
    }
    if (clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null) {
      return false;
    }
    return true;
  }

  /**
   * Example: with super.hashCode() 0, all four listeners set, and seasonName and clickListener
   * null, result goes 1, 32, 993, 30784, 954304, then 29583424.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (seasonName != null ? seasonName.hashCode() : 0);
    result = 31 * result + (clickListener != null ? clickListener.hashCode() : 0);
    return result;
  }

  /**
   * clickListener prints through its own toString, so a wrapped listener shows the wrapper's text.
   */
  @Override
  public String toString() {
    return "SelectSeasonModel_{"
        + "seasonName=" + seasonName
        + ", clickListener=" + clickListener
        + "}"
        + super.toString();
  }
}
