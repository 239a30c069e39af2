package root;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import org.junit.Test;

import ru.dipex.lib.bus.DBusPacket;
import ru.dipex.lib.bus.enums.EEventMeasureType;
import ru.dipex.lib.bus.functions.DBusFunctEvent;
import stand_in.DimmerDevice;

// The driver joined to a DimmerDevice as stand_in.Host joins them.
public class x0002x0018_dipex_dimmerTest
{
    /**
     * Measure keys have 1 in the top byte over the measure type's id: CNTR_PORT gives 0x1000000|1
     * = 16777217 and BRIGHT gives 16777218.
     */
    private static final int PORT = 0x1000000|EMeasureType.CNTR_PORT.get_id();
    private static final int BRIGHT = 0x1000000|EMeasureType.BRIGHT.get_id();

    private final DimmerDevice device = new DimmerDevice();
    /**
     * Its log handler drops every message, so failures show only in the returned EProcResult.
     */
    private final x0002x0018_dipex_dimmer driver = new x0002x0018_dipex_dimmer(new LogHandler()
    {
        @Override
        public void log(ELogType l_type, String l_text)
        {
        }
    }, 0);
    private final HashMap<Integer,Object> measures = new HashMap<Integer,Object>();
    private final HashMap<Integer,ConfigurationRecord> records = new HashMap<Integer,ConfigurationRecord>();

    public x0002x0018_dipex_dimmerTest()
    {
        // DBusDevice.exec and the trigger calls go through this bus, so it must be set before any
        // of them; JUnit builds a new instance, and so a new device, for each test.
        driver.set_bus(device);
    }

    // Sends a command on channel 1, then hands the device's events to the driver.
    private EProcResult exec(ECommandType l_command, byte... l_param)
    {
        EProcResult result = driver.exec(l_command, 1, l_param);
        // The device queues a BRIGHT event only for a command it accepts, so a refused command
        // leaves measures as they were, which the last check of the first test relies on.
        for (Packet packet; null != (packet = device.receive()); )
            assertEquals(EProcResult.OK, driver.event(packet, measures));
        return result;
    }

    private void assert_measures(int l_port, int l_bright)
    {
        // assertEquals(Object, Object) compares the boxed int by equals, so the driver must store
        // Integer values; a Byte or a missing key fails.
        assertEquals(l_port, measures.get(PORT));
        assertEquals(l_bright, measures.get(BRIGHT));
    }

    @Test
    public void commands_come_back_as_measures()
    {
        assertEquals(EProcResult.OK, exec(ECommandType.TURN_ON));
        assert_measures(1, 100);
        assertEquals(EProcResult.OK, exec(ECommandType.SET_POWER, (byte) 40));
        assert_measures(1, 40);
        assertEquals(EProcResult.OK, exec(ECommandType.DEC_POWER));
        // The device subtracts 10, so 40 becomes 30.
        assert_measures(1, 30);
        assertEquals(EProcResult.OK, exec(ECommandType.SWITCH));
        // Switching off keeps the device's remembered level at 30, since it updates that level
        // only for a nonzero brightness, so the next SWITCH restores 30.
        assert_measures(0, 0);
        assertEquals(EProcResult.OK, exec(ECommandType.SWITCH));
        assert_measures(1, 30);
        // The driver drops a parameter that only SET_POWER takes.
        assertEquals(EProcResult.OK, exec(ECommandType.TURN_ON, (byte) 7));
        assertEquals(EProcResult.REJECTED, exec(ECommandType.SET_POWER, (byte) 120));
        assertEquals(EProcResult.REJECTED, exec(ECommandType.UNSUPPORTED));
        assert_measures(1, 30);
    }

    @Test
    public void state_packets_become_measures()
    {
        assertEquals(EProcResult.OK, driver.event(new Packet(new byte[]{0}), measures));
        assert_measures(0, 0);
        assertEquals(EProcResult.OK, driver.event(new Packet(new byte[]{(byte) 200}), measures));
        // Unlike a command, a raw state byte is reported as it is, read unsigned: (byte) 200 is
        // -56 in Java but comes back as 200.
        assert_measures(1, 200);
        assertEquals(EProcResult.INVALID_DATA, driver.event(new Packet(new byte[]{1, 2}), measures));
        measures.clear();
        // The event has no body, so this packet's data is null; the driver answers OK without
        // adding a measure for temperature.
        assertEquals(EProcResult.OK, driver.event(new DBusPacket(new DBusFunctEvent(EEventMeasureType.TEMPERATURE, 21.5f)), measures));
        assertTrue(measures.isEmpty());
    }

