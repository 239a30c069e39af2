// Stand-in for the dimmer at the line's end: one channel, brightness in percent, 240 bytes of trigger memory.
package stand_in;

import java.util.ArrayDeque;
import java.util.Arrays;

import ru.dipex.lib.bus.DBus;
import ru.dipex.lib.bus.DBusPacket;
import ru.dipex.lib.bus.enums.EEventMeasureType;
import ru.dipex.lib.bus.functions.DBusFunctEvent;

public class DimmerDevice implements DBus
{
    private int brightness = 0;
    // The last level other than 0, which on and switch go back to.
    private int level = 100;
    private final byte[] triggers = new byte[240];
    private final ArrayDeque<DBusPacket> events = new ArrayDeque<DBusPacket>();

    // Ids 0 off, 1 on, 2 switch, 3 ten less, 4 ten more, 5 set to the parameter; only 5 takes one.
    @Override
    public boolean command(int l_cmd_id, int l_channel_num, byte[] l_param)
    {
        if ((1 != l_channel_num) || (l_param.length != (5 == l_cmd_id ? 1 : 0)))
            return false;
        switch (l_cmd_id)
        {
            case 0: brightness = 0; break;
            case 1: brightness = level; break;
            case 2: brightness = 0 == brightness ? level : 0; break;
            case 3: brightness = Math.max(0, brightness-10); break;
            case 4: brightness = Math.min(100, brightness+10); break;
            case 5:
            {
                if ((l_param[0] < 0) || (100 < l_param[0]))
                    return false;
                brightness = l_param[0];
                break;
            }
            default:
                return false;
        }
        if (0 != brightness)
            level = brightness;
        events.add(new DBusPacket(new DBusFunctEvent(EEventMeasureType.BRIGHT, (byte) brightness)));
        return true;
    }

    // The next queued event, or null.
    public DBusPacket receive()
    {
        return events.poll();
    }

    @Override
    public byte[] read_triggers(int l_datasize)
    {
        return Arrays.copyOf(triggers, l_datasize);
    }

    @Override
    public boolean write_triggers(byte[] l_data)
    {
        if (triggers.length < l_data.length)
            return false;
        System.arraycopy(l_data, 0, triggers, 0, l_data.length);
        return true;
    }
}
