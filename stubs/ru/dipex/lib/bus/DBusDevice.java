// Stand-in for the bus library's base of a device driver: it sends the driver's commands and trigger memory over the device's line.
package ru.dipex.lib.bus;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;

import java.util.Arrays;
import java.util.HashMap;

import ru.dipex.lib.bus.functions.DBusFunctTriggersResp;
import ru.dipex.lib.bus.functions.DBusFunctTriggersSet;

public abstract class DBusDevice
{
    // The trigger conditions, keyed by id.
    protected static final HashMap<String,String> CONDITIONS_MAP = new HashMap<String,String>();
    static
    {
        CONDITIONS_MAP.put("1", "=");
        CONDITIONS_MAP.put("2", ">");
        CONDITIONS_MAP.put("3", "<");
        CONDITIONS_MAP.put("4", "!=");
    }

    private final LogHandler log_handler;
    private DBus bus;
    protected String version;

    public DBusDevice(LogHandler l_log, long l_time_delta)
    {
        log_handler = l_log;
    }

    public String get_version()
    {
        return version;
    }

    // The controller joins the driver to its device's line.
    public void set_bus(DBus l_bus)
    {
        bus = l_bus;
    }

    public abstract ECommandType[] get_supported_commands();

    public abstract EProcResult event(Packet l_bp, HashMap<Integer,Object> l_measures);

    public abstract byte[] get_init_data();

    public abstract EProcResult get_configuration(HashMap<Integer,ConfigurationRecord> l_records, boolean l_uid_addressing);

    public abstract EProcResult set_configuration(HashMap<Integer,ConfigurationRecord> l_records, boolean l_uid_addressing);

    public EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param)
    {
        return bus.command(ECmdType2CmdId(l_command), l_channel_num, l_param) ? EProcResult.OK : EProcResult.REJECTED;
    }

    protected void log(ELogType l_type, Exception l_ex)
    {
        log_handler.log(l_type, l_ex.toString());
    }

    // null where the device gives no answer.
    protected DBusFunctTriggersResp get_triggers(int l_datasize)
    {
        byte[] data = bus.read_triggers(l_datasize);
        return null == data ? null : new DBusFunctTriggersResp(data);
    }

    protected EProcResult set_triggers(DBusFunctTriggersSet l_triggers)
    {
        return bus.write_triggers(l_triggers.get_body()) ? EProcResult.OK : EProcResult.REJECTED;
    }

    // A device's command ids are the places of the driver's supported commands.
    protected ECommandType CmdId2ECmdType(int l_cmd_id)
    {
        ECommandType[] commands = get_supported_commands();
        return ((0 <= l_cmd_id) && (l_cmd_id < commands.length)) ? commands[l_cmd_id] : ECommandType.UNSUPPORTED;
    }

    // -1 for a command that the driver does not support.
    protected int ECmdType2CmdId(ECommandType l_command)
    {
        return Arrays.asList(get_supported_commands()).indexOf(l_command);
    }
}
