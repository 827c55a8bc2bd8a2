// Stands in for androidx.datastore:datastore 1.0.0-alpha's Context.createDataStore (removed before
// the served releases), handing on to datastore-core's DataStoreFactory.
package androidx.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import java.io.File

/**
 * The store lives in files/datastore/[fileName]; one instance per file in a process.
 */
fun <T> Context.createDataStore(fileName: String, serializer: Serializer<T>): DataStore<T> =
    DataStoreFactory.create(serializer) { File(filesDir, "datastore/$fileName") }
