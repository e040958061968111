/*
 * Record holding an array of top-up entries. write wraps the array in an ItemListHolder, and read
 * rebuilds it from the decoded object array.
 */
package unnamed;

import java.io.UTFDataFormatException;

public class TopupListDto extends SerializableRecord {
    private TopupInfoDto[] topupInfos;

    public TopupInfoDto[] getTopupInfos() {
        return topupInfos;
    }

    @Override
    public void write() {
        items.addElement(new ItemListHolder(this, topupInfos));
    }

    @Override
    public void read() throws UTFDataFormatException {
        SerializableRecord[] records;
        records = BitStreamDecoder.readObjectArray();
        // A null decoded array leaves topupInfos unchanged. Each element is cast to TopupInfoDto,
        // so any other record type throws ClassCastException.
        if(records != null){
            topupInfos = new TopupInfoDto[records.length];
            for (int i = 0; i < records.length; i++){
                topupInfos[i] = (TopupInfoDto) records[i];
            }
        }
    }

    @Override
    public byte getTypeId() {
        return 71;
    }

    @Override
    public String toString() {
        return "TopupListDto{" +
                "topupInfoDtos=" + (topupInfos == null ? null : MaskUtils.arrayToString(topupInfos)) +
                '}';
    }
}
