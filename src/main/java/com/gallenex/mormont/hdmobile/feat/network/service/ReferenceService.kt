/*
 * Declares an interface with no members, so it exposes no endpoints.
 */
package com.gallenex.mormont.hdmobile.feat.network.service

interface ReferenceService
