/*
 * Connects a bus dimmer to the program in three ways: it turns event packets into brightness and
 * on/off measures, it passes commands on, and it converts the dimmer's trigger table to and from a
 * flat map of configuration records. get_configuration first fills the map with the empty layout
 * from set_default_configuration, then reads triggers from the device and writes them into that
 * layout. set_configuration walks the same layout by offset and packs each filled trigger into a
 * buffer sent by set_triggers. Both methods depend on the same layout: index 0 opens the block,
 * index 1 opens the channel, then each trigger takes eight records (a block start, six fields and
 * a block end).
 */
package root;

import c5277_configuration.BlockendCR;
import c5277_configuration.BlockstartCR;
import c5277_configuration.ChannelBlockstartCR;
import c5277_configuration.ChoiceboxCR;
import c5277_configuration.ConfigurationRecord;
import c5277_configuration.EKeyword;
import c5277_configuration.KeywordCR;
import c5277_configuration.TextfieldCR;

import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.Utils;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.ELogType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import ru.dipex.lib.bus.DBusDevice;
import ru.dipex.lib.bus.DBusPacket;
import ru.dipex.lib.bus.enums.EEventMeasureType;
import ru.dipex.lib.bus.functions.DBusFunctEvent;
import ru.dipex.lib.bus.functions.DBusFunctTriggersResp;
import ru.dipex.lib.bus.functions.DBusFunctTriggersSet;

public class x0002x0018_dipex_dimmer extends DBusDevice
{
    private static final ECommandType[] SUPPORTED_CMDS= new ECommandType[]
    {
        ECommandType.TURN_OFF,
        ECommandType.TURN_ON,
        ECommandType.SWITCH,
        ECommandType.DEC_POWER,
        ECommandType.INC_POWER,
        ECommandType.SET_POWER
    };

    // The triggers kept in the dimmer's memory, and the bytes they take.
    private static final int TRIGGERS_QNT = 16;
    /**
     * 240 bytes over 16 triggers gives 15 bytes per trigger; the fixed part read in
     * get_configuration takes 13 of them, before the value.
     */
    private static final int TRIGGERS_DATASIZE = 240;

    public x0002x0018_dipex_dimmer(LogHandler l_log, long l_time_delta)
    {
        super(l_log,l_time_delta);
        // version is an inherited field; it is set after super so that this value replaces
        // whatever the base constructor leaves.
        version="0.2.1";
    }

    @Override
    public ECommandType[] get_supported_commands()
    {
        return SUPPORTED_CMDS;
    }

    /**
     * Handles two packet shapes: a DBusPacket carrying an event function, or any other packet with
     * exactly one data byte holding the brightness. Anything else returns INVALID_DATA, and any
     * exception returns FAULT.
     */
    @Override
    public EProcResult event(Packet l_bp, HashMap<Integer,Object> l_measures)
    {
        EProcResult result = EProcResult.INVALID_DATA;
        try
        {
            if (l_bp instanceof DBusPacket)
            {
                DBusPacket dbp = (DBusPacket)l_bp;
                if (dbp.get_function() instanceof DBusFunctEvent)
                {
                    DBusFunctEvent dbfe = (DBusFunctEvent)dbp.get_function();
                    switch (dbfe.get_measure_type()) 
                    {
                        case BRIGHT:
                        {
                            // The mask makes the signed byte unsigned, so 0xC8 gives 200 and not
                            // -56.
                            int value = ((Byte)dbfe.get_value())&0xFF;
                            // Measure keys put channel 1 in the top byte (1<<24 = 0x1000000), the
                            // same key form as the channel block in set_default_configuration;
                            // brightness 0 reports the port as off, and any other value reports it
                            // as on.
                            l_measures.put(0x1000000|EMeasureType.CNTR_PORT.get_id(), 0 == value?0:1);
                            l_measures.put(0x1000000|EMeasureType.BRIGHT.get_id(), value);
                            break;
                        }
                    }
                    // An event of any other measure type still returns OK but adds no measures.
                    result = EProcResult.OK;
                }
            }
            else if (1 == l_bp.get_length())
            {
                // Same mapping as the BRIGHT event above, taken from the raw byte.
                int bright = l_bp.get_data()[0]&0xFF;
                l_measures.put(0x1000000|EMeasureType.CNTR_PORT.get_id(), 0 == bright?0:1);
                l_measures.put(0x1000000|EMeasureType.BRIGHT.get_id(), bright);
                result = EProcResult.OK;
            }
        }
        catch (Exception ex)
        {
            log(ELogType.ERR, ex);
            result = EProcResult.FAULT;
        }
        
        return result;
    }
    
