// Stand-in for the controller's record that closes a block of its settings form.
package c5277_configuration;

public class BlockendCR extends ConfigurationRecord
{
    public BlockendCR(int l_id)
    {
        super(l_id, "end", "");
    }
}