    // Sets trigger slot l_slot's six fields, as the controller's form does.
    private void put(int l_slot, String... l_values)
    {
        // Slot s's fields have ids 3+8s to 3+8s+5, so slot 4 starts at 35; the two ids after each
        // slot are not written here.
        for (int i = 0; i < l_values.length; i++)
            records.get(3+8*l_slot+i).set_value(l_values[i]);
    }

    private String[] values(int l_slot)
    {
        String[] values = new String[6];
        for (int i = 0; i < 6; i++)
            values[i] = records.get(3+8*l_slot+i).get_value();
        return values;
    }

    @Test
    public void triggers_are_written_to_and_read_from_device_memory()
    {
        assertEquals(EProcResult.OK, driver.get_configuration(records, false));
        assertEquals(132, records.size());
        assertEquals("", values(0)[0]);

        // UID, measure (event measure id plus 100, modifier in the top byte), condition, value, command, bright
        String[][] triggers =
        {
            {"000000000000001F", "102", "2", "40", "2", "50"},
            {"000000000000002A", "103", "3", "500", "1", "0"},
            {"000000000000003B", Integer.toString(104|(1<<24)), "4", "21.5", "6", "70"},
            {"000000000000004C", "101", "1", "1", "3", "0"}
        };
        // The third trigger's measure, 104|(1<<24), is 16777320: event measure 4 plus 100, with
        // modifier 1.
        put(0, triggers[0]);
        put(1, triggers[1]);
        // Stored, but its condition 5 is dropped when read back.
        put(2, "000000000000005D", "102", "5", "1", "1", "0");
        // Slot 3 keeps an empty UID and writes nothing.
        put(4, triggers[2]);
        put(5, triggers[3]);
        assertEquals(EProcResult.OK, driver.set_configuration(records, false));

        records.clear();
        assertEquals(EProcResult.OK, driver.get_configuration(records, false));
        // Read back, the stored triggers come packed in order: the one put in slot 4 returns in
        // slot 2 and the one from slot 5 returns in slot 3, because slot 2's trigger is dropped
        // and slot 3 held none.
        for (int slot = 0; slot < 4; slot++)
            assertArrayEquals(triggers[slot], values(slot));
        // A stored trigger's command targets channel 1, as the template's does.
        assertEquals("7 Command = 2 [1]", records.get(7).toString());
        assertEquals("", values(4)[0]);

        // This snapshot of the device's memory lets the test check that a failed write leaves it
        // unchanged byte for byte.
        byte[] memory = device.read_triggers(240);
        put(4, "000000000000006E", "102", "1", "abc", "1", "0");
        // "abc" is not a number, so the driver fails with FAULT before anything reaches the
        // device.
        assertEquals(EProcResult.FAULT, driver.set_configuration(records, false));
        assertArrayEquals(memory, device.read_triggers(240));
    }

    @Test
    public void device_without_an_answer_leaves_the_template()
    {
        // A one-element array lets the anonymous device return an answer that is set after the
        // device was built.
        final byte[][] answer = {null};
        driver.set_bus(new DimmerDevice()
        {
            @Override
            public byte[] read_triggers(int l_datasize)
            {
                return answer[0];
            }
        });
        // With no answer, the driver rejects the read but still fills the 132-record template.
        assertEquals(EProcResult.REJECTED, driver.get_configuration(records, false));
        assertEquals(132, records.size());
        // An answer too short for its first trigger.
        answer[0] = new byte[]{0, 0, 0, 0, 0, 0, 0, 1, 2};
        assertEquals(EProcResult.FAULT, driver.get_configuration(records, false));
        // The failed read leaves slot 0's UID empty, so no part of the cut-off trigger reaches the
        // records.
        assertEquals("", values(0)[0]);
    }
}
