/*
 * Defines an Epoxy list model for the select-screen header. It carries one SelectListType value,
 * inflates R.layout.select_screen_header and gives the view to a new SelectHeaderHolder. Every
 * setter calls onMutation before writing and returns this, so calls can be chained. Four optional
 * listeners are stored here and called from the bind, unbind and visibility callbacks.
 * handlePreBind and handlePostBind check that the model's state did not change after it was added
 * or while it was bound. equals and hashCode cover selectType, but only whether each listener is
 * set.
 */
package com.gallenex.mormont.hdmobile.epoxy;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.gallenex.mormont.hdmobile.R;
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectListType;

public class SelectScreenHeader_ extends SelectScreenHeader implements GeneratedModel<SelectScreenHeader.SelectHeaderHolder>, SelectScreenHeaderBuilder {
  /**
   * Called from handlePostBind after each bind; null means no callback. Only whether it is set
   * enters equals and hashCode, not which object it is.
   */
  private OnModelBoundListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind after the base class has unbound the holder; null skips it.
   */
  private OnModelUnboundListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Receives visibility-state changes before the base class handles them; null skips it.
   */
  private OnModelVisibilityStateChangedListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives visible-size updates, as percentages and pixel sizes, before the base class handles
   * them; null skips it.
   */
  private OnModelVisibilityChangedListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public SelectScreenHeader_() {
    super();
  }

  /**
   * Lets the base class add the model to the controller, then runs the library's debug-mode add
   * validation against the same controller.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before the view is bound. It throws with this message if the model's state differs from
   * what it was when added to the controller. The holder arguments are not used here.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public void handlePreBind(final EpoxyViewHolder holder, final SelectScreenHeader.SelectHeaderHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs first and the check runs after it. So a change made by the listener,
   * or by bind itself, is reported as a change during the bind call.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public void handlePostBind(final SelectScreenHeader.SelectHeaderHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Like every setter here, this goes through onMutation before the field is replaced. Passing
   * null removes the callback.
   */
  @Override
  public SelectScreenHeader_ onBind(OnModelBoundListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base unbind runs before the listener, so the listener is told only after the base class
   * has finished with the holder.
   */
  @Override
  public void unbind(SelectScreenHeader.SelectHeaderHolder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public SelectScreenHeader_ onUnbind(OnModelUnboundListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is called before the base class, the opposite order to unbind. visibilityState is
   * passed through unchanged.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState,
      final SelectScreenHeader.SelectHeaderHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public SelectScreenHeader_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, final SelectScreenHeader.SelectHeaderHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public SelectScreenHeader_ onVisibilityChanged(OnModelVisibilityChangedListener<SelectScreenHeader_, SelectScreenHeader.SelectHeaderHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Stores the list type on the inherited field. null is accepted, and null is also the value
   * after reset.
   */
  @Override
  @SuppressWarnings("unchecked")
  public SelectScreenHeader_ selectType(SelectListType selectType) {
    onMutation();
    this.selectType = selectType;
    return this;
  }

  /**
   * Plain getter; unlike the setter it does not call onMutation.
   */
  @SuppressWarnings("WeakerAccess")
  public SelectListType selectType() {
    return this.selectType;
  }

  /**
   * Each id overload only delegates to the base class and narrows the return type, so chained
   * calls keep this model's type.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ id(CharSequence key, long id) {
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
  public SelectScreenHeader_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * show and hide delegate to the base class and return this for chaining.
   */
  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ show() {
    super.show();
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  @SuppressWarnings({
      "unchecked",
      "PointlessBooleanExpression"
  })
  public SelectScreenHeader_ hide() {
    super.hide();
    return this;
  }

  /**
   * Each call makes a new empty holder; the parent view is not used.
   */
  @Override
  protected SelectScreenHeader.SelectHeaderHolder createNewHolder(ViewParent parent) {
    return new SelectHeaderHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.select_screen_header;
  }

  /**
   * Clears all four listeners and selectType to null, then lets the base class reset its own
   * state. It returns this so the model can be set up again.
   */
  @Override
  public SelectScreenHeader_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.selectType = null;
    super.reset();
    return this;
  }

  /**
   * Listeners compare by nullness only, so two models whose bound listeners are different non-null
   * objects are still equal. selectType uses its own equals, and two nulls count as equal.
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
    if (!(_other instanceof SelectScreenHeader_)) {
      return false;
    }
    if (!super.equals(_other)) {
      return false;
    }
    SelectScreenHeader_ that = (SelectScreenHeader_) _other;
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
    if (selectType != null ? !selectType.equals(that.selectType) : that.selectType != null) {
      return false;
    }
    return true;
  }

  /**
   * Uses the same fields as equals, and each listener adds 1 if set and 0 if not. Example: with
   * super.hashCode() 0, only the bound listener set and selectType null, result goes 1, 31, 961,
   * 29791, then 923521.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (selectType != null ? selectType.hashCode() : 0);
    return result;
  }

  /**
   * Reports only selectType, followed by the base class's own text.
   */
  @Override
  public String toString() {
    return "SelectScreenHeader_{"
        + "selectType=" + selectType
        + "}"
        + super.toString();
  }
}
