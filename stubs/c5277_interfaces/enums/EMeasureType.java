// Stand-in for the controller's measure types.
package c5277_interfaces.enums;

public enum EMeasureType
{
    CNTR_PORT(1), BRIGHT(2);

    private final int id;

    EMeasureType(int l_id)
    {
        id = l_id;
    }

    public int get_id()
    {
        return id;
    }
}
