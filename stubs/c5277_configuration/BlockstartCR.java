// Stand-in for the controller's record that opens a block of its settings form.
package c5277_configuration;

public class BlockstartCR extends ConfigurationRecord
{
    protected final boolean expanded;

    public BlockstartCR(int l_id, String l_name)
    {
        this(l_id, l_name, false);
    }

    public BlockstartCR(int l_id, String l_name, boolean l_expanded)
    {
        super(l_id, l_name, "");
        expanded = l_expanded;
    }
}
