/*
 * Holds the single required SelectItemModel argument and moves it into and out of a Bundle under
 * the key "select". toBundle stores it as Parcelable or Serializable, depending on which interface
 * the model class implements, checked by reflection. fromBundle reads it back and raises
 * IllegalArgumentException when the key is absent or holds null.
 */
package com.gallenex.mormont.hdmobile.feat.detail.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.gallenex.mormont.hdmobile.feat.detail.model.SelectItemModel
import java.io.Serializable

data class ContentItemSelectFragmentArgs(
    val select: SelectItemModel
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle() = Bundle().apply {
        // Parcelable is checked first, so a class implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SelectItemModel::class.java)) {
            putParcelable("select", this@ContentItemSelectFragmentArgs.select as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SelectItemModel::class.java)) {
            putSerializable("select", this@ContentItemSelectFragmentArgs.select as Serializable)
        } else {
            throw UnsupportedOperationException(SelectItemModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContentItemSelectFragmentArgs {
            // The fragment class's loader is set so the bundle can restore the app's
            // SelectItemModel class when it unparcels.
            bundle.setClassLoader(ContentItemSelectFragmentArgs::class.java.classLoader)
            val __select : SelectItemModel?
            if (bundle.containsKey("select")) {
                if (Parcelable::class.java.isAssignableFrom(SelectItemModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(SelectItemModel::class.java)) {
                    __select = bundle.get("select") as SelectItemModel?
                } else {
                    throw UnsupportedOperationException(SelectItemModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected in the same way as a missing
                // key.
                if (__select == null) {
                    throw IllegalArgumentException("Argument \"select\" is marked as non-null but was passed a null value.")
                }
                return ContentItemSelectFragmentArgs(__select)
            } else {
                throw IllegalArgumentException("Required argument \"select\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
