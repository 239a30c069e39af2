// Stand-in for the controller's helpers.
package c5277_interfaces;

public class Utils
{
    // 16 upper-case hex digits, zero-padded.
    public static String Long2Hex(long l_value)
    {
        return String.format("%016X", l_value);
    }
}
