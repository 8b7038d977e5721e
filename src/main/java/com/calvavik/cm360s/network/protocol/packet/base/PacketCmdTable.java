/*
 * Command id constants grouped by area; only one file command id, 0x1501, is defined.
 */
package com.calvavik.cm360s.network.protocol.packet.base;

public interface PacketCmdTable {
    interface File{
        static int FILE_GET_STORAGE_COUNTS = 0x1501;
    }
}
