/*
 * Stand-in for the native library "native-socket" behind com.calvavik.nativesocket.NativeSocket,
 * which can't load in a JVM. Registering this shadow makes Robolectric instrument NativeSocket:
 * its System.loadLibrary then does nothing and every native method answers with its type's
 * default (0, which the wrappers read as "accepted", false, null). That library spoke the older
 * generation of the ROM protocol (cm360s), which nothing in the app initialises, so no call
 * reaches a device; the ROM protocol itself runs through RomProtocolClient.
 */
package com.calvavik.nativesocket;

import org.robolectric.annotation.Implements;

@Implements(value = NativeSocket.class, isInAndroidSdk = false)
public class ShadowNativeSocket {
}
