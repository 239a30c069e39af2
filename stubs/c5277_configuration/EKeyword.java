// Stand-in for the controller's keywords of a KeywordCR.
package c5277_configuration;

public enum EKeyword
{
    DEVICE_UID, DEVICE_MEASURE, DEVICE_COMMAND
}
