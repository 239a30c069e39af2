// Stand-in for the bus library's answer with trigger memory, read in order, big-endian.
package ru.dipex.lib.bus.functions;

import java.nio.ByteBuffer;

public class DBusFunctTriggersResp extends DBusFunct
{
    public DBusFunctTriggersResp(byte[] l_data)
    {
        super(ByteBuffer.wrap(l_data));
    }

    public byte get_byte()
    {
        return body.get();
    }

    public short get_short()
    {
        return body.getShort();
    }

    public long get_long()
    {
        return body.getLong();
    }

    // SDNF: two bytes, a signed count of hundredths.
    public Float get_sdnf()
    {
        return body.getShort()/100f;
    }
}
