/*
 * Retrofit endpoints that fetch the home screen layout schema, the home tab schema and the latest
 * app version info. Each returns a NetworkResponse with a BaseResponse-wrapped body and an untyped
 * error body.
 */
package com.gallenex.mormont.hdmobile.feat.network.service

import com.gallenex.mormont.hdmobile.feat.home.model.TabsSchema
import com.gallenex.mormont.hdmobile.feat.network.model.response.BaseResponse
import com.gallenex.mormont.hdmobile.feat.network.model.response.RecyclerSchemaData
import com.gallenex.mormont.hdmobile.feat.network.model.response.UpdateResponse
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.GET

interface SchemaService {

    @GET("/api/v1/app/schema/screen/home")
    suspend fun getHomeScreenSchema(): NetworkResponse<BaseResponse<RecyclerSchemaData>, Any>

    @GET("/api/v1/app/schema/screen/home/tabs")
    suspend fun getHomeTabSchema(): NetworkResponse<BaseResponse<TabsSchema>, Any>

    /**
     * With no leading slash, Retrofit resolves this path relative to the base URL's path.
     */
    @GET("api/v1/app/version")
    suspend fun getLastUpdate(): NetworkResponse<BaseResponse<UpdateResponse>, Any>
}
