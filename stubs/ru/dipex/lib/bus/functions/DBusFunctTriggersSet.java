// Stand-in for the bus library's trigger memory to write: a zero-filled body written in order, big-endian.
package ru.dipex.lib.bus.functions;

import java.nio.ByteBuffer;

public class DBusFunctTriggersSet extends DBusFunct
{
    public DBusFunctTriggersSet(int l_datasize)
    {
        super(ByteBuffer.allocate(l_datasize));
    }

    public void put_byte(byte l_value)
    {
        body.put(l_value);
    }

    public void put_short(int l_value)
    {
        body.putShort((short) l_value);
    }

    public void put_long(long l_value)
    {
        body.putLong(l_value);
    }

    // SDNF: two bytes, a signed count of hundredths.
    public void put_sdnf(float l_value)
    {
        body.putShort((short) Math.round(l_value*100));
    }
}
