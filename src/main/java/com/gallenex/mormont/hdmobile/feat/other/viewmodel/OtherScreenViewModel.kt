/*
 * Holds the Other screen's state for the UI: the section list built with the configurer functions
 * and the result of an update check, each exposed as read-only LiveData backed by a private
 * mutable one. Each public action runs in viewModelScope, so its work is cancelled when the
 * ViewModel is cleared. generateScreenStructure must be called before screenState carries
 * anything. checkUpdate publishes Loading first and then one state for each response the
 * repository's flow emits.
 */
package com.gallenex.mormont.hdmobile.feat.other.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.gallenex.mormont.hdmobile.R
import com.gallenex.mormont.hdmobile.feat.history.repository.HistoryRepository
import com.gallenex.mormont.hdmobile.feat.other.model.CheckUpdateScreenState
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenItemAction
import com.gallenex.mormont.hdmobile.feat.other.model.OtherScreenStructure
import com.gallenex.mormont.hdmobile.feat.other.model.UpdateMeta
import com.gallenex.mormont.hdmobile.feat.other.repository.ApplicationPreferenceRepository
import com.gallenex.mormont.hdmobile.feat.other.ui.configurer.addItem
import com.gallenex.mormont.hdmobile.feat.other.ui.configurer.otherScreenBuilder
import com.gallenex.mormont.hdmobile.feat.other.ui.configurer.setAction
import com.gallenex.mormont.hdmobile.feat.other.ui.configurer.setSubtitle
import com.gallenex.mormont.hdmobile.feat.other.ui.configurer.setTitle
import com.gallenex.mormont.hdmobile.feat.other.ui.configurer.withHeader

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class OtherScreenViewModel(
    private val appRepository: ApplicationPreferenceRepository,
    private val historyRepository: HistoryRepository
) : ViewModel() {

    private val _screenState: MutableLiveData<OtherScreenStructure> = MutableLiveData()
    val screenState: LiveData<OtherScreenStructure> = _screenState

    private val _updateMeta: MutableLiveData<CheckUpdateScreenState> = MutableLiveData()
    val updateMeta: LiveData<CheckUpdateScreenState> = _updateMeta

    fun generateScreenStructure() {
        viewModelScope.launch {
            val structure = generateStructure()

            // postValue hands the value to the main thread; if several values are posted before it
            // runs, observers receive only the latest.
            _screenState.postValue(structure)
        }
    }

    fun checkUpdate() {
        viewModelScope.launch {
            _updateMeta.postValue(CheckUpdateScreenState.Loading)

            val applicationVersionInfo = appRepository.getApplicationVersionInfo()
            // The version info is read once before collecting, and every emitted response is
            // compared against it, so each emission posts a fresh state.
            appRepository.getLastUpdate().collect { response ->
                if (applicationVersionInfo.build >= response.buildVersion) {
                    // Equal builds count as installed: build 42 against buildVersion 42 gives
                    // LastUpdateInstalled, while build 41 against 42 falls through to
                    // NewUpdateAvailable.
                    _updateMeta.postValue(
                        CheckUpdateScreenState.LastUpdateInstalled(
                            UpdateMeta.createUpdateMeta(applicationVersionInfo, response)
                        )
                    )
                } else {
                    _updateMeta.postValue(
                        CheckUpdateScreenState.NewUpdateAvailable(
                            UpdateMeta.createUpdateMeta(applicationVersionInfo, response)
                        )
                    )
                }
            }
        }
    }

    private fun generateStructure(): OtherScreenStructure {
        // Sections appear in the order of these withHeader calls, and each holds one row.
        return otherScreenBuilder {
            // History
            withHeader(R.string.history_app_title) {
                addItem("clearHistory") {
                    setTitle(R.string.other_title_clear_history)
                    setSubtitle(R.string.other_subtitle_clear_history)
                    setAction(OtherScreenItemAction.CLEAR_HISTORY)
                }
            }

            // Usefull links
            withHeader(R.string.other_header_usefull_links) {
                addItem("about_us") {
                    setTitle(R.string.other_title_about_us)
                    setSubtitle(R.string.other_subtitle_about_us)
                    setAction(OtherScreenItemAction.OPEN_ABOUT_US)
                }
            }

            // About
            withHeader(R.string.other_header_about) {
                addItem("checkUpdate") {
                    setTitle(R.string.other_title_check_update)
                    // The current application version is passed as the format argument for this
                    // subtitle and is read each time the structure is generated.
                    setSubtitle(
                        R.string.other_subtitle_check_update,
                        listOf(appRepository.getApplicationVersion())
                    )
                    setAction(OtherScreenItemAction.CHECK_UPDATE)
                }
            }
        }
    }

    fun clearAllHistory() {
        // Starts the clearing and returns at once; nothing is posted to observers when it
        // finishes.
        viewModelScope.launch { historyRepository.clearAll() }
    }
}
