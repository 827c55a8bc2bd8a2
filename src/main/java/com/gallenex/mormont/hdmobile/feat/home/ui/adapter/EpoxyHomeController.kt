/*
 * Turns a list of HomeScreenModel rows into Epoxy models, and each row becomes a category header
 * followed by a horizontal carousel of content cards. A header click or card click passes the
 * clicked model's category or video item to the callbacks given in the constructor. The rows are
 * rebuilt each time new data is set on this typed controller.
 */
package com.gallenex.mormont.hdmobile.feat.home.ui.adapter

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.TypedEpoxyController
import com.gallenex.mormont.hdmobile.epoxy.CategoryHeaderModel_
import com.gallenex.mormont.hdmobile.epoxy.ContentCardModel_
import com.gallenex.mormont.hdmobile.feat.home.model.HomeScreenModel
import timber.log.Timber

class EpoxyHomeController(private var adapterCallbacks: EpoxyHomeScreenCallbacks) :
    TypedEpoxyController<ArrayList<HomeScreenModel>>() {

    override fun buildModels(data: ArrayList<HomeScreenModel>) {
        data.forEach { homeModel ->
            Timber.d(homeModel.toString())

            // The header uses the category id as its Epoxy id and is added only when the row has
            // items, while the carousel below is added either way.
            CategoryHeaderModel_()
                .id(homeModel.categoryItem.categoryId)
                .categoryItem(homeModel.categoryItem)
                .clickListener { model, _, _, _ ->
                    adapterCallbacks.categorySeeAllClick(model.categoryItem())
                }
                .addIf(
                    homeModel.items.isNotEmpty(),
                    this@EpoxyHomeController
                )

            val contentItems = mutableListOf<ContentCardModel_>()

            homeModel.items.forEach { videoItem ->
                contentItems.add(
                    ContentCardModel_()
                        .id(videoItem.id)
                        .videoListItem(videoItem)
                        .clickListener { model, _, _, _ ->
                            adapterCallbacks.contentItemClick(model.videoListItem())
                        }

                )

                // Passing null turns off Epoxy's default snapping for carousels.
                Carousel.setDefaultGlobalSnapHelperFactory(null)


            }
            CarouselModel_()
                .id("carousel-${homeModel.hashCode()}")
                .models(contentItems)
                .padding((Carousel.Padding.dp(20, 0,20, 0, 20)))
                .addTo(this@EpoxyHomeController)



        }
    }
}
