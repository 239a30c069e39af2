// Stand-in for the controller's packet: the bytes that a device sent.
package c5277_interfaces;

public class Packet
{
    private final byte[] data;

    public Packet(byte[] l_data)
    {
        data = l_data;
    }

    public int get_length()
    {
        return data.length;
    }

    public byte[] get_data()
    {
        return data;
    }
}