    @Override
    public EProcResult exec(ECommandType l_command, int l_channel_num, byte[] l_param)
    {
        // Only SET_POWER keeps its parameter; every other command is sent with an empty parameter
        // array.
        if (ECommandType.SET_POWER == l_command)
            return super.exec(l_command, l_channel_num, l_param);
        else
            return super.exec(l_command, l_channel_num, new byte[0]);
    }
    
    @Override
    public byte[] get_init_data()
    {
        return null;
    }

    @Override
    public EProcResult get_configuration(HashMap<Integer,ConfigurationRecord> l_records, boolean l_uid_addressing)
    {
        // Stays REJECTED when get_triggers returns null or when an outer exception is logged; in
        // both cases the map still holds the defaults.
        EProcResult result= EProcResult.REJECTED;
        try
        {            
            // Defaults go in first, so all 16 trigger slots exist even when the device returns
            // fewer triggers or none.
            set_default_configuration(l_records);
            
            DBusFunctTriggersResp triggers = get_triggers(TRIGGERS_DATASIZE);
            if (null != triggers)
            {
                try
                {
                    if (null != triggers.get_body())
                    {
                        // One counter per channel. Only channel 0 passes the filter below, so one
                        // element is enough.
                        int ch_tr_qnt[]={0};
                        
                        for(int tr_num=0; tr_num<TRIGGERS_QNT; tr_num++)
                        {
                            long uid = triggers.get_long();
                            // A uid of 0 or -1 (all bits set) marks an unused slot; reading stops
                            // there, and the later slots are not read.
                            if ((0  == uid) || (-1 == uid))
                                break;

                            EEventMeasureType eemt=EEventMeasureType.fromInt(triggers.get_byte()&0xFF);
                            // Packs the measure id plus 100 into the low bits and the modifier
                            // byte into the top byte; for example, id 5 with modifier 2 gives 105
                            // | 0x2000000.
                            int fmti=(eemt.get_id()+100)|((triggers.get_byte()&0xFF)<<24);
                            // Only the low nibble is the condition; set_configuration stores the
                            // var type size in the high nibble.
                            int cond=(triggers.get_byte())&0x0F;
                            int octet=(triggers.get_byte()&0xFF);
                            // The high nibble holds the channel and the low nibble holds the
                            // command id, the reverse of the packing in set_configuration.
                            int channel=(octet>>4);
                            ECommandType ect=CmdId2ECmdType((octet&0x0F));
                            int cmd_param=(triggers.get_byte()&0xFF);
                            String value="";
                            // The value must be read even for a trigger that is rejected below, so
                            // that the read position stays on the next trigger.
                            switch(eemt.get_var_type())
                            {
                                case BYTE:
                                {
                                    value=Integer.toString(triggers.get_byte()&0xFF);
                                    break;
                                }
                                case WORD:
                                {
                                    value=Integer.toString(triggers.get_short()&0xFFFF);
                                    break;
                                }
                                case SDNF:
                                {
                                    value=Float.toString(triggers.get_sdnf().floatValue());
                                    break;
                                }
                                case PORT:
                                {
                                    value=Integer.toString(triggers.get_byte()&0xFF);
                                    break;
                                }
                                default:
                                    throw new Exception("Unsupported var type:"+eemt.get_var_type().toString());

                            }
                            // Rejected triggers take no slot, so accepted triggers fill the slots
                            // from the first one in order, with no gaps.
                            if  (
                                    (EEventMeasureType._UNSUPPORTED != eemt)&&
                                    (cond>=1)&&(cond<=4)&&(channel==0)&&
                                    (ECommandType.UNSUPPORTED != ect)&&(cmd_param<=100)
                                )
                            {
                                // For example, the second accepted trigger on channel 0 gives
                                // 0*31+1*8 = 8, so it writes records 11 to 16, the field indices
                                // of "Trigger N2" in the default layout.
                                int index=channel*31+ch_tr_qnt[channel]*8;
                                ch_tr_qnt[channel]++;
                                l_records.put(index+3, new KeywordCR(index+3,"Device source",Utils.Long2Hex(uid),EKeyword.DEVICE_UID));
                                l_records.put(index+4, new KeywordCR(index+4,"Measure source",Integer.toString(fmti),EKeyword.DEVICE_MEASURE));
                                l_records.put(index+5, new ChoiceboxCR(index+5,"Condition",Integer.toString(cond),CONDITIONS_MAP));
                                l_records.put(index+6, new TextfieldCR(index+6,"Value",value,"^\\d{1,10}(\\.\\d{1,3}){0,1}"));//Float|Int
                                // channel+1 matches the 1-based channel_num that
                                // set_default_configuration gives the Command record.
                                l_records.put(index+7, new KeywordCR(index+7,"Command",Integer.toString(ect.get_id()),Integer.toString(channel+1),EKeyword.DEVICE_COMMAND));
                                l_records.put(index+8, new TextfieldCR(index+8,"Bright(%)",Integer.toString(cmd_param),"(^100)|(^[1-9][0-9]?)"));
                            }
                        }
                    }
                    result = EProcResult.OK;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // Resets the defaults so that slots filled before the error do not leave a
                    // half-read table.
                    set_default_configuration(l_records);
                    result = EProcResult.FAULT;
                }
            }
        }
        catch (Exception ex)
        {
            log(ELogType.ERR, ex);
        }
        return result;
    }

