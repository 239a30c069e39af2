// Stand-in for the controller's command types.
package c5277_interfaces.enums;

public enum ECommandType
{
    UNSUPPORTED(0), TURN_OFF(1), TURN_ON(2), SWITCH(3), DEC_POWER(4), INC_POWER(5), SET_POWER(6);

    private final int id;

    ECommandType(int l_id)
    {
        id = l_id;
    }

    public int get_id()
    {
        return id;
    }

    public static ECommandType fromInt(int l_id)
    {
        for (ECommandType type : values())
            if (type.id == l_id)
                return type;
        return UNSUPPORTED;
    }
}
