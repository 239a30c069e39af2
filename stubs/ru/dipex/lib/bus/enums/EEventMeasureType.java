// Stand-in for the bus library's measures that a device reports, with their value types.
package ru.dipex.lib.bus.enums;

public enum EEventMeasureType
{
    // A byte, so that a stored trigger of an unknown measure is still stepped over.
    _UNSUPPORTED(-1, EVarType.BYTE),
    PORT(1, EVarType.PORT),
    BRIGHT(2, EVarType.BYTE),
    ILLUMINANCE(3, EVarType.WORD),
    TEMPERATURE(4, EVarType.SDNF);

    private final int id;
    private final EVarType var_type;

    EEventMeasureType(int l_id, EVarType l_var_type)
    {
        id = l_id;
        var_type = l_var_type;
    }

    public int get_id()
    {
        return id;
    }

    public EVarType get_var_type()
    {
        return var_type;
    }

    public static EEventMeasureType fromInt(int l_id)
    {
        for (EEventMeasureType type : values())
            if (type.id == l_id)
                return type;
        return _UNSUPPORTED;
    }
}
