// Stand-in for the controller's configuration record: one field of its settings form.
package c5277_configuration;

public class ConfigurationRecord
{
    protected final int id;
    protected final String name;
    protected String value;

    public ConfigurationRecord(int l_id, String l_name, String l_value)
    {
        id = l_id;
        name = l_name;
        value = l_value;
    }

    public String get_value()
    {
        return value;
    }

    public void set_value(String l_value)
    {
        value = l_value;
    }

    @Override
    public String toString()
    {
        return id+" "+name+" = "+value;
    }
}
