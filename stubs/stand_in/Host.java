// Stand-in for the controller program that loads the driver: it joins the driver to a DimmerDevice and hands it typed lines.
package stand_in;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EProcResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import root.x0002x0018_dipex_dimmer;

public class Host
{
    public static void main(String[] l_args) throws Exception
    {
        LogHandler log = new LogHandler()
        {
            @Override
            public void log(ELogType l_type, String l_text)
            {
                System.out.println(l_type+": "+l_text);
            }
        };
        DimmerDevice device = new DimmerDevice();
        x0002x0018_dipex_dimmer driver = new x0002x0018_dipex_dimmer(log, 0);
        driver.set_bus(device);
        System.out.println("version "+driver.get_version()+", commands "+Arrays.toString(driver.get_supported_commands()));

        HashMap<Integer,ConfigurationRecord> records = new HashMap<Integer,ConfigurationRecord>();
        HashMap<Integer,Object> measures = new HashMap<Integer,Object>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; null != (line = in.readLine()); )
        {
            EProcResult result;
            try
            {
                result = run(driver, records, measures, line.trim().split("\\s+", 3));
            }
            catch (Exception ex)
            {
                // An unknown key or command, or a word where a number goes.
                result = EProcResult.REJECTED;
            }
            for (Packet packet; null != (packet = device.receive()); )
                driver.event(packet, measures);
            System.out.println(result+" "+measures);
        }
    }

    // One typed line: a command, raw, get, put or set.
    static EProcResult run(x0002x0018_dipex_dimmer l_driver, HashMap<Integer,ConfigurationRecord> l_records, HashMap<Integer,Object> l_measures, String[] l_words)
    {
        switch (l_words[0])
        {
            case "raw":
                return l_driver.event(new Packet(new byte[]{(byte) Integer.parseInt(l_words[1])}), l_measures);
            case "get":
            {
                EProcResult result = l_driver.get_configuration(l_records, false);
                for (ConfigurationRecord record : new TreeMap<Integer,ConfigurationRecord>(l_records).values())
                    System.out.println(record);
                return result;
            }
            case "put":
            {
                l_records.get(Integer.parseInt(l_words[1])).set_value(2 < l_words.length ? l_words[2] : "");
                return EProcResult.OK;
            }
            case "set":
                return l_driver.set_configuration(l_records, false);
        }
        // A command that the driver does not list has no device id, and the device refuses it.
        return l_driver.exec(ECommandType.valueOf(l_words[0].toUpperCase()), 1, 1 < l_words.length ? new byte[]{(byte) Integer.parseInt(l_words[1])} : new byte[0]);
    }
}
