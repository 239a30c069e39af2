// Stand-in for the bus library's function: what a packet carries, with its body.
package ru.dipex.lib.bus.functions;

import java.nio.ByteBuffer;

public abstract class DBusFunct
{
    protected final ByteBuffer body;

    protected DBusFunct(ByteBuffer l_body)
    {
        body = l_body;
    }

    public byte[] get_body()
    {
        return null == body ? null : body.array();
    }
}
