package unnamed;

import java.io.UTFDataFormatException;

public class PeriodicRequestsDto extends SerializableRecord{
    private PeriodicRequestDto[] periodicRequests;
    
    public PeriodicRequestDto[] getPeriodicRequests(){
        return periodicRequests;
    }
    
    /*
     * Serializes the periodic requests as a single list item.
     */
    public void write(){
        // The whole array goes out as one list item, read back by readObjectArray in read.
        items.addElement(new ItemListHolder(this, periodicRequests)); 
    }
    
    /*
     * Reads the periodic requests back from the stream.
     */
    public void read() throws UTFDataFormatException{
        SerializableRecord[] list = BitStreamDecoder.readObjectArray();
        // A null list leaves the field unchanged rather than making an empty array. Each element
        // must be a PeriodicRequestDto or the cast throws.
        if(list!=null){
            periodicRequests = new PeriodicRequestDto[list.length];
            for(int i=0;i<list.length;i++){
                periodicRequests[i] = (PeriodicRequestDto)list[i];
            }
        }
    }

    /*
     * Returns the unique serialization id of this class.
     */
    public byte getTypeId(){
        return 31;
    }
    
    public String toString(){
        return "PeriodicRequestsDto{"+
            "periodicRequestsDto=" +(periodicRequests == null? null : MaskUtils.arrayToString(periodicRequests)) +
            '}';
    }
    
}
