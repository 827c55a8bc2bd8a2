/*
 * Adds one builder function per row type to Epoxy's ModelCollector, so build code can write
 * epoxyHistory { ... } instead of creating and adding models by hand. Every function takes the
 * same three steps: create a new model instance, run the caller's lambda on it to set attributes,
 * then add it to the collector. Because add runs after the lambda, the collector receives a fully
 * configured model. Each call creates a new instance, so calling a function twice adds two rows.
 */
package com.gallenex.mormont.hdmobile.epoxy

fun com.airbnb.epoxy.ModelCollector.aboutUsContacts(
    modelInitializer: AboutUsContactsEpoxyModelBuilder.() -> Unit
) {
    AboutUsContactsEpoxyModel_().apply {
        // The lambda's receiver is typed as the builder interface, so callers see only its
        // setters, not the whole model.
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.aboutUsHeader(
    modelInitializer: AboutUsHeaderEpoxyModelBuilder.() -> Unit
) {
    AboutUsHeaderEpoxyModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.categoryHeader(
    modelInitializer: CategoryHeaderModelBuilder.() -> Unit
) {
    CategoryHeaderModel_().apply {
        modelInitializer()
        add(this)
    }
}

/**
 * Function names drop the Model or EpoxyModel suffix, so collection creates CollectionEpoxyModel_.
 * Searching by the function name alone will not find the class.
 */
fun com.airbnb.epoxy.ModelCollector.collection(
    modelInitializer: CollectionEpoxyModelBuilder.() -> Unit
) {
    CollectionEpoxyModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.contentCard(
    modelInitializer: ContentCardModelBuilder.() -> Unit
) {
    ContentCardModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.epoxyFavorite(
    modelInitializer: EpoxyFavoriteModelBuilder.() -> Unit
) {
    EpoxyFavoriteModel_().apply {
        modelInitializer()
        add(this)
    }
}

/**
 * For history rows the lambda must set historyModel, because EpoxyHistoryModel.bind reads it
 * unchecked. The click and long-click listeners may be left unset.
 */
fun com.airbnb.epoxy.ModelCollector.epoxyHistory(
    modelInitializer: EpoxyHistoryModelBuilder.() -> Unit
) {
    EpoxyHistoryModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.epoxySettingHeader(
    modelInitializer: EpoxySettingHeaderBuilder.() -> Unit
) {
    // This class has no Model suffix, so its builder is EpoxySettingHeaderBuilder. The same
    // applies to the other suffix-less classes such as EpoxyStateEmpty_ and SelectScreenHeader_.
    EpoxySettingHeader_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.epoxySettingSimpleItem(
    modelInitializer: EpoxySettingSimpleItemBuilder.() -> Unit
) {
    EpoxySettingSimpleItem_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.epoxyStateEmpty(
    modelInitializer: EpoxyStateEmptyBuilder.() -> Unit
) {
    EpoxyStateEmpty_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.epoxyStateProgress(
    modelInitializer: EpoxyStateProgressBuilder.() -> Unit
) {
    // An exception thrown inside modelInitializer propagates before add, so no half-built model
    // reaches the collector.
    EpoxyStateProgress_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.epoxyUpdate(
    modelInitializer: EpoxyUpdateModelBuilder.() -> Unit
) {
    EpoxyUpdateModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.headerWithLine(
    modelInitializer: HeaderWithLineEpoxyModelBuilder.() -> Unit
) {
    HeaderWithLineEpoxyModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.lineButton(
    modelInitializer: LineButtonEpoxyModelBuilder.() -> Unit
) {
    LineButtonEpoxyModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.lineHeader(
    modelInitializer: LineHeaderEpoxyModelBuilder.() -> Unit
) {
    LineHeaderEpoxyModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.searchHistoryItem(
    modelInitializer: SearchHistoryItemModelBuilder.() -> Unit
) {
    SearchHistoryItemModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.searchItem(
    modelInitializer: SearchItemModelBuilder.() -> Unit
) {
    SearchItemModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.selectDubber(
    modelInitializer: SelectDubberModelBuilder.() -> Unit
) {
    SelectDubberModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.selectEpisode(
    modelInitializer: SelectEpisodeModelBuilder.() -> Unit
) {
    SelectEpisodeModel_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.selectScreenHeader(
    modelInitializer: SelectScreenHeaderBuilder.() -> Unit
) {
    SelectScreenHeader_().apply {
        modelInitializer()
        add(this)
    }
}

fun com.airbnb.epoxy.ModelCollector.selectSeason(
    modelInitializer: SelectSeasonModelBuilder.() -> Unit
) {
    // A new row type needs its own function in this same shape. Without one, callers must create
    // and add the model themselves.
    SelectSeasonModel_().apply {
        modelInitializer()
        add(this)
    }
}
