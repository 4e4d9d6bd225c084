/*
 * Converts a protobuf strategy response into a Catalog by way of JSON: JsonFormat prints the
 * message as JSON text and fastjson reads that text into Catalog. The reverse direction writes a
 * Catalog out with fastjson. Callers always get a Catalog with a non-null sections list.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import java.util.ArrayList;

/**
 * Turns the server's strategy catalog answer into a {@link Catalog} (the message's fields carry
 * Catalog's names), and a Catalog into text for the log.
 */
public final class ResultFormatter {

    private ResultFormatter() {
    }

    public static Catalog format(AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        return toCatalog(response);
    }

    public static String format(Catalog catalog) {
        return JSON.toJSONString(catalog);
    }

    /** A catalog message as a Catalog; a message without sections gives an empty section list. */
    static Catalog toCatalog(Message message) {
        // Shared field names are the only link between the message and Catalog. Renaming either
        // side leaves the Catalog field at its default without any error.
        Catalog catalog = JSON.parseObject(JsonFormat.printToString(message), Catalog.class);
        if (catalog == null) {
            catalog = new Catalog();
        }
        if (catalog.getSections() == null) {
            catalog.setSections(new ArrayList<>());
        }
        return catalog;
    }
}
