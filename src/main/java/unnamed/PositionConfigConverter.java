package unnamed;

import com.alibaba.fastjson.JSON;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

/** Reads the server's position config answer (its fields carry the bean's names) as a {@link PositionConfigBean}. */
public final class PositionConfigConverter {

    private PositionConfigConverter() {
    }

    public static PositionConfigBean convert(AdConfigProto.AdConfigResp response) {
        return JSON.parseObject(JsonFormat.printToString(response), PositionConfigBean.class);
    }
}
