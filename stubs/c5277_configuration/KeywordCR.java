// Stand-in for the controller's field whose value the controller picks by keyword (a device, measure or command).
package c5277_configuration;

public class KeywordCR extends ConfigurationRecord
{
    protected final String param;
    protected final EKeyword keyword;

    public KeywordCR(int l_id, String l_name, EKeyword l_keyword)
    {
        this(l_id, l_name, "", l_keyword);
    }

    public KeywordCR(int l_id, String l_name, String l_value, EKeyword l_keyword)
    {
        this(l_id, l_name, l_value, null, l_keyword);
    }

    public KeywordCR(int l_id, String l_name, String l_value, String l_param, EKeyword l_keyword)
    {
        super(l_id, l_name, l_value);
        param = l_param;
        keyword = l_keyword;
    }

    @Override
    public String toString()
    {
        return super.toString()+(null != param ? " ["+param+"]" : "");
    }
}
