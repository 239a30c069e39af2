// Stand-in for the bus library's line to one device; the device's end implements it.
package ru.dipex.lib.bus;

public interface DBus
{
    // false: the device refused the command.
    boolean command(int l_cmd_id, int l_channel_num, byte[] l_param);

    // null: the device gave no answer.
    byte[] read_triggers(int l_datasize);

    // false: the device refused the data.
    boolean write_triggers(byte[] l_data);
}