    /**
     * Builds 132 records at indices 0 to 131: the outer block start, the channel block start, 16
     * triggers of eight records each, and the two block ends. get_configuration and
     * set_configuration both address fields by these exact indices.
     */
    void set_default_configuration(HashMap<Integer,ConfigurationRecord> l_records)
    {
        int index=0;
        l_records.put(index, new BlockstartCR(index++,"Triggers",true));
        for(int channel_num=1;channel_num<=1;channel_num++)
        {
            // Key (1<<24)|CNTR_PORT id, the same key event uses for the port measure.
            l_records.put(index, new ChannelBlockstartCR(index++,Integer.toString((channel_num<<24)|EMeasureType.CNTR_PORT.get_id())));
            for(int trigger_num=1;trigger_num<=TRIGGERS_QNT;trigger_num++)
            {
                l_records.put(index, new BlockstartCR(index++,"Trigger N"+Integer.toString(trigger_num)));

                l_records.put(index, new KeywordCR(index++,"Device source",EKeyword.DEVICE_UID));
                l_records.put(index, new KeywordCR(index++,"Measure source",EKeyword.DEVICE_MEASURE));
                l_records.put(index, new ChoiceboxCR(index++,"Condition","1",CONDITIONS_MAP));
                l_records.put(index, new TextfieldCR(index++,"Value","","^\\d{1,10}(\\.\\d{1,3}){0,1}"));//Float|Int
                l_records.put(index, new KeywordCR(index++,"Command","",Integer.toString(channel_num),EKeyword.DEVICE_COMMAND));
                l_records.put(index, new TextfieldCR(index++,"Bright(%)","0","(^100)|(^[1-9][0-9]?)"));
                l_records.put(index, new BlockendCR(index++));
            }
            l_records.put(index, new BlockendCR(index++));
        }
        l_records.put(index, new BlockendCR(index++));
    }

