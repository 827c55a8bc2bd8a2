/*
 * Converts the TokenStore protobuf message to and from DataStore's file bytes. Unparseable data
 * becomes CorruptionException, the signal DataStore uses for a corrupted file.
 */
package com.gallenex.mormont.hdmobile.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object TokenStoreSerializer : Serializer<TokenStore> {
    /**
     * Returned by DataStore before anything has been written.
     */
    override val defaultValue: TokenStore = TokenStore.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): TokenStore {
        try {
            // The entire stream must be one valid TokenStore message, or the read fails.
            return TokenStore.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: TokenStore, output: OutputStream) {
        t.writeTo(output)
    }
}
