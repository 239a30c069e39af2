// Stand-in for the controller's log: where a driver writes its messages.
package c5277_interfaces;

import c5277_interfaces.enums.ELogType;

public interface LogHandler
{
    void log(ELogType l_type, String l_text);
}
