/*
 * Declares the Koin module that creates the app's screen ViewModels, resolving every constructor
 * argument from other definitions in the same Koin graph.
 */
package com.gallenex.mormont.hdmobile.di

import com.gallenex.mormont.hdmobile.feat.detail.viewmodel.ContentDetailViewModel
import com.gallenex.mormont.hdmobile.feat.favorite.viewmodel.FavoriteViewModel
import com.gallenex.mormont.hdmobile.feat.history.viewmodel.HistoryViewModel
import com.gallenex.mormont.hdmobile.feat.home.viewmodel.HomeScreenViewModel
import com.gallenex.mormont.hdmobile.feat.list.viewmodel.ContentListViewModel
import com.gallenex.mormont.hdmobile.feat.other.viewmodel.OtherScreenViewModel
import com.gallenex.mormont.hdmobile.feat.player.viewmodel.PlayerViewModel
import com.gallenex.mormont.hdmobile.feat.search.viewmodel.SearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * One definition per screen ViewModel; each owner (fragment or activity) gets its own instance,
 * built from the singleton repositories of repositoryModule.
 */
val viewModelModule: Module = module {
    // Each get() is resolved by the type of its constructor parameter, so the number of get()
    // calls has to match the constructor. When a type has no definition, Koin throws as soon as a
    // screen asks for this ViewModel.
    viewModel { ContentDetailViewModel(get(), get()) }
    viewModel { ContentListViewModel(get()) }
    viewModel { FavoriteViewModel(get()) }
    viewModel { HistoryViewModel(get()) }
    viewModel { HomeScreenViewModel(get(), get()) }
    viewModel { OtherScreenViewModel(get(), get()) }
    viewModel { PlayerViewModel(get(), get()) }
    viewModel { SearchViewModel(get()) }
}
