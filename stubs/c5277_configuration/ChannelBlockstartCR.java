// Stand-in for the controller's record that opens a channel's block of its settings form.
package c5277_configuration;

public class ChannelBlockstartCR extends ConfigurationRecord
{
    protected final String channel_measure;

    public ChannelBlockstartCR(int l_id, String l_channel_measure)
    {
        super(l_id, "Channel", "");
        channel_measure = l_channel_measure;
    }
}