    @Override
    public EProcResult set_configuration(HashMap<Integer,ConfigurationRecord> l_records, boolean l_uid_addressing)
    {
        // Stays FAULT if any record is missing or fails to parse; the exception is logged and
        // nothing is sent.
        EProcResult result = EProcResult.FAULT;
        try
        {
            DBusFunctTriggersSet triggers=new DBusFunctTriggersSet(TRIGGERS_DATASIZE);

            // Starting at 1, the two increments below bring the first trigger's uid field to index
            // 3, which matches the default layout.
            int offset = 1;//begin channel blockstart
            for(int channel_num=1;channel_num<=1;channel_num++)
            {
                offset++;//channel blockstart
                for(int trigger_num=1;trigger_num<=TRIGGERS_QNT;trigger_num++)
                {
                    offset++;//begin trigger blockstart
                    ConfigurationRecord r_uid= l_records.get(offset+0);
                    // A slot with no uid writes nothing, so the buffer holds only filled triggers,
                    // one after another.
                    if (null != r_uid)
                    {
                        if ((null!=r_uid.get_value()) && !(r_uid.get_value().isEmpty()))
                        {
                            ConfigurationRecord r_measure= l_records.get(offset+1);
                            int fullmeasure_type_id=Integer.parseInt(r_measure.get_value());
                            // Reverses the packing in get_configuration; for example, 0x2000069
                            // gives measure id 105-100 = 5 and event type 2.
                            int event_measure_type_id=(fullmeasure_type_id&0xFFFFFF)-100;
                            int event_type_id=fullmeasure_type_id>>24;
                            EEventMeasureType eemt=EEventMeasureType.fromInt(event_measure_type_id);
                            if (EEventMeasureType._UNSUPPORTED != eemt)
                            {
                                //set device uid
                                triggers.put_long(Long.parseLong(r_uid.get_value(),16));
                                //set trigger type
                                triggers.put_byte((byte) eemt.get_id());
                                //set trigger mdf
                                triggers.put_byte((byte) event_type_id);
                                //set trigger cond && var type
                                ConfigurationRecord r_condition= l_records.get(offset+2);
                                int condition=Integer.parseInt(r_condition.get_value());
                                // The condition goes in the low nibble and the var type size in
                                // the high nibble; get_configuration masks the high nibble off
                                // when it reads.
                                triggers.put_byte((byte) (condition|(eemt.get_var_type().get_size()<<4)));
                                //set trigger command && channel
                                ConfigurationRecord r_command= l_records.get(offset+4);
                                int command_id = ECmdType2CmdId(ECommandType.fromInt(Integer.parseInt(r_command.get_value())));
                                // The 0-based channel goes in the high nibble, so channel 1 stores
                                // 0 there.
                                triggers.put_byte((byte) (command_id|(((channel_num-1)<<4))));
                                //set trigger command params
                                ConfigurationRecord r_command_param= l_records.get(offset+5);
                                triggers.put_byte((byte) Integer.parseInt(r_command_param.get_value()));
                                // set value
                                ConfigurationRecord r_value= l_records.get(offset+3);
                                // The value is written after the command parameter, in the same
                                // byte order that get_configuration reads.
                                switch(eemt.get_var_type())
                                {
                                    case BYTE:
                                    {
                                        triggers.put_byte((byte) Integer.parseInt(r_value.get_value()));
                                        break;
                                    }
                                    case WORD:
                                    {
                                        triggers.put_short(Integer.parseInt(r_value.get_value()));
                                        break;
                                    }
                                    case SDNF:
                                    {
                                        triggers.put_sdnf(Float.parseFloat(r_value.get_value()));
                                        break;
                                    }
                                    case PORT:
                                    {
                                        triggers.put_byte((byte) Integer.parseInt(r_value.get_value()));
                                        break;
                                    }
                                    default:
                                        throw new Exception("Unsupported var type:"+eemt.get_var_type().toString());

                                }
                            }
                        }
                    }
                    // The offset advances by the full eight records whether or not the slot was
                    // written, which keeps later slots on their indices.
                    offset+=6;//6 unique trigger records
                    offset++;//end trigger blockstart
                }
                offset++;//end channel blockstart
            }
            // The result comes from set_triggers; the buffer size is fixed at TRIGGERS_DATASIZE
            // however many triggers were written.
            result = set_triggers(triggers);
        }
        catch (Exception ex)
        {
            log(ELogType.ERR, ex);
        }
        return result;
    }
}
