// Stand-in for the controller's choice box field: the value is one of the choices' keys.
package c5277_configuration;

import java.util.Map;

public class ChoiceboxCR extends ConfigurationRecord
{
    protected final Map<String,String> choices;

    public ChoiceboxCR(int l_id, String l_name, String l_value, Map<String,String> l_choices)
    {
        super(l_id, l_name, l_value);
        choices = l_choices;
    }
}
