// Stand-in for the controller's text field, with the pattern its form checks.
package c5277_configuration;

public class TextfieldCR extends ConfigurationRecord
{
    protected final String pattern;

    public TextfieldCR(int l_id, String l_name, String l_value, String l_pattern)
    {
        super(l_id, l_name, l_value);
        pattern = l_pattern;
    }
}
