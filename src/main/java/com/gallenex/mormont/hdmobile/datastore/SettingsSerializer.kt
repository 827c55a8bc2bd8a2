/*
 * Converts the Settings protobuf message to and from DataStore's file bytes. Malformed bytes are
 * reported as CorruptionException, which DataStore treats as a corrupted file.
 */
package com.gallenex.mormont.hdmobile.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object SettingsSerializer : Serializer<Settings> {

    /**
     * DataStore returns this instance when no file exists yet.
     */
    override val defaultValue: Settings = Settings.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): Settings {
        try {
            // Parses the whole stream as one Settings message.
            return Settings.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: Settings, output: OutputStream) = t.writeTo(output)

}
