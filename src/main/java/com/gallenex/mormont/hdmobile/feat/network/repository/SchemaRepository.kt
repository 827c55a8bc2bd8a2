/*
 * Loads home-screen schemas from SchemaService and converts them into tab and loading-item models.
 * The tabs schema is cached in a field after the first Success, so later collections emit it
 * without a request. Any other response emits nothing and leaves the cache null for the next
 * attempt. Loading items are fetched anew on each call.
 */
package com.gallenex.mormont.hdmobile.feat.network.repository

import com.gallenex.mormont.hdmobile.feat.home.model.ListLoadingItem
import com.gallenex.mormont.hdmobile.feat.home.model.TabsSchema
import com.gallenex.mormont.hdmobile.feat.network.model.request.mapToContentRequest
import com.gallenex.mormont.hdmobile.feat.network.model.response.CategorySchema
import com.gallenex.mormont.hdmobile.feat.network.service.SchemaService
import com.gallenex.mormont.hdmobile.shared.model.mapToCategoryItem
import com.haroldadmin.cnradapter.NetworkResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SchemaRepository(
    private val schemaService: SchemaService
) {
    private var tabsSchema: TabsSchema? = null

    // Emits the cached tabs schema, or loads it once from the service
    fun getHomeScreenTabsSchema(): Flow<TabsSchema> = flow {
        if (tabsSchema != null) {
            emit(tabsSchema!!)
        } else {
            val result = schemaService.getHomeTabSchema()
            if (result is NetworkResponse.Success) {
                tabsSchema = result.body.data
                emit(tabsSchema!!)
            }
        }
    }

    suspend fun getHomeScreenLoadingItems(tabId: String?): List<ListLoadingItem> {
        val loadingItems = arrayListOf<ListLoadingItem>()
        val result = schemaService.getHomeScreenSchema()

        if (result is NetworkResponse.Success) {
            val schemaList = result.body.data.schema
            loadingItems.addAll(
                schemaList.lastOrNull {
                    it.tabId == tabId
                }?.categories?.map(::mapToListLoadingItem) ?: emptyList()
            )
        }

        return loadingItems
    }

    private fun mapToListLoadingItem(schema: CategorySchema): ListLoadingItem {
        return ListLoadingItem(schema.mapToCategoryItem(), schema.request.mapToContentRequest())
    }
}
